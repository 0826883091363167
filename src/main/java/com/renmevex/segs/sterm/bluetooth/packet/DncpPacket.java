/*
 * Holds one command, its payload and its address. getData returns the stored array itself, so a
 * change to it also changes the packet.
 */
package com.renmevex.segs.sterm.bluetooth.packet;

/**
 * DNCP数据包：命令、数据与地址
 */
public class DncpPacket {
    private final int cmd;
    private final byte[] data;
    private final DncpAddress address;

    public DncpPacket(int cmd, byte[] data, DncpAddress address) {
        this.cmd = cmd;
        this.data = data;
        this.address = address;
    }

    public int getCmd() {
        return cmd;
    }

    public byte[] getData() {
        return data;
    }

    public DncpAddress getAddress() {
        return address;
    }
}
