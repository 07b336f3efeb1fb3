package com.example.electricity.monitor.data;

public class CompositeIndexBean {
    private float rate;
    private String tradeDate;

    public CompositeIndexBean(float rate, String tradeDate) {
        this.rate = rate;
        this.tradeDate = tradeDate;
    }

    public double getRate() {
        return rate;
    }

    public String getTradeDate() {
        return tradeDate;
    }
}
