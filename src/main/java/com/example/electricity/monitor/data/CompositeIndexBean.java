/*
 * Holds one float reading paired with its time text; getValue returns the float widened to a
 * double.
 */
package com.example.electricity.monitor.data;

public class CompositeIndexBean {
    private float value;
    private String time;

    public CompositeIndexBean(float value, String time) {
        this.value = value;
        this.time = time;
    }

    public double getValue() {
        return value;
    }

    public String getTime() {
        return time;
    }
}
