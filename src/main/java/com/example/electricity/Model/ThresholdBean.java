/*
 * Wraps one ThresholdData object, returned by its single getter.
 */
package com.example.electricity.Model;

public class ThresholdBean {
    private ThresholdData data;

    public ThresholdData getData() {
        return data;
    }
}
