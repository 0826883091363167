/*
 * Maps the integer run-mode code a device reports to one of four constants, each with a display
 * name and a code value.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.entity;

/**
 * 设备运行模式
 */
public enum DeviceRunMode {
    APPLICATION("application",0), UPDATER("updater",1), UPGRADER("upgrader",2), UNKNOWN
            ("unknown",-1);
    private String name;
    private int value;

    /**
     * Compares res with the literals 0, 1 and 2, not with each constant's value field, so setValue
     * never changes this mapping. Any other code, such as 5 or -1, yields UNKNOWN, so the result
     * is never null.
     */
    public static DeviceRunMode getDeviceRunMode(int res) {
        DeviceRunMode mode = null;
        if (res == 0) {
            mode = APPLICATION;
        }else if(res == 1)
        {
            mode =UPDATER;
        }else if (res == 2) {
            mode = UPGRADER;
        }else {
            mode = UNKNOWN;
        }
        return mode;
    }


    public void setValue(int value) {
        this.value = value;
    }
    DeviceRunMode(String name, int value){
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return this.value;
    }
}
