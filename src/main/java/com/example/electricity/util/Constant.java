/*
 * Holds the token preference key and the server base URL used by Retrofit.
 */
package com.example.electricity.util;

public interface Constant {
    interface BundleKey {
        String SP_TOKEN = "sp_token";
    }

    interface URL {
        /**
         * Retrofit requires a base URL that ends in '/'.
         */
        String BASE_URL = "http://203.0.113.10:8080/";
    }
}
