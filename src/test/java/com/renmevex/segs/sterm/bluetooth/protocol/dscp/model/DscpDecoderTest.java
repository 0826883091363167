/*
 * Checks that three decoders read fixed byte frames into the expected fields: DeviceStatus from a
 * 32-byte body at offset 0, DeviceStatusInfo from the same body two bytes later behind a reason
 * byte, and SecureInfo from a 16-byte frame.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dscp.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DscpDecoderTest {
    /** A DeviceStatus frame, after offset leading bytes. */
    private static byte[] statusFrame(int offset) {
        byte[] frame = new byte[offset + 32];
        // Big-endian pairs: 0x1F40 is 8000, expected as 80.0; 0xFF9C is -100 as a signed short;
        // 0x012C is 300; bytes 24 to 29 match LOG_TIME field by field.
        byte[] body = {0x1F, 0x40, (byte) 0xFF, (byte) 0x9C, 0x00, 0x0F, 0x00, 1, 2, 3, 10, 11, 12, 13, 14, 15,
                0x01, 0x2C, 0x00, 0x05, (byte) 0x80, 0x00, 0x00, 0x07, 24, 12, 31, 23, 59, 58, 5, 9};
        System.arraycopy(body, 0, frame, offset, body.length);
        return frame;
    }

    /**
     * Calendar months count from zero, so DECEMBER matches the 12 in the frame.
     */
    private static final Date LOG_TIME = new GregorianCalendar(2024, Calendar.DECEMBER, 31, 23, 59, 58).getTime();

    @Test
    public void deviceStatus() {
        DeviceStatus status = DeviceStatus.create(statusFrame(0));
        assertEquals(80.0, status.getElectricity(), 0.0001);
        assertEquals(-100, status.getRsrp());
        assertEquals(15, status.getSinr());
        assertTrue(status.isLocked());
        assertEquals(3, status.getDoorMagnet());
        assertEquals(15, status.getIcCardLeft());
        assertEquals(300, status.getLogMaxNumber());
        // Bytes 20 and 21 are 0x80 0x00, and the expected 32768 shows they are read unsigned.
        assertEquals(0x8000, status.getUngetLogNumber());
        assertEquals(LOG_TIME, status.getLogTime());
        assertEquals(9, status.getLockTime());
    }

    @Test
    public void deviceStatusInfoReadsTheSameFiguresTwoBytesLater() {
        byte[] frame = statusFrame(2);
        // Index 1 is the byte just before the body, expected as receive reason 4.
        frame[1] = 0x04;
        // Index 8 is body byte 6, changed from 0 to 1.
        frame[8] = 0x01;
        DeviceStatusInfo info = DeviceStatusInfo.praseNewByRecvCmdData(frame);
        assertEquals(4, info.getReceiveReason());
        assertEquals(80.0, info.getElectricity(), 0.0001);
        assertEquals(-100.0, info.getRsrp(), 0.0001);
        assertFalse(info.isLocked());
        assertEquals(1, info.getBolt());
        assertEquals(-1, info.getPrevent());
        assertEquals(5, info.getLogIndex());
        assertEquals(7, info.getUngetLogIndex());
        assertEquals(LOG_TIME, info.getLogTime());
        assertEquals(5, info.getLockMode());
    }

    @Test
    public void secureInfo() {
        byte[] session = {1, 2, 3, 4, 5, 6, 7, 8};
        // Bytes 2 to 5 hold 0x3039, that is 12345; bytes 6 to 13 are the session code; 0xF7 must
        // come back as 247, not -9.
        byte[] frame = {0, 1, 0x00, 0x00, 0x30, 0x39, 1, 2, 3, 4, 5, 6, 7, 8, 3, (byte) 0xF7};
        SecureInfo info = SecureInfo.create(frame);
        assertTrue(info.isSetSucceed());
        assertFalse(info.isLocked());
        assertEquals(12345, info.getUserId());
        assertArrayEquals(session, info.getSessionCode());
        assertEquals(3, info.getLastDisconnectCode());
        assertEquals(247, info.getBleMTU());
    }
}
