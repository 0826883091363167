/*
 * Stand-in: small working replacement of the outside Bluetooth library (com.stag.bluetooth), with
 * only the members that this project calls.
 */
package com.stag.bluetooth.protocol;

import android.content.Context;

/**
 * Turns packets of type P into bytes and bytes back into packets for BluetoothDispatch, and holds
 * the listener for the device's events.
 */
public abstract class Protocol<P, L extends OnEventListener> {
    protected final Context context;
    private final L eventListener;

    protected Protocol(Context context, L eventListener) {
        this.context = context;
        this.eventListener = eventListener;
    }

    public boolean haveSetEventListener() {
        return eventListener != null;
    }

    public L getEventListener() {
        return eventListener;
    }

    public abstract byte[] packetToBytes(P packet);

    public abstract ParseResult parse(byte[] data);

    public abstract int getType();
}
