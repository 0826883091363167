/*
 * Stand-in: small working replacement of the outside Bluetooth library (com.stag.bluetooth), with
 * only the members that this project calls.
 */
package com.stag.bluetooth.util;

import java.util.Arrays;

public class ByteUtils {
    public static byte[] subBytes(byte[] src, int start, int length) {
        return Arrays.copyOfRange(src, start, start + length);
    }

    /**
     * The bytes as two-digit hex numbers separated by spaces.
     */
    public static String toString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(text.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return text.toString();
    }
}
