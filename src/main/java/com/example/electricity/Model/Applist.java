package com.example.electricity.Model;

/**
 * Holds one device's latest three-phase readings (voltage, current, leakage current, temperatures,
 * power) with its code, name and status. There is no constructor and only electriceqtype and
 * electricinfonum have setters, so every other field stays 0 or null unless filled from outside
 * the class's own methods. getActivepower derives a power figure from the stored phase readings
 * instead of storing it.
 */
public class Applist {
    /**
     * voltage 电压            ，  A相。B相，C相
     *
     * electricity 电流 ，     A相。B相，C相
     *
     * residualcurrent 漏电电流  A相。B相，C相
     *
     * temperature 温度      A相。B相，C相
     */
      private int id;
      private String electriceqcode;
      private String name;
      private int status;
      private int newelectricinfoid;
      /**
       * newtime is a long, while Newelectricinfo keeps its newtime as a String.
       */
      private long newtime;
      private float voltagea;
      private float voltageb;
      private float voltagec;
      private float electricitya;
      private float electricityb;
      private float electricityc;
      /**
       * A single residual current sits alongside the per-phase residualcurrenta to
       * residualcurrentc; the getters return them independently.
       */
      private float residualcurrent;
      private float temperaturea;
      private float temperatureb;
      private float temperaturec;
      /**
       * The power factor is a String while the other readings here are float or double.
       */
      private String powerfactorc;
      private float boxtemperature;
      /**
       * Stored total, separate from the computed getActivepower.
       */
      private double totalpower;



    public String getElectriceqtype() {
        return electriceqtype;
    }

    public void setElectriceqtype(String electriceqtype) {
        this.electriceqtype = electriceqtype;
    }

    private String electriceqtype;
      private float residualcurrenta;
      private int electricinfonum;
      private float residualcurrentb;
      private float residualcurrentc;
      /**
       * relaystate has only a getter; nothing here interprets its values.
       */
      private int relaystate;

    public int getElectricinfonum() {
        return electricinfonum;
    }

    public void setElectricinfonum(int electricinfonum) {
        this.electricinfonum = electricinfonum;
    }

    public int getId() {
        return id;
    }

    public String getElectriceqcode() {
        return electriceqcode;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public int getNewelectricinfoid() {
        return newelectricinfoid;
    }

    public long getNewtime() {
        return newtime;
    }

    public float getVoltagea() {
        return voltagea;
    }

    public float getVoltageb() {
        return voltageb;
    }

    public float getVoltagec() {
        return voltagec;
    }

    public float getElectricitya() {
        return electricitya;
    }

    public float getElectricityb() {
        return electricityb;
    }

    public float getElectricityc() {
        return electricityc;
    }

    public float getResidualcurrenta() {
        return residualcurrenta;
    }

    public float getResidualcurrentb() {
        return residualcurrentb;
    }

    public float getResidualcurrentc() {
        return residualcurrentc;
    }

    public float getResidualcurrent() {
        return residualcurrent;
    }

    public float getTemperaturea() {
        return temperaturea;
    }

    public float getTemperatureb() {
        return temperatureb;
    }

    public float getTemperaturec() {
        return temperaturec;
    }

    public float getBoxtemperature() {
        return boxtemperature;
    }

    public String getPowerfactorc() {
        return powerfactorc;
    }
    //有功功率：各相电压*电流之和
    public double getActivepower(){
        // Each product and the sum use float arithmetic, widened to double only on return; e.g.
        // 220 V with 1, 2 and 3 A gives 220+440+660 = 1320.
        return electricitya*voltagea + electricityb*voltageb+ electricityc*voltagec;
    }

    public double getTotalpower() {
        return totalpower;
    }

    public int getRelaystate() {
        return relaystate;
    }

}
