/*
 * Holds a message, a state string and a list of RealAlarmData; getters are declared for state and
 * data.
 */
package com.example.electricity.activity.alarm;

import java.util.List;

public class RealAlarm {
    private String msg;
    private String state;
    private List<RealAlarmData> data;

    public String getState() {
        return state;
    }

    public List<RealAlarmData> getData() {
        return data;
    }
}
