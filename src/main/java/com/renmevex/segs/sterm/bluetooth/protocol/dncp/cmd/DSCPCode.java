/*
 * Holds the result codes used with DncpProtocol calls: DSCP_OK is 0, most stack failures are
 * negative, and other conditions use positive values.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd;

/**
 * DncpProtocol API返回错误代码
 */

public class DSCPCode {

    public static final int DSCP_OK = 0;
    public static final int DSCP_ERROR = -1;
    public static final int DSCP_AUTHENTICATE_FAIL = -50;


    public static final short SET_ORG_KEY_ERROR = 0xB;
    /**
     * Works out to 0xC, directly after SET_ORG_KEY_ERROR.
     */
    public static final short SET_OPERATE_KEY_ERROR = SET_ORG_KEY_ERROR + 1;
    /**
     * 超时
     */
    public static final int TIME_OUT = -3;

    /**
     * 协议解析后无数据返回
     */
    public static final int NO_RESPONDDATA = 3;

    /**
     * 未连接的错误码
     */
    public static final int NOT_CONNECTED = 4;
    public static final int NOT_POWER = 5;
    public static final int NOT_ONLINE = 6;
    public static final int TIME_OUT_TIME = 10;


    /**
     * 当前使用协议不支持目标功能
     */
    public static final int DSCP_NOT_SUPPORTED = -4;

    /**
     * Sits between DSCP_ERROR (-1) and TIME_OUT (-3) in the negative range.
     */
    public static final int DSCP_ERROR_PARAM = -2;

    public static final int DSCP_READ_LOG_END = -6; // 读取记录结束
    public static final int DSCP_RESET = -5; // 设备复位了

    /**
     * 未知错误
     */
    public static final int DSCP_UNKNOW = 0xFFFF;


}
