/*
 * Binding-variable id table; its only id, _all, is 0.
 */
package com.example.electricity;

public class BR {
  public static final int _all = 0;
}
