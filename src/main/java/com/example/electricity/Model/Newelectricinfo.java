/*
 * Holds one set of readings for a device: per-phase voltage, current and temperature, residual
 * current, power factor, box temperature, total power, a timestamp and a record id. Every reading
 * is kept as text, unlike the float fields of Applist, so numeric work needs parsing first. Each
 * field has a plain setter and getter with no checks.
 */
package com.example.electricity.Model;

public class Newelectricinfo {

    /**
     * totalpower is the only numeric field and is an int, whereas Applist holds totalpower as a
     * double, so fractional totals cannot be stored here.
     */
    private int totalpower;
    private String voltagea;
    private String voltageb;
    private String voltagec;
    private String electricitya;
    private String electricityb;
    private String electricityc;
    /**
     * One residual current value only; there are no per-phase residual fields here as there are in
     * Applist.
     */
    private String residualcurrent;
    private String temperaturea;
    private String temperatureb;
    private String temperaturec;
    /**
     * Only a C-phase power factor field exists.
     */
    private String powerfactorc;
    private String boxtemperature;
    /**
     * The timestamp is text here, while Applist stores newtime as a long.
     */
    private String newtime;
    /**
     * Record id held as a String, compared with an int newelectricinfoid in Applist.
     */
    private String newelectricinfoid;



    public void setNewelectricinfoid(String newelectricinfoid) {
        this.newelectricinfoid = newelectricinfoid;
    }
    public String getNewelectricinfoid() {
        return newelectricinfoid;
    }

    public void setNewtime(String newtime) {
        this.newtime = newtime;
    }
    public String getNewtime() {
        return newtime;
    }

    public void setVoltagea(String voltagea) {
        this.voltagea = voltagea;
    }
    public String getVoltagea() {
        return voltagea;
    }

    public void setVoltageb(String voltageb) {
        this.voltageb = voltageb;
    }
    public String getVoltageb() {
        return voltageb;
    }

    public void setVoltagec(String voltagec) {
        this.voltagec = voltagec;
    }
    public String getVoltagec() {
        return voltagec;
    }

    public void setElectricitya(String electricitya) {
        this.electricitya = electricitya;
    }
    public String getElectricitya() {
        return electricitya;
    }

    public void setElectricityb(String electricityb) {
        this.electricityb = electricityb;
    }
    public String getElectricityb() {
        return electricityb;
    }

    public void setElectricityc(String electricityc) {
        this.electricityc = electricityc;
    }
    public String getElectricityc() {
        return electricityc;
    }

    public void setResidualcurrent(String residualcurrent) {
        this.residualcurrent = residualcurrent;
    }
    public String getResidualcurrent() {
        return residualcurrent;
    }

    public void setTemperaturea(String temperaturea) {
        this.temperaturea = temperaturea;
    }
    public String getTemperaturea() {
        return temperaturea;
    }

    public void setTemperatureb(String temperatureb) {
        this.temperatureb = temperatureb;
    }
    public String getTemperatureb() {
        return temperatureb;
    }

    public void setTemperaturec(String temperaturec) {
        this.temperaturec = temperaturec;
    }
    public String getTemperaturec() {
        return temperaturec;
    }

    public void setPowerfactorc(String powerfactorc) {
        this.powerfactorc = powerfactorc;
    }
    public String getPowerfactorc() {
        return powerfactorc;
    }

    public void setBoxtemperature(String boxtemperature) {
        this.boxtemperature = boxtemperature;
    }
    public String getBoxtemperature() {
        return boxtemperature;
    }

    /**
     * Any int is accepted, including negative values.
     */
    public void setTotalpower(int totalpower) {
        this.totalpower = totalpower;
    }
    public int getTotalpower() {
        return totalpower;
    }
}
