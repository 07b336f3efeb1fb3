/*
 * Holds one alarm record for a device: device type, code, id, name and status, plus the monitored
 * location and point, rule, alarm level, alarmevent and alarmprice text, start and close times,
 * alarm state, site note and editor. Every field has a plain setter and getter with no checks, so
 * a new object has 0 or null in each field until set.
 */
package com.example.electricity.Model;

public class RealtimealertData {

    private String electriceqtype;
    private String electriceqcode;
    private int electriceqid;
    private String name;
    /**
     * status is a String here, while the separate int state holds the alarm state.
     */
    private String status;


    private String monitoringlocation;//监测部位
    private String electricrule;//电气火灾模板规则
    /**
     * Any int is accepted; no range of levels is enforced.
     */
    private int electriclevel;//报警等级
    /**
     * Kept apart from electriceqid; the two ids are set by separate setters.
     */
    private int electricinfoid;//中间id
    private String monitoringpoint;//监测点
    private String alarmevent;
    private String alarmprice;
    /**
     * The start time is a long while the close time otime is a String, so the two cannot be
     * compared without converting otime.
     */
    private long btime;//起始时间
    private int state;//报警状态
    /**
     * scenenote and modifyuser are free text with no length or null checks.
     */
    private String scenenote;
    private String modifyuser;
    /**
     * Stays null for a record whose close time was never set.
     */
    private String otime;//关闭时间
    private String type;//监测点类型



    public void setElectriceqtype(String electriceqtype) {
        this.electriceqtype = electriceqtype;
    }
    public String getElectriceqtype() {
        return electriceqtype;
    }

    public void setElectriceqcode(String electriceqcode) {
        this.electriceqcode = electriceqcode;
    }
    public String getElectriceqcode() {
        return electriceqcode;
    }

    public void setElectriceqid(int electriceqid) {
        this.electriceqid = electriceqid;
    }
    public int getElectriceqid() {
        return electriceqid;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }

    public void setElectricrule(String electricrule) {
        this.electricrule = electricrule;
    }
    public String getElectricrule() {
        return electricrule;
    }

    public void setElectriclevel(int electriclevel) {
        this.electriclevel = electriclevel;
    }
    public int getElectriclevel() {
        return electriclevel;
    }

    public void setElectricinfoid(int electricinfoid) {
        this.electricinfoid = electricinfoid;
    }
    public int getElectricinfoid() {
        return electricinfoid;
    }

    public void setMonitoringpoint(String monitoringpoint) {
        this.monitoringpoint = monitoringpoint;
    }
    public String getMonitoringpoint() {
        return monitoringpoint;
    }

    public void setAlarmevent(String alarmevent) {
        this.alarmevent = alarmevent;
    }
    public String getAlarmevent() {
        return alarmevent;
    }

    public void setAlarmprice(String alarmprice) {
        this.alarmprice = alarmprice;
    }
    public String getAlarmprice() {
        return alarmprice;
    }

    /**
     * No unit is fixed here; the value is stored exactly as passed.
     */
    public void setBtime(long btime) {
        this.btime = btime;
    }
    public long getBtime() {
        return btime;
    }

    /**
     * Any int is stored; the setter does not restrict state to known codes.
     */
    public void setState(int state) {
        this.state = state;
    }
    public int getState() {
        return state;
    }

    public void setScenenote(String scenenote) {
        this.scenenote = scenenote;
    }
    public String getScenenote() {
        return scenenote;
    }

    public void setModifyuser(String modifyuser) {
        this.modifyuser = modifyuser;
    }
    public String getModifyuser() {
        return modifyuser;
    }

    public void setOtime(String otime) {
        this.otime = otime;
    }
    public String getOtime() {
        return otime;
    }

    public void setType(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }

    public void setMonitoringlocation(String monitoringlocation) {
        this.monitoringlocation = monitoringlocation;
    }
    public String getMonitoringlocation() {
        return monitoringlocation;
    }
}
