/*
 * Carries a message and state string plus a nested SupplierData block, each read through its
 * getter.
 */
package com.example.electricity.Model;

public class SupplierBean {
    private String msg;
    private SupplierData data;
    private String state;

    public String getMsg() {
        return msg;
    }

    public SupplierData getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    /**
     * Nested data block whose only field is a token string.
     */
    public static class SupplierData {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
