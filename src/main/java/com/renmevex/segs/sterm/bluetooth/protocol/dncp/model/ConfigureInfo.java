/*
 * Pairs each door-contact configuration setting with the single byte that stands for it, and finds
 * a setting from that byte.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.model;

/**
 * 设置信息数据结构

 */
public enum ConfigureInfo {

    NONE("不配置",(byte) 0xFF), DISABLE("禁用门磁",(byte) 0x00),AWAYSOPEN("常开型门磁",(byte) 0x01),AWAYSCLOSE("常闭型门磁", (byte) 0x02),UNSUPPORT("不支持设置门磁", (byte) 0x03);
    private byte value;
    private String name;

    /**
     * Scans the constants in declaration order and returns the first whose current byte equals
     * value, or null if none does. NONE holds (byte) 0xFF, so an incoming byte of -1 finds it.
     */
    public static ConfigureInfo getConfigureInfo(byte value) {

        for (ConfigureInfo configureInfo : values()) {
            if (configureInfo.getValue() == value) {
                return configureInfo;
            }
        }

        return null;
    }
    private ConfigureInfo(String name,byte value){
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getValue() {
        return this.value;
    }

    public void setValue(byte value) {
        this.value = value;
    }
}
