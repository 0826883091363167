/*
 * Builds lock commands and sends each one through request. request hands BluetoothDispatch a
 * DncpPacket for the LOCK address, takes the first reply with the same command, decodes it with a
 * reader and passes the result to deliver. deliver runs the callback on the main looper or on the
 * calling thread. The two-step calls, initLock and getIdAndName, send their second command from
 * inside the first callback. They take that first callback with onMainThread false, so only the
 * final result changes threads. The only shared value is the constant LOCK address.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp;

import android.os.Handler;
import android.os.Looper;

import com.renmevex.segs.sterm.bluetooth.packet.DncpAddress;
import com.renmevex.segs.sterm.bluetooth.packet.DncpPacket;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.DSCPCode;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.LockInfoCode;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.LockInfoCode.LockAction;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.LockInfoCode.LockAuthType;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.LockSecureInfo;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.OperateResult;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.SensorStatus;
import com.renmevex.segs.sterm.callback.OnResult;
import com.renmevex.segs.sterm.callback.OnTimeoutResult;
import com.renmevex.segs.sterm.entity.InitResult;
import com.renmevex.segs.sterm.entity.LockInfo;
import com.renmevex.segs.sterm.utils.ByteUtils;
import com.stag.bluetooth.BluetoothDispatch;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * 锁具接口(LockInformationInterface)的命令。Each one goes through BluetoothDispatch with a timeout of
 * DSCPCode.TIME_OUT_TIME seconds; onMainThread true delivers the callback on the main thread.
 * Payloads are big-endian, as ByteUtils reads them. A result reply is a 4-byte OperateResult code.
 */
