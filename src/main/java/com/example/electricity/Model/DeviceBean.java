/*
 * Wraps a list of DeviceBeanData, readable through its single getter.
 */
package com.example.electricity.Model;

import java.util.List;

public class DeviceBean {
    private List<DeviceBeanData> data;

    public List<DeviceBeanData> getData() {
        return data;
    }
}
