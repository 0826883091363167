/*
 * Decodes a fixed-layout 32-byte lock status payload into a Lombok @Data bean through the static
 * create factory. It reads each field at a fixed offset, and leaves power, signal and time
 * conversion to ProtocolUtil and the two-byte counters to ByteUtils.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dscp.model;

import com.renmevex.segs.sterm.bluetooth.protocol.dscp.ProtocolUtil;
import com.renmevex.segs.sterm.utils.ByteUtils;

import java.util.Date;

import lombok.Data;

@Data
public class DeviceStatus {
    /* 电量 */
    private double electricity;
    /* 4G 信号强度 */
    private int rsrp;
    /* 4G 信噪比 */
    private int sinr;
    /* 锁状态 */
    private boolean isLocked;
    /* 挂栓状态 */
    private byte bolt;
    /* 防拆检测状态 */
    private byte antiLock;
    /* 门磁状态 */
    private byte doorMagnet;
    /* 已使用的指纹个数 */
    private byte fingerprintUsed;
    /* 剩余指纹个数 */
    private byte fingerprintLeft;
    /* 已使用的密码个数 */
    private byte passwordUsed;
    /* 剩余密码个数 */
    private byte passwordLeft;
    /* 已使用的 IC 卡个数 */
    private byte icCardUsed;
    /* 剩余 IC 卡个数 */
    private byte icCardLeft;
    /* 开锁记录 */
    private int logMaxNumber;
    private int logIndex;
    /* 未获取的开锁记录 */
    private int ungetLogNumber;
    private int ungetLogIndex;
    private Date logTime;
    /* 开锁方式 */
    private byte lockMode;
    private byte lockTime;


    /**
     * The payload must hold at least 32 bytes, because bytes are indexed directly up to offset 31;
     * a shorter array throws ArrayIndexOutOfBoundsException partway through filling the object.
     */
    public static DeviceStatus create(byte[] recvCmdData) {
        DeviceStatus obj = new DeviceStatus();
        obj.electricity = ProtocolUtil.getPower(recvCmdData[0], recvCmdData[1]);
        obj.rsrp = ProtocolUtil.getSignal(recvCmdData[2], recvCmdData[3]);
        obj.sinr = ProtocolUtil.getSignal(recvCmdData[4], recvCmdData[5]);
        // Only a zero byte here means locked; any nonzero value gives isLocked false.
        obj.isLocked = recvCmdData[6] == 0;
        // Bytes 7 to 15 are kept as signed Java bytes, so a raw value of 0x80 or above reads back
        // negative.
        obj.bolt = recvCmdData[7];
        obj.antiLock = recvCmdData[8];
        obj.doorMagnet = recvCmdData[9];
        obj.fingerprintUsed = recvCmdData[10];
        obj.fingerprintLeft = recvCmdData[11];
        obj.passwordUsed = recvCmdData[12];
        obj.passwordLeft = recvCmdData[13];
        obj.icCardUsed = recvCmdData[14];
        obj.icCardLeft = recvCmdData[15];
        // Bytes 16 to 23 hold four two-byte counters, each read from a two-byte slice starting at
        // its own offset.
        obj.logMaxNumber = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 16, 2));
        obj.logIndex = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 18, 2));
        obj.ungetLogNumber = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 20, 2));
        obj.ungetLogIndex = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 22, 2));
        // The six bytes at offsets 24 to 29 form the timestamp, which leaves lockMode at 30 and
        // lockTime at 31.
        obj.logTime = ProtocolUtil.getTimeByArray(ByteUtils.subBytes(recvCmdData, 24, 6));
        obj.lockMode = recvCmdData[30];
        obj.lockTime = recvCmdData[31];
        return obj;
    }
}
