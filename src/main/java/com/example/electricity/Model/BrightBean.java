package com.example.electricity.Model;

public class BrightBean {
    private String msg;
    private String state;
}
