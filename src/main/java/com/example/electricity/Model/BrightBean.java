/*
 * Carries a message and a state, both strings, through read-only getters.
 */
package com.example.electricity.Model;

public class BrightBean {
    private String msg;
    private String state;

    public String getMsg() {
        return msg;
    }

    public String getState() {
        return state;
    }
}
