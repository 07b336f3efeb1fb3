package com.example.electricity.Model;

/**
 * Wraps a message, a String state and one MyInfoData object, exposed only through getters.
 */
public class MyInfoBean {

    public String getMsg() {
        return msg;
    }

    public MyInfoData getData() {
        return data;
    }

    public String getState() {
        return state;
    }


    private MyInfoData  data;
    private String msg;
    private String state;


}
