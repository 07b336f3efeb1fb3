/*
 * Carries an integer state and a list of AgentData, exposed through read-only getters.
 */
package com.example.electricity.Model;

import java.util.List;

public class AgentBean {
    private int state;
    private List<AgentData> data;

    public int getState() {
        return state;
    }

    public List<AgentData> getData() {
        return data;
    }
}
