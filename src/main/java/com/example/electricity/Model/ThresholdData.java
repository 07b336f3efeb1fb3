/*
 * Plain mutable record that carries one set of double values for a device, identified by id and
 * eqcode, with a getter and a setter per field and a toString that lists all sixteen fields.
 * Voltage, electricity, temperature and residual current each come in three fields suffixed a, b
 * and c, while residualcurrent and boxtemperature stand alone. Nothing is validated: any double,
 * including negative, NaN or infinite values, is stored as given.
 */
package com.example.electricity.Model;

public class ThresholdData {
    /**
     * Both String fields are null until set, and toString then prints them as null inside the
     * quotes, for example id='null'.
     */
    private String id;
    private String eqcode;
    /**
     * Primitive doubles start at 0.0, so a field that was never set cannot be told apart from one
     * set to zero.
     */
    private double voltagea;
    private double voltageb;
    private double voltagec;
    private double electricitya;
    private double electricityb;
    private double electricityc;
    private double temperaturea;
    private double temperatureb;
    private double temperaturec;
    /**
     * The a, b and c residual current fields are separate from residualcurrent below, and no
     * method here derives one from the others.
     */
    private double residualcurrenta;
    private double residualcurrentb;
    private double residualcurrentc;
    private double residualcurrent;
    /**
     * boxtemperature has no a, b or c variants.
     */
    private double boxtemperature;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEqcode() {
        return eqcode;
    }

    public void setEqcode(String eqcode) {
        this.eqcode = eqcode;
    }

    public double getVoltagea() {
        return voltagea;
    }

    /**
     * Setters overwrite without any check, and nothing here is synchronized, so one instance
     * shared across threads needs outside locking.
     */
    public void setVoltagea(double voltagea) {
        this.voltagea = voltagea;
    }

    public double getVoltageb() {
        return voltageb;
    }

    public void setVoltageb(double voltageb) {
        this.voltageb = voltageb;
    }

    public double getVoltagec() {
        return voltagec;
    }

    public void setVoltagec(double voltagec) {
        this.voltagec = voltagec;
    }

    public double getElectricitya() {
        return electricitya;
    }

    public void setElectricitya(double electricitya) {
        this.electricitya = electricitya;
    }

    public double getElectricityb() {
        return electricityb;
    }

    public void setElectricityb(double electricityb) {
        this.electricityb = electricityb;
    }

    public double getElectricityc() {
        return electricityc;
    }

    public void setElectricityc(double electricityc) {
        this.electricityc = electricityc;
    }

    public double getTemperaturea() {
        return temperaturea;
    }

    public void setTemperaturea(double temperaturea) {
        this.temperaturea = temperaturea;
    }

    public double getTemperatureb() {
        return temperatureb;
    }

    public void setTemperatureb(double temperatureb) {
        this.temperatureb = temperatureb;
    }

    public double getTemperaturec() {
        return temperaturec;
    }

    public void setTemperaturec(double temperaturec) {
        this.temperaturec = temperaturec;
    }

    public double getResidualcurrenta() {
        return residualcurrenta;
    }

    public void setResidualcurrenta(double residualcurrenta) {
        this.residualcurrenta = residualcurrenta;
    }

    public double getResidualcurrentb() {
        return residualcurrentb;
    }

    public void setResidualcurrentb(double residualcurrentb) {
        this.residualcurrentb = residualcurrentb;
    }

    public double getResidualcurrentc() {
        return residualcurrentc;
    }

    public void setResidualcurrentc(double residualcurrentc) {
        this.residualcurrentc = residualcurrentc;
    }

    public double getResidualcurrent() {
        return residualcurrent;
    }

    public void setResidualcurrent(double residualcurrent) {
        this.residualcurrent = residualcurrent;
    }

    public double getBoxtemperature() {
        return boxtemperature;
    }

    public void setBoxtemperature(double boxtemperature) {
        this.boxtemperature = boxtemperature;
    }

    /**
     * Builds the text by string concatenation in declaration order; doubles go through
     * Double.toString, so 220 prints as 220.0 and a value such as 0.0001 switches to exponent
     * form, 1.0E-4.
     */
    @Override
    public String toString() {
        return "ThresholdData{" +
                "id='" + id + '\'' +
                ", eqcode='" + eqcode + '\'' +
                ", voltagea=" + voltagea +
                ", voltageb=" + voltageb +
                ", voltagec=" + voltagec +
                ", electricitya=" + electricitya +
                ", electricityb=" + electricityb +
                ", electricityc=" + electricityc +
                ", temperaturea=" + temperaturea +
                ", temperatureb=" + temperatureb +
                ", temperaturec=" + temperaturec +
                ", residualcurrenta=" + residualcurrenta +
                ", residualcurrentb=" + residualcurrentb +
                ", residualcurrentc=" + residualcurrentc +
                ", residualcurrent=" + residualcurrent +
                ", boxtemperature=" + boxtemperature +
                '}';
    }
}
