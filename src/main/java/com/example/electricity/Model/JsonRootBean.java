package com.example.electricity.Model;

import java.util.List;

/**
 * Wraps a response: message, int state code and a list of Applist records, readable only through
 * getters.
 */
public class JsonRootBean {

    private String msg;
    private int state;
    private List<Applist> data;

    public String getMsg() {
        return msg;
    }

    public int getState() {
        return state;
    }

    public List<Applist> getData() {
        return data;
    }
}
