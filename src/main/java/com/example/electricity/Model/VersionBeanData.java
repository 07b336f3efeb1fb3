/*
 * Mutable record holding id, userappversion, modifiedtime, type, filename and fileBig, each with a
 * plain getter and setter. Unlike VerInfoData, userappversion here is a String and fileBig is a
 * long, so values with the same names cannot be copied between the two classes without conversion.
 */
package com.example.electricity.Model;

public class VersionBeanData {
    private String id;
    private String userappversion;
    private String modifiedtime;
    private int type;
    private String filename;
    /**
     * A long, so sizes past the int range still fit.
     */
    private long fileBig;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setUserappversion(String userappversion) {
        this.userappversion = userappversion;
    }

    public String getUserappversion() {
        return userappversion;
    }

    public void setModifiedtime(String modifiedtime) {
        this.modifiedtime = modifiedtime;
    }

    public String getModifiedtime() {
        return modifiedtime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFileBig(long fileBig) {
        this.fileBig = fileBig;
    }

    public long getFileBig() {
        return fileBig;
    }
}