public class DncpLockUtil {
    /** From the app (0x00 0x00) to the lock (0x02 0x00). */
    private static final DncpAddress LOCK = new DncpAddress((byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x00);

    // GET_SECURE_INFO: no payload; reply in the layout that LockSecureInfo.getLockSecureInfo reads.
    public static void getSecureInfo(OnTimeoutResult<LockSecureInfo> onResult) {
        // This call is always delivered on the main thread, unlike the other calls, which let the
        // caller choose.
        request(LOCK, LockInfoCode.DSCP_CMD_LSI_GET_SECURE_INFO, null, LockSecureInfo::getLockSecureInfo, onResult, true);
    }

    // GET_SENSOR_STATUS: no payload; reply: handle, bolt, door contact, a byte each (0 = on).
    public static void getSensorStatus(OnTimeoutResult<SensorStatus> onResult, boolean onMainThread) {
        request(LOCK, LockInfoCode.DSCP_CMD_LSI_GET_SENSOR_STATUS, null, SensorStatus::getSensorStatus, onResult, onMainThread);
    }

    // GET_ID: no payload; reply: the 16-byte id. GET_NAME: no payload; reply: the UTF-8 name.
    public static void getLockInfo(OnResult<LockInfo> onResult, boolean onMainThread) {
        // LockInfo::new is the (id, name) constructor that getIdAndName calls once both replies
        // are in.
        getIdAndName(LOCK, LockInfoCode.DSCP_CMD_LSI_GET_ID, LockInfoCode.DSCP_CMD_LSI_GET_NAME, LockInfo::new, onResult, onMainThread);
    }

    // SET_ID: the 16-byte id; reply: result code.
    public static void setId(UUID lockId, OnTimeoutResult<Boolean> onResult, boolean onMainThread) {
        // The result is true only when the reply code maps to OK. On a timeout the result is null
        // and isTimeout is true.
        request(LOCK, LockInfoCode.DSCP_CMD_LSI_SET_ID, ByteUtils.uuidToBytes(lockId),
                data -> getOperateResult(data) == OperateResult.OK, onResult, onMainThread);
    }

    /**
     * SET_ORGANIZATION_INFO: session code (8), lock id (16), organization id (2), organization key
     * (16), user id (16). SET_OPERATOR_KEY: session code (8), lock id (16), operate key (16).
     * Replies: result code.
     */
    public static void initLock(UUID userId, byte[] sessionCode, short organizationId, UUID organizationKey,
                                UUID lockId, UUID operateKey, OnResult<InitResult> onResult, boolean onMainThread) {
        // 58 = 8 + 16 + 2 + 16 + 16. sessionCode must be 8 bytes: a longer one overflows the
        // buffer, and a shorter one shifts every later field.
        byte[] organizationInfo = ByteBuffer.allocate(58).put(sessionCode).put(ByteUtils.uuidToBytes(lockId))
                .putShort(organizationId).put(ByteUtils.uuidToBytes(organizationKey)).put(ByteUtils.uuidToBytes(userId)).array();
        // 40 = 8 + 16 + 16, with the same session code and lock id at the front.
        byte[] operatorKey = ByteBuffer.allocate(40).put(sessionCode).put(ByteUtils.uuidToBytes(lockId))
                .put(ByteUtils.uuidToBytes(operateKey)).array();
        // The organization step is delivered without a thread switch, so the operator key can be
        // sent straight from its callback.
        request(LOCK, LockInfoCode.DSCP_CMD_LSI_SET_ORGANIZATION_INFO, organizationInfo, DncpLockUtil::getOperateResult,
                (isTimeout, result) -> {
                    // A timeout also ends up here, because its result is null and so not OK.
                    if (result != OperateResult.OK) {
                        // For example, a timeout gives RESULT_ORGANIZATION_TIMEOUT and a non-OK
                        // reply gives RESULT_ORGANIZATION_FAIL. In both cases the operator key is
                        // never sent.
                        InitResult failure = isTimeout ? InitResult.RESULT_ORGANIZATION_TIMEOUT : InitResult.RESULT_ORGANIZATION_FAIL;
                        // This callback ran without the thread switch, so deliver applies
                        // onMainThread here.
                        deliver(onMainThread, () -> onResult.onResult(failure));
                        return;
                    }
                    // This request already delivers according to onMainThread, so onResult is
                    // called directly. A timeout takes precedence over any code; otherwise OK
                    // gives RESULT_SUCCESS.
                    request(LOCK, LockInfoCode.DSCP_CMD_LSI_SET_OPERATOR_KEY, operatorKey, DncpLockUtil::getOperateResult,
                            (keyTimeout, keyResult) -> onResult.onResult(keyTimeout ? InitResult.RESULT_OPERATE_KEY_TIMEOUT
                                    : keyResult == OperateResult.OK ? InitResult.RESULT_SUCCESS : InitResult.RESULT_OPERATE_KEY_FAIL),
                            onMainThread);
                }, false);
    }

    public static void lock(byte[] sessionCode, UUID lockId, byte[] operateKey, OnTimeoutResult<OperateResult> onResult, boolean onMainThread) {
        // Operator auth sends the operate key and the lock id with a zero user id. operateKey must
        // be 16 bytes to keep the payload at 58.
        authenticate(sessionCode, LockAction.LOCK, LockAuthType.OPERATOR, operateKey, lockId, null, onResult, onMainThread);
    }

    public static void unlock(byte[] sessionCode, UUID lockId, byte[] operateKey, OnTimeoutResult<OperateResult> onResult, boolean onMainThread) {
        authenticate(sessionCode, LockAction.UNLOCK, LockAuthType.OPERATOR, operateKey, lockId, null, onResult, onMainThread);
    }

    public static void lockWithEmpty(byte[] sessionCode, OnTimeoutResult<OperateResult> onResult, boolean onMainThread) {
        // UNKNOWN auth sends the key, the lock id and the user id all as zeros.
        authenticate(sessionCode, LockAction.LOCK, LockAuthType.UNKNOWN, null, null, null, onResult, onMainThread);
    }

    public static void unlockWithEmpty(byte[] sessionCode, OnTimeoutResult<OperateResult> onResult, boolean onMainThread) {
        authenticate(sessionCode, LockAction.UNLOCK, LockAuthType.UNKNOWN, null, null, null, onResult, onMainThread);
    }

    public static void clearLock(byte[] sessionCode, UUID userId, byte[] organizationKey, OnTimeoutResult<OperateResult> onResult, boolean onMainThread) {
        // ORGANIZATOR auth sends the organization key and the user id, with a zero lock id.
        authenticate(sessionCode, LockAction.CLEAR, LockAuthType.ORGANIZATOR, organizationKey, null, userId, onResult, onMainThread);
    }

    /**
     * AUTHENTICATE: session code (8), action (1), auth type (1), key (16), lock id (16), user id
     * (16), a missing one as zeros; reply: result code.
     */
    private static void authenticate(byte[] sessionCode, LockAction action, LockAuthType authType, byte[] key, UUID lockId,
                                     UUID userId, OnTimeoutResult<OperateResult> onResult, boolean onMainThread) {
        // 58 = 8 + 1 + 1 + 16 × 3. The action and auth-type values keep only their low 8 bits.
        ByteBuffer payload = ByteBuffer.allocate(58).put(sessionCode).put((byte) action.getValue()).put((byte) authType.getValue());
        // Zero filling keeps the lock id and user id at fixed offsets. A key that is given must be
        // exactly 16 bytes.
        payload.put(key == null ? new byte[16] : key);
        payload.put(lockId == null ? new byte[16] : ByteUtils.uuidToBytes(lockId));
        payload.put(userId == null ? new byte[16] : ByteUtils.uuidToBytes(userId));
        request(LOCK, LockInfoCode.DSCP_CMD_LSI_AUTHENTICATE, payload.array(), DncpLockUtil::getOperateResult, onResult, onMainThread);
    }

    private static OperateResult getOperateResult(byte[] data) {
        // Reads the first four reply bytes as a big-endian int. For example, FF FF FF CE gives
        // -50, which OperateResult maps to AUTHENTICATE_FAIL. A reply shorter than four bytes
        // throws BufferUnderflowException.
        return OperateResult.getOperateResult(ByteUtils.byte4ToIntBigEndian(data));
    }

    /**
     * Reads the id, then the name, and gives null when either reply is missing.
     */
    static <T> void getIdAndName(DncpAddress address, int idCmd, int nameCmd, BiFunction<UUID, String, T> info,
                                 OnResult<T> onResult, boolean onMainThread) {
        // The 16 bytes of the id reply become the UUID. This step is delivered without a thread
        // switch, so the name request follows at once.
        request(address, idCmd, null, ByteUtils::bytesToUuid, (idTimeout, id) -> {
            // id is null only after a timeout, because every reply that arrives is read.
            if (id == null) {
                // The name command is not sent, and onResult gets null on the chosen thread.
                deliver(onMainThread, () -> onResult.onResult(null));
                return;
            }
            // The name reply is decoded as UTF-8. A timeout gives null; otherwise info builds the
            // result from the id and the name.
            request(address, nameCmd, null, data -> new String(data, StandardCharsets.UTF_8),
                    (nameTimeout, name) -> onResult.onResult(name == null ? null : info.apply(id, name)), onMainThread);
        }, false);
    }

    /**
     * Sends cmd with its payload and hands the reply, read by reader, to onResult (null on a
     * timeout).
     */
    static <T> void request(DncpAddress address, int cmd, byte[] data, Function<byte[], T> reader,
                            OnTimeoutResult<T> onResult, boolean onMainThread) {
        // The filter takes the first incoming packet carrying the sent command as the reply, and
        // the wait is bounded by DSCPCode.TIME_OUT_TIME.
        BluetoothDispatch.getInstance().send(new DncpPacket(cmd, data, address), DSCPCode.TIME_OUT_TIME,
                packet -> packet.getCmd() == cmd, (isTimeout, packet) -> {
                    // reader runs only when a reply arrived, so a timeout skips decoding and
                    // yields null.
                    T result = isTimeout ? null : reader.apply(packet.getData());
                    deliver(onMainThread, () -> onResult.onResult(isTimeout, result));
                });
    }

    private static void deliver(boolean onMainThread, Runnable delivery) {
        if (onMainThread) {
            // Each call creates a new Handler and posts the callback to the main looper, so the
            // callback runs later, not within this call.
            new Handler(Looper.getMainLooper()).post(delivery);
        } else {
            // Otherwise the callback runs at once on the thread that delivered the reply.
            delivery.run();
        }
    }
}
