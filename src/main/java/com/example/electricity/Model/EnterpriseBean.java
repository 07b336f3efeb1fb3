/*
 * Pairs an integer state with a list of EnterpriseData entries, each returned unchanged by its
 * getter.
 */
package com.example.electricity.Model;

import java.util.List;

public class EnterpriseBean {
    private int state;
    private List<EnterpriseData> data;

    public int getState() {
        return state;
    }

    public List<EnterpriseData> getData() {
        return data;
    }
}
