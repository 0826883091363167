/*
 * Stand-in: small working replacement of the outside Bluetooth library (com.stag.bluetooth), with
 * only the members that this project calls.
 */
package com.stag.bluetooth.protocol;

/**
 * Marker of a protocol's listener for the events that a device sends by itself.
 */
public interface OnEventListener {
}
