/*
 * Stand-in: a plain stand-in for the smart key and the one smart lock that it touches, so that the
 * library runs without the hardware. It answers DNCP commands from its own state, in the payload
 * layouts that DncpLockUtil and DncpKeyUtil give, on a thread of its own.
 */
package com.renmevex.segs.sterm.standin;

import com.renmevex.segs.sterm.bluetooth.packet.DncpAddress;
import com.renmevex.segs.sterm.bluetooth.packet.DncpPacket;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.DncpProtocol;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.KeyInfoCode;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.LockInfoCode;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.LockInfoCode.LockAction;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.LockInfoCode.LockAuthType;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.LockStatus;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.OperateResult;
import com.renmevex.segs.sterm.utils.ByteUtils;
import com.stag.bluetooth.BluetoothDispatch;
import com.stag.bluetooth.protocol.ParseResult;
import com.stag.bluetooth.protocol.ResultType;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The key starts on the lock, and the lock starts EMPTY and locked, with the id of all ones. While
 * the key is off the lock, lock commands get no answer.
 */
public class SmartKeyStandIn {
    /** Bytes in one Bluetooth notification. */
    private static final int CHUNK_SIZE = 20;
    /** From the key (0x01 0x00) to the app (0x00 0x00). */
    private static final DncpAddress TO_APP = new DncpAddress((byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00);

    private final ExecutorService thread = Executors.newSingleThreadExecutor(runnable -> {
        Thread t = new Thread(runnable, "SmartKeyStandIn");
        t.setDaemon(true);
        return t;
    });
    private final DncpProtocol protocol = new DncpProtocol(null, null);
    private final SecureRandom random = new SecureRandom();
    private final UUID keyId;
    private final String keyName;
    private final String lockName;
    private BluetoothDispatch dispatch;

    private boolean onLock = true;
    private UUID lockId = new UUID(-1L, -1L);
    private LockStatus status = LockStatus.EMPTY;
    private boolean locked = true;
    private short organizationId;
    private UUID organizationKey;
    private UUID operateKey;
    private byte[] sessionCode;

    public SmartKeyStandIn(UUID keyId, String keyName, String lockName) {
        this.keyId = keyId;
        this.keyName = keyName;
        this.lockName = lockName;
        protocol.initialize();
    }

    /** Called by BluetoothDispatch.connect: what the key sends goes to dispatch. */
    public void attach(BluetoothDispatch dispatch) {
        this.dispatch = dispatch;
    }

    /** Bytes that the app writes to the key. */
    public void write(byte[] bytes) {
        thread.execute(() -> {
            ParseResult result = protocol.parse(bytes);
            if (result.getType() == ResultType.RESPOND) {
                answer((DncpPacket) result.getPacket());
            }
        });
    }

    public void putOnLock() {
        thread.execute(() -> {
            onLock = true;
            send(KeyInfoCode.DSCP_EVENT_KSI_LOCK_CONNECTED, TO_APP, null);
        });
    }

    public void takeOffLock() {
        thread.execute(() -> {
            onLock = false;
            send(KeyInfoCode.DSCP_EVENT_KSI_LOCK_DISCONNECTED, TO_APP, null);
        });
    }

    public void reportLowPower() {
        thread.execute(() -> send(KeyInfoCode.DSCP_EVENT_KSI_LOW_POWER, TO_APP, null));
    }

    private void answer(DncpPacket request) {
        int cmd = request.getCmd();
        byte[] data = request.getData();
        DncpAddress from = request.getAddress();
        DncpAddress back = new DncpAddress(from.a3, from.a4, from.a1, from.a2);
        if ((cmd & 0xFF00) == LockInfoCode.DSCP_LSI_SBASE && !onLock) {
            return;
        }
        switch (cmd) {
            case KeyInfoCode.DSCP_CMD_KSI_GET_ID:
                send(cmd, back, ByteUtils.uuidToBytes(keyId));
                break;
            case KeyInfoCode.DSCP_CMD_KSI_GET_NAME:
                send(cmd, back, keyName.getBytes(StandardCharsets.UTF_8));
                break;
            case LockInfoCode.DSCP_CMD_LSI_GET_ID:
                send(cmd, back, ByteUtils.uuidToBytes(lockId));
                break;
            case LockInfoCode.DSCP_CMD_LSI_GET_NAME:
                send(cmd, back, lockName.getBytes(StandardCharsets.UTF_8));
                break;
            case LockInfoCode.DSCP_CMD_LSI_GET_SENSOR_STATUS:
                // handle and door contact on; the bolt sensor is on while the lock is locked
                send(cmd, back, new byte[]{0, (byte) (locked ? 0 : 1), 0});
                break;
            case LockInfoCode.DSCP_CMD_LSI_GET_SECURE_INFO:
                sessionCode = new byte[8];
                random.nextBytes(sessionCode);
                // all five capabilities; no external indication; no organization code or secure id
                send(cmd, back, ByteBuffer.allocate(48).put((byte) 0x1F).put((byte) 0).put((byte) status.ordinal())
                        .put((byte) (locked ? 1 : 0)).put(ByteUtils.uuidToBytes(lockId)).put(new byte[18])
                        .putShort(organizationId).put(sessionCode).array());
                break;
            case LockInfoCode.DSCP_CMD_LSI_SET_ID:
                boolean empty = status == LockStatus.EMPTY;
                if (empty) {
                    lockId = ByteUtils.bytesToUuid(data);
                }
                sendResult(cmd, back, empty ? OperateResult.OK : OperateResult.ERROR);
                break;
            case LockInfoCode.DSCP_CMD_LSI_SET_ORGANIZATION_INFO:
                boolean organized = isSession(data) && lockId.equals(uuidAt(data, 8));
                if (organized) {
                    organizationId = ByteUtils.bytesToShort(ByteUtils.subBytes(data, 24, 2));
                    organizationKey = uuidAt(data, 26);
                    status = LockStatus.DEPLORED;
                }
                sendResult(cmd, back, organized ? OperateResult.OK : OperateResult.AUTHENTICATE_FAIL);
                break;
            case LockInfoCode.DSCP_CMD_LSI_SET_OPERATOR_KEY:
                boolean keyed = isSession(data) && lockId.equals(uuidAt(data, 8));
                if (keyed) {
                    operateKey = uuidAt(data, 24);
                    status = LockStatus.SERVING;
                }
                sendResult(cmd, back, keyed ? OperateResult.OK : OperateResult.AUTHENTICATE_FAIL);
                break;
            case LockInfoCode.DSCP_CMD_LSI_AUTHENTICATE:
                authenticate(cmd, back, data);
                break;
            default:
                break;
        }
    }

    /**
     * An EMPTY lock opens and closes for anyone; a registered one only for its operate key, and it
     * is cleared only with the organization key.
     */
    private void authenticate(int cmd, DncpAddress back, byte[] data) {
        int action = data[8];
        int authType = data[9];
        UUID key = uuidAt(data, 10);
        boolean allowed;
        if (action == LockAction.CLEAR.getValue()) {
            allowed = authType == LockAuthType.ORGANIZATOR.getValue() && key.equals(organizationKey);
        } else if (status == LockStatus.EMPTY) {
            allowed = true;
        } else {
            allowed = authType == LockAuthType.OPERATOR.getValue() && key.equals(operateKey) && lockId.equals(uuidAt(data, 26));
        }
        if (!isSession(data) || !allowed) {
            sendResult(cmd, back, OperateResult.AUTHENTICATE_FAIL);
            return;
        }
        if (action == LockAction.CLEAR.getValue()) {
            status = LockStatus.EMPTY;
            organizationId = 0;
            organizationKey = null;
            operateKey = null;
            sendResult(cmd, back, OperateResult.OK);
            return;
        }
        locked = action == LockAction.LOCK.getValue();
        sendResult(cmd, back, OperateResult.OK);
        send(locked ? LockInfoCode.DSCP_EVENT_LSI_LOCKED : LockInfoCode.DSCP_EVENT_LSI_UNLOCKED, TO_APP, null);
    }

    private boolean isSession(byte[] data) {
        return sessionCode != null && Arrays.equals(sessionCode, ByteUtils.subBytes(data, 0, 8));
    }

    private static UUID uuidAt(byte[] data, int offset) {
        return ByteUtils.bytesToUuid(ByteUtils.subBytes(data, offset, 16));
    }

    private void sendResult(int cmd, DncpAddress to, OperateResult result) {
        send(cmd, to, ByteBuffer.allocate(4).putInt(result.getValue()).array());
    }

    private void send(int cmd, DncpAddress to, byte[] data) {
        byte[] frame = protocol.packetToBytes(new DncpPacket(cmd, data, to));
        for (int i = 0; i < frame.length; i += CHUNK_SIZE) {
            dispatch.receive(Arrays.copyOfRange(frame, i, Math.min(frame.length, i + CHUNK_SIZE)));
        }
    }
}
