/*
 * Parses a secure-session reply into two flags, a user ID, an eight-byte session code, a
 * disconnect code and the negotiated MTU. A running index walks the fields in order, and the
 * result is logged.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dscp.model;

import com.stag.bluetooth.util.LogUtils;
import com.renmevex.segs.sterm.utils.ByteUtils;

import lombok.Data;

@Data
public class SecureInfo {
    /* 是否设置成功, 0 表示设置成功 */
    private boolean isSetSucceed;
    /* 锁状态, 0 表示已锁 */
    private boolean isLocked;
    /* 用户 ID */
    private int userId;
    /* 会话随机码 */
    private byte[] sessionCode;
    /* 上次断开原因 */
    private int lastDisconnectCode;
    /* 蓝牙协商MTU */
    private int bleMTU;

    public static SecureInfo create(byte[] recvCmdData) {
        SecureInfo secureInfo = new SecureInfo();
        int i = 0;
        secureInfo.isSetSucceed = recvCmdData[i++] == 0;
        secureInfo.isLocked = recvCmdData[i++] == 0;
        // With i at 2, the slice starts at offset 2 and the index then skips four bytes, so the
        // session code occupies offsets 6 to 13.
        secureInfo.userId = ByteUtils.byte4ToIntBigEndian(ByteUtils.subBytes(recvCmdData, i, i + 2));
        i += 4;
        secureInfo.sessionCode = ByteUtils.subBytes(recvCmdData, i, 8);
        i += 8;
        secureInfo.lastDisconnectCode = recvCmdData[i];
        i++;
        // Masking with 0xff keeps the MTU unsigned, in the range 0 to 255, whereas
        // lastDisconnectCode is sign-extended. Offset 15 must exist in the array.
        secureInfo.bleMTU = recvCmdData[i] & 0xff;
        LogUtils.d("SecureInfo", "create: isSetSucceed=" + secureInfo.isSetSucceed + ", isLocked="
                + secureInfo.isLocked + ", userId=" + secureInfo.userId + ", lastDisconnectCode="
                + secureInfo.lastDisconnectCode + ", bleMTU=" + secureInfo.bleMTU);
        return secureInfo;
    }
}
