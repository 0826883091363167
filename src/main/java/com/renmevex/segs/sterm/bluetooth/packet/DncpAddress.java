/*
 * Holds the four address bytes carried by every DncpPacket; all four fields are public and can be
 * changed after construction.
 */
package com.renmevex.segs.sterm.bluetooth.packet;

/**
 * DNCP地址：a1、a2 为源地址，a3、a4 为目标地址
 */
public class DncpAddress {
    public byte a1;
    public byte a2;
    public byte a3;
    public byte a4;

    public DncpAddress(byte a1, byte a2, byte a3, byte a4) {
        this.a1 = a1;
        this.a2 = a2;
        this.a3 = a3;
        this.a4 = a4;
    }
}
