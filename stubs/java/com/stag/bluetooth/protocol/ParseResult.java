/*
 * Stand-in: small working replacement of the outside Bluetooth library (com.stag.bluetooth), with
 * only the members that this project calls.
 */
package com.stag.bluetooth.protocol;

import com.stag.bluetooth.BluetoothDispatch;

/**
 * The outcome of Protocol.parse: its type, the decoded packet and, for an event, its callback.
 */
public class ParseResult {
    private ResultType type;
    private Object packet;
    private BluetoothDispatch.Callback callback;

    public ResultType getType() {
        return type;
    }

    public void setType(ResultType type) {
        this.type = type;
    }

    public Object getPacket() {
        return packet;
    }

    public void setPacket(Object packet) {
        this.packet = packet;
    }

    public BluetoothDispatch.Callback getCallback() {
        return callback;
    }

    public void setCallback(BluetoothDispatch.Callback callback) {
        this.callback = callback;
    }
}
