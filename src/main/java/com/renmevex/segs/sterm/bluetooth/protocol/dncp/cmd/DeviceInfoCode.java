/*
 * Defines command codes for the device information interface, each formed as DSCP_DII_SBASE plus
 * an offset.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd;

/**
 * 设备信息接口(DeviceInformationInterface)
 */

public class DeviceInfoCode {

    /**
     * CBASE and SBASE are both 0x0100, so commands run from 0x0100 upward; for example,
     * DSCP_CMD_DII_GET_SN is 0x0104 and DSCP_CMD_DII_GET_SOFT_VERSION is 0x010C.
     */
    public static final int DSCP_DII_CBASE = 0x0100;
    /**
     * The event base is the command base with bit 0x8000 set, the same pattern the other code
     * classes use, such as 0x0700 and 0x8700 for locks.
     */
    public static final int DSCP_DII_EBASE = 0x8100;
    public static final int DSCP_DII_SBASE = 0x0100;

    /**
     * 读取设备类型信息
     */
    public static final int DSCP_CMD_DII_GET_TYPE = DSCP_DII_SBASE + 0x00;

    /**
     * 设置设备类型信息
     */
    public static final int DSCP_CMD_DII_SET_TYPE = DSCP_DII_SBASE + 0x01;

    /**
     * 读取设备型号信息
     */
    public static final int DSCP_CMD_DII_GET_MODEL = DSCP_DII_SBASE + 0x02;

    /**
     * 设置设备型号信息
     */
    public static final int DSCP_CMD_DII_SET_MODEL = DSCP_DII_SBASE + 0x03;

    /**
     * 读取设备序列号
     */
    public static final int DSCP_CMD_DII_GET_SN = DSCP_DII_SBASE + 0x04;

    /**
     * 写设备序列号
     */
    public static final int DSCP_CMD_DII_SET_SN = DSCP_DII_SBASE + 0x05;

    /**
     * 读取制造商信息
     */
    public static final int DSCP_CMD_DII_GET_MANUFACTURER = DSCP_DII_SBASE + 0x08;

    /**
     * 设置制造商信息
     */
    public static final int DSCP_CMD_DII_SET_MANUFACTURER = DSCP_DII_SBASE + 0x09;

    /**
     * 读取制造日期信息
     */
    public static final int DSCP_CMD_DII_GET_MANUF_DATE = DSCP_DII_SBASE + 0x0a;

    /**
     * 设置制造日期信息
     */
    public static final int DSCP_CMD_DII_SET_MANUF_DATE = DSCP_DII_SBASE + 0x0b;

    /**
     * 获取软件版本信息
     */
    public static final int DSCP_CMD_DII_GET_SOFT_VERSION = DSCP_DII_SBASE + 0x0c;

    /**
     * 获取硬件版本信息
     */
    public static final int DSCP_CMD_DII_GET_HARDWARE_VERSION = DSCP_DII_SBASE + 0x0d;
}
