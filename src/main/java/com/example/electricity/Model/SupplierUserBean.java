package com.example.electricity.Model;

/**
 * Wraps a message, a SupplierUserData payload and a state code, each with a plain setter and
 * getter.
 */
public class SupplierUserBean {

    private String msg;
    private SupplierUserData data;
    /**
     * Boxed Integer, so state may be null, which differs from 0.
     */
    private Integer state;


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(SupplierUserData data) {
        this.data = data;
    }

    public SupplierUserData getData() {
        return data;
    }


    public void setState(Integer state) {
        this.state = state;
    }
    public Integer getState() {
        return state;
    }



}
