/*
 * Carries a message string and a state string through plain getters.
 */
package com.example.electricity.Model;

public class Opoff {
    private String msg;
    private String state;

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }
}
