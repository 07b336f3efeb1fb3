/*
 * Read-only wrapper pairing msg and state strings with a nested VerInfoData; only getters exist.
 */
package com.example.electricity.Model;

public class VerInfoBean {
    private String msg;
    private VerInfoData data;
    private String state;

    public String getMsg() {
        return msg;
    }

    public VerInfoData getData() {
        return data;
    }

    public String getState() {
        return state;
    }
}
