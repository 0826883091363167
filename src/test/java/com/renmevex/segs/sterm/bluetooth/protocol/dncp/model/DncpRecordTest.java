/*
 * Checks the byte layouts read by LockSecureInfo, SensorStatus and OfflineLogBaseInfo, and the
 * code lookups of OperateResult, ConfigureInfo and DeviceRunMode. Inputs are built with ByteBuffer
 * and ByteUtils.uuidToBytes, so every multi-byte value and id is big-endian.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renmevex.segs.sterm.bluetooth.protocol.dncp.entity.DeviceRunMode;
import com.renmevex.segs.sterm.utils.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DncpRecordTest {
    private static final UUID FIRST = UUID.fromString("00112233-4455-6677-8899-aabbccddeeff");
    private static final UUID SECOND = UUID.fromString("ffeeddcc-bbaa-9988-7766-554433221100");
    private static final UUID THIRD = UUID.fromString("12345678-9abc-def0-1234-56789abcdef0");

    @Test
    public void lockSecureInfo() {
        byte[] session = {9, 8, 7, 6, 5, 4, 3, 2};
        // 48 bytes: four single bytes, two 16-byte ids, the bytes 0x01 0x02, the short 0x8007 and
        // the 8-byte session code (4 + 32 + 2 + 2 + 8).
        byte[] frame = ByteBuffer.allocate(48).put((byte) 0x15).put((byte) 0x01).put((byte) 2).put((byte) 2)
                .put(ByteUtils.uuidToBytes(FIRST)).put(ByteUtils.uuidToBytes(SECOND))
                .put((byte) 0x01).put((byte) 0x02).putShort((short) 0x8007).put(session).array();
        LockSecureInfo info = LockSecureInfo.getLockSecureInfo(frame);
        assertTrue(info.isHasLockControl());
        assertFalse(info.isHasLockDetect());
        assertTrue(info.isHasUnlockDetect());
        assertFalse(info.isHasHandleDetect());
        assertTrue(info.isHasDoorDetect());
        assertTrue(info.isNeedExternalIndication());
        assertEquals(LockStatus.SERVING, info.getStatus());
        assertTrue(info.isLocked());
        assertTrue(info.isBroken());
        assertEquals(FIRST, info.getLockId());
        assertEquals(SECOND, info.getOrgCode());
        // The bytes 0x01 then 0x02 read as 0x0102, with the first byte as the high one.
        assertEquals(0x0102, info.getSecureId());
        // 0x8007 is expected as 32775, so the two bytes are read unsigned; a signed short would
        // give -32761.
        assertEquals(0x8007, info.getOrgSecureId());
        assertArrayEquals(session, info.getSessionCode());

        // An empty reply gives null instead of throwing.
        assertNull(LockSecureInfo.getLockSecureInfo(new byte[0]));
    }

    @Test
    public void sensorStatus() {
        // 0 means on and 1 means off, one byte each for handle, bolt and door contact.
        SensorStatus status = SensorStatus.getSensorStatus(new byte[]{0, 1, 0});
        assertTrue(status.isHandleOn());
        assertFalse(status.isLockTongueOn());
        assertTrue(status.isDoorContactOn());
    }

    @Test
    public void offlineLogBaseInfo() {
        // The user, terminal and auth ids, 16 bytes each, in that order.
        byte[] bytes = ByteBuffer.allocate(48).put(ByteUtils.uuidToBytes(FIRST)).put(ByteUtils.uuidToBytes(SECOND))
                .put(ByteUtils.uuidToBytes(THIRD)).array();
        OfflineLogBaseInfo log = OfflineLogBaseInfo.parseOf(bytes);
        assertEquals(FIRST, log.getUserId());
        assertEquals(SECOND, log.getTerminalId());
        assertEquals(THIRD, log.getAuthId());
    }

    @Test
    public void lookups() {
        // -50 maps to AUTHENTICATE_FAIL; as a reply it is the bytes FF FF FF CE.
        assertEquals(OperateResult.AUTHENTICATE_FAIL, OperateResult.getOperateResult(-50));
        assertEquals(OperateResult.DOOR_POSITION_ERROR, OperateResult.getOperateResult(0x0702));
        // An unlisted code falls back to AUTHENTICATE_UNKNOW rather than null.
        assertEquals(OperateResult.AUTHENTICATE_UNKNOW, OperateResult.getOperateResult(12345));
        assertEquals(ConfigureInfo.AWAYSOPEN, ConfigureInfo.getConfigureInfo((byte) 0x01));
        assertEquals(ConfigureInfo.NONE, ConfigureInfo.getConfigureInfo((byte) 0xFF));
        // ConfigureInfo has no fallback: 0x10 gives null, while 0xFF is NONE.
        assertNull(ConfigureInfo.getConfigureInfo((byte) 0x10));
        assertEquals(DeviceRunMode.UPDATER, DeviceRunMode.getDeviceRunMode(1));
        // An unlisted run mode falls back to UNKNOWN.
        assertEquals(DeviceRunMode.UNKNOWN, DeviceRunMode.getDeviceRunMode(7));
    }
}
