/*
 * Plain stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart is not served by any
 * registry here): only the members that LineChartManager and HistoryMonitorFragment call.
 */
package com.github.mikephil.charting.components;

public class Description {
    /**
     * Starts empty here; the library's default text is "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
