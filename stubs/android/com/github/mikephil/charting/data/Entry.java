/*
 * Plain stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart is not served by any
 * registry here): only the members that LineChartManager and HistoryMonitorFragment call.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
