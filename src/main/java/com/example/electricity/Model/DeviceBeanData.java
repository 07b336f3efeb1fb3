package com.example.electricity.Model;

import java.util.List;

/**
 * Groups one device's identity (user id, type, code, id, name, status) with a list of Applist
 * reading records. setApplist stores the given list reference and getApplist returns that same
 * reference, so changes made through either are shared; the list is null until set.
 */
public class DeviceBeanData {
      private int electircusersid;
      private String electriceqtype;
      private String electriceqcode;
      private int electriceqid;
      private String name;
      /**
       * status is an int, while RealtimealertData keeps status as a String.
       */
      private int status;

      /**
       * May be null or empty; nothing here creates or checks it.
       */
      private List<Applist> applist;

    public void setElectircusersid(int electircusersid) {
        this.electircusersid = electircusersid;
    }

    public int getElectircusersid() {
        return electircusersid;
    }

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

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setApplist(List<Applist> applist) {
        this.applist = applist;
    }

    public List<Applist> getApplist() {
        return applist;
    }


}
