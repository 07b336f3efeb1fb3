/*
 * Groups a message, a state string and a list of RealtimealertData.
 */
package com.example.electricity.Model;

import java.util.List;

public class RealtimealertBean {
    private String msg;
    private List<RealtimealertData> data;
    private String state;
}
