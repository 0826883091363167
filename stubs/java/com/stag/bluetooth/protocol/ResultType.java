/*
 * Stand-in: small working replacement of the outside Bluetooth library (com.stag.bluetooth), with
 * only the members that this project calls.
 */
package com.stag.bluetooth.protocol;

/**
 * What parse made of the bytes: not a whole packet yet, an event from the device, or a reply.
 */
public enum ResultType {
    INCOMPLETE, ACTIVE, RESPOND
}
