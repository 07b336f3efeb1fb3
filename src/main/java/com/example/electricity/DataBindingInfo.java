/*
 * Empty class with no members; it carries no data or behaviour.
 */
package com.example.electricity;

public class DataBindingInfo {}
