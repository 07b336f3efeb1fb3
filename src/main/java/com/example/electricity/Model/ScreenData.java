package com.example.electricity.Model;

/**
 * Empty model class; it declares no fields or methods.
 */
public class ScreenData {
}
