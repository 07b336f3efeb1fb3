/*
 * Holds one alarm record as the server returns it, exposed only through getters. The activity
 * sorts records by btime and matches resets by electricinfoid, and the adapter maps electriclevel
 * to an icon and parses type as hex.
 */
package com.example.electricity.activity.alarm;

public class RealAlarmData {
    private int electricinfoid;
    private int electriceqid;
    private int electriclevel;
    private String name;
    private String type;
    private int state; //复位状态
    private String alarmevent;
    private String alarmprice;
    private String btime;

    public int getElectricinfoid() {
        return electricinfoid;
    }

    public int getElectriceqid() {
        return electriceqid;
    }

    public int getElectriclevel() {
        return electriclevel;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getAlarmevent() {
        return alarmevent;
    }

    public String getAlarmprice() {
        return alarmprice;
    }

    public String getBtime() {
        return btime;
    }
}
