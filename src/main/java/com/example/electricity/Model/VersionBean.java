/*
 * Groups a message, a state string and one VersionBeanData object.
 */
package com.example.electricity.Model;

public class VersionBean {
    private String msg;
    private VersionBeanData data;
    private String state;
}
