/*
 * Declares an empty class in the monitor data package, with no members.
 */
package com.example.electricity.monitor.data;

public class LineChartBean {
}
