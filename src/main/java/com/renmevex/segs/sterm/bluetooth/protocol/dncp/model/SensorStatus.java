/*
 * Decodes a three-byte sensor reading into handle, lock-tongue and door-contact flags, readable
 * through getters and printed by toString.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.model;

/**
 * 传感器状态数据结构

 */
public class SensorStatus {

    private boolean isHandleOn; //把手

    private boolean isLockTongueOn; //锁舌

    private boolean isDoorContactOn; //门磁


    /**
     * Reads only res[0] to res[2] and treats a zero byte as on, so {0, 1, 0} gives handle on,
     * tongue off and door contact on. Fewer than three bytes throws
     * ArrayIndexOutOfBoundsException, a null array throws NullPointerException, and extra bytes
     * are ignored.
     */
    public static SensorStatus getSensorStatus(byte[] res) {
        SensorStatus sensorStatus = new SensorStatus();
        sensorStatus.setHandleOn(res[0] ==0);
        sensorStatus.setLockTongueOn(res[1] ==0);
        sensorStatus.setDoorContactOn(res[2] ==0);

        return sensorStatus;
    }

    @Override
    public String toString() {
        return "SensorStatus{" +
                "isHandleOn=" + isHandleOn +
                ", isLockTongueOn=" + isLockTongueOn +
                ", isDoorContactOn=" + isDoorContactOn +
                '}';
    }

    public boolean isHandleOn() {
        return isHandleOn;
    }

    public void setHandleOn(boolean handleOn) {
        isHandleOn = handleOn;
    }

    public boolean isLockTongueOn() {
        return isLockTongueOn;
    }

    public void setLockTongueOn(boolean lockTongueOn) {
        isLockTongueOn = lockTongueOn;
    }

    public boolean isDoorContactOn() {
        return isDoorContactOn;
    }

    public void setDoorContactOn(boolean doorContactOn) {
        isDoorContactOn = doorContactOn;
    }
}
