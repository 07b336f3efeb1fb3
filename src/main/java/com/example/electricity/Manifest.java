package com.example.electricity;

/**
 * Holds the custom permission name declared by this package.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Protects JPush message broadcasts from third-party applications.
     */
    public static final java.lang.String JPUSH_MESSAGE = "com.example.electricity.permission.JPUSH_MESSAGE";
  }
}
