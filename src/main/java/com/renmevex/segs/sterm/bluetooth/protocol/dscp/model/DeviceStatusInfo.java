/*
 * Decodes a 34-byte lock status payload into a Lombok @Data bean. Its layout matches the one
 * DeviceStatus reads, but a leading receive reason code shifts every field two bytes later. The
 * parser fills only the fields it reads. uuid, softwareVersion, totalUnlockNum, boltLatch, prevent
 * and the Bluetooth key counts keep their initial values unless they are set through the generated
 * setters.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dscp.model;

import com.renmevex.segs.sterm.bluetooth.protocol.dscp.ProtocolUtil;
import com.renmevex.segs.sterm.utils.ByteUtils;

import java.util.Date;

import lombok.Data;

@Data
public class DeviceStatusInfo {
    private String uuid;
    /* 电量 */
    private double electricity;
    /* 软件版本号 */
    private String softwareVersion = "";
    /* 4G 信号强度 */
    private double rsrp;
    /* 4G 信噪比 */
    private double sinr;
    /* 锁的开关状态 */
    private boolean isLocked;
    /* 解锁总次数 */
    private int totalUnlockNum = 0;
    /* 挂栓状态 */
    private int bolt = -1;
    /* 挂钩状态 */
    private int boltLatch = -1;
    /* 防拆检测状态 */
    private int antiLock = -1;
    /* 防拆报警状态 */
    private int prevent = -1;
    /* 门磁状态 */
    private int doorMagnet = -1;
    /* 已使用的指纹个数 */
    private int fingerprintUsed;
    /* 剩余指纹个数 */
    private int fingerprintLeft;
    /* 已使用的密码个数 */
    private int passwordUsed;
    /* 剩余密码个数 */
    private int passwordLeft;
    /* 已使用的 IC 卡个数 */
    private int icCardUsed;
    /* 剩余 IC 卡个数 */
    private int icCardLeft;
    /* 已使用的蓝牙钥匙个数 */
    private int bluetoothUsed = 0;
    /* 剩余蓝牙钥匙个数 */
    private int bluetoothLeft = 0;
    /* 开锁记录的最大值 */
    private int logMaxNumber;
    /* 开锁记录索引 */
    private int logIndex;
    /* 开锁记录日期时间 */
    private Date logTime;
    /* 开锁记录的开锁方式 */
    private int lockMode;
    private int receiveReason;
    /* 未获取到的开锁记录 */
    private int ungetLogNumber;
    /* 未获取的开锁记录索引 */
    private int ungetLogIndex;
    private int lockTime;

    /**
     * Indexes the array directly up to offset 33, so the array needs at least 34 bytes or the call
     * throws ArrayIndexOutOfBoundsException.
     */
    public static DeviceStatusInfo praseNewByRecvCmdData(byte[] recvCmdData) {
        DeviceStatusInfo statusInfo = new DeviceStatusInfo();
        // The first two bytes hold the reason code. This pushes every later field two bytes past
        // its DeviceStatus offset; for example, the lock byte moves from offset 6 to offset 8.
        statusInfo.receiveReason = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 0, 2));
        statusInfo.electricity = ProtocolUtil.getPower(recvCmdData[2], recvCmdData[3]);
        statusInfo.rsrp = ProtocolUtil.getSignal(recvCmdData[4], recvCmdData[5]);
        statusInfo.sinr = ProtocolUtil.getSignal(recvCmdData[6], recvCmdData[7]);
        statusInfo.isLocked = recvCmdData[8] == 0;
        // Each byte assigned to an int field is sign-extended. So 0xFF becomes -1, the same value
        // that bolt, antiLock and doorMagnet start with, and counts above 127 read as negative.
        statusInfo.bolt = recvCmdData[9];
        statusInfo.antiLock = recvCmdData[10];
        statusInfo.doorMagnet = recvCmdData[11];
        statusInfo.fingerprintUsed = recvCmdData[12];
        statusInfo.fingerprintLeft = recvCmdData[13];
        statusInfo.passwordUsed = recvCmdData[14];
        statusInfo.passwordLeft = recvCmdData[15];
        statusInfo.icCardUsed = recvCmdData[16];
        statusInfo.icCardLeft = recvCmdData[17];
        // subBytes takes a start offset and a length
        statusInfo.logMaxNumber = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 18, 2));
        statusInfo.logIndex = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 20, 2));
        statusInfo.ungetLogNumber = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 22, 2));
        statusInfo.ungetLogIndex = ByteUtils.bytes2ToInt(ByteUtils.subBytes(recvCmdData, 24, 2));
        // The six bytes at offsets 26 to 31 form the timestamp, which leaves lockMode at offset 32
        // and lockTime at offset 33.
        statusInfo.logTime = ProtocolUtil.getTimeByArray(ByteUtils.subBytes(recvCmdData, 26, 6));

        statusInfo.lockMode = recvCmdData[32];
        statusInfo.lockTime = recvCmdData[33];
        return statusInfo;
    }
}
