package com.example.electricity.Model;

import java.util.List;

/**
 * Groups one device's identity fields with a list of Newelectricinfo reading sets; each field has
 * a plain setter and getter with no checks.
 */
public class TatoData {

    /**
     * electricusersid is a String here but an int in DeviceBeanData.
     */
    private String electricusersid;
    private String electriceqtype;
    private String electriceqcode;
    /**
     * electriceqid and status are ints and default to 0 on a new object.
     */
    private int electriceqid;
    private String name;
    private int status;
    /**
     * setNewelectricinfo stores the given list reference and getNewelectricinfo returns it, so
     * changes through either are shared; it is null until set.
     */
    private List<Newelectricinfo> newelectricinfo;
    public void setElectricusersid(String electricusersid) {
        this.electricusersid = electricusersid;
    } public String getElectricusersid() {
        return electricusersid;
    }

    public void setElectriceqtype(String electriceqtype) {
        this.electriceqtype = electriceqtype;
    } public String getElectriceqtype() {
        return electriceqtype;
    }

    public void setElectriceqcode(String electriceqcode) {
        this.electriceqcode = electriceqcode;
    } public String getElectriceqcode() {
        return electriceqcode;
    }

    public void setElectriceqid(int electriceqid) {
        this.electriceqid = electriceqid;
    } public int getElectriceqid() {
        return electriceqid;
    }

    public void setName(String name) {
        this.name = name;
    } public String getName() {
        return name;
    }

    public void setStatus(int status) {
        this.status = status;
    } public int getStatus() {
        return status;
    }

    public void setNewelectricinfo(List<Newelectricinfo> newelectricinfo) {
        this.newelectricinfo = newelectricinfo;
    } public List<Newelectricinfo> getNewelectricinfo() {
        return newelectricinfo;
    }

}
