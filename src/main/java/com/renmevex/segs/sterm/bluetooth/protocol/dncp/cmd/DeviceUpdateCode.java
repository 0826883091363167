/*
 * Lists command, event and error codes for the device update interface used during firmware
 * upgrades. Most are built as 0x4000 plus an offset, and the one event is built as 0xC000 plus an
 * offset.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd;

/**
 * The run-mode and type queries reuse the codes from DeviceStatusCode and DeviceInfoCode, 0x0300
 * and 0x0100, so they lie outside the 0x4000 range.
 */
public class DeviceUpdateCode {
    public static final int DSCP_DUI_CBASE = 0x4000;
    /**
     * This is 0x4000 with bit 0x8000 set; DSCP_EVENT_DUI_ENTER_UPDATER equals 0xC000.
     */
    public static final int DSCP_DUI_EBASE = 0xC000;
    /**
     * Error codes are built on this base as well, so they share values with commands.
     * DUI_ERASE_CHECK_ERROR and DSCP_CMD_DUI_GET_VERSION are both 0x4002, and
     * DUI_WRITE_CHECK_ERROR and DSCP_CMD_DUI_ENTER_APPLICATION are both 0x4005. A value alone
     * therefore does not tell which kind it is.
     */
    public static final int DSCP_DUI_SBASE = 0x4000;

    /**
     * 升级、运行模式查看
     */
    public static final int DSCP_CMD_DUI_GET_RUN_MODE = DeviceStatusCode.DSCP_CMD_DSI_GET_RUN_MODE;
    /**
     * 获取设备类型
     */
    public static final int DSCP_CMD_DII_GET_TYPE = DeviceInfoCode.DSCP_CMD_DII_GET_TYPE;
    /**
     * 获取版本信息
     */
    public static final int DSCP_CMD_DUI_GET_VERSION = DSCP_DUI_SBASE + 0x02;

    /**
     * 获取最大的分组长度，指示升级过程中可以使用的最大的分组。
     */
    public static final int DSCP_CMD_DUI_GET_MAX_FRAGMENT_SIZE = DSCP_DUI_SBASE + 0x03;

    /**
     * 进入到Updater模式
     */
    public static final int DSCP_CMD_DUI_ENTER_UPDATER = DSCP_DUI_SBASE + 0x04;
    /**
     * 离开Updater模式
     */
    public static final int DSCP_CMD_DUI_ENTER_APPLICATION = DSCP_DUI_SBASE + 0x05;

    /**
     * 擦除命令
     */
    public static final int DSCP_CMD_DUI_ERASE = DSCP_DUI_SBASE + 0x06;

    /**
     * 写入固件
     */
    public static final int DSCP_CMD_DUI_WRITE_PROGRAM = DSCP_DUI_SBASE + 0x07;

    /**
     * 校验完整性
     */
    public static final int DSCP_CMD_DUI_CHECK_INTEGRITY = DSCP_DUI_SBASE + 0x08;


    /**
     * 进入到Updater模式,异步事件
     */
    public static final int DSCP_EVENT_DUI_ENTER_UPDATER = DSCP_DUI_EBASE + 0x00;


    // /////////////////////////Error Code /////////////////////////////////


    /**
     * 擦除失败
     */
    public static final int DUI_ERASE_FAILED = DSCP_DUI_SBASE + 0x01;
    /**
     * 擦除完成后检查错误，说明擦除的内容不对
     */
    public static final int DUI_ERASE_CHECK_ERROR = DSCP_DUI_SBASE + 0x02;
    /**
     * 序列号错误
     */
    public static final int DUI_SEQ_ERROR = DSCP_DUI_SBASE + 0x03;
    /**
     * 写入失败
     */
    public static final int DUI_WRITE_FAILED = DSCP_DUI_SBASE + 0x04;

    /**
     * 写入固件检查错误
     */
    public static final int DUI_WRITE_CHECK_ERROR = DSCP_DUI_SBASE + 0x05;
    /**
     * 写入地址错误
     */
    public static final int DUI_ADDR_ERROR = DSCP_DUI_SBASE + 0x06;
    /**
     * 擦除参数错误
     */
    public static final int DUI_ERASE_PARAM_ERROR = DSCP_DUI_SBASE + 0x07;
    /**
     * 写入固件大小错误
     */
    public static final int DUI_WRITE_SIZE_ERROR = DSCP_DUI_SBASE + 0x08;
    /**
     * 写入固件Sequence Number错误
     */
    public static final int DUI_WRITE_SEQ_ERROR = DSCP_DUI_SBASE + 0x09;
    /**
     * 写入固件空白内容错误
     */
    public static final int DUI_WRITE_BLANK_ERROR = DSCP_DUI_SBASE + 0x0a;

}
