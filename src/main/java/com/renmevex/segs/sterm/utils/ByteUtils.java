package com.renmevex.segs.sterm.utils;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

/**
 * 字节工具。Every multi-byte value here is big-endian: the most significant byte comes first.
 */
public class ByteUtils {
    public static byte[] uuidToBytes(UUID uuid) {
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).array();
    }

    public static UUID bytesToUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /**
     * Index i holds bit i of the byte (0 or 1), so index 0 is the least significant bit.
     */
    public static byte[] getByteBits(byte b) {
        byte[] bits = new byte[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (byte) ((b >> i) & 0x01);
        }
        return bits;
    }

    public static byte[] subBytes(byte[] src, int start, int length) {
        return Arrays.copyOfRange(src, start, start + length);
    }

    public static short bytesToShort(byte[] bytes) {
        return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }

    /**
     * 两字节无符号整数
     */
    public static int bytes2ToInt(byte[] bytes) {
        return bytesToShort(bytes) & 0xffff;
    }

    public static int byte4ToIntBigEndian(byte[] bytes) {
        return ByteBuffer.wrap(bytes).getInt();
    }
}
