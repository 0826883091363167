/*
 * Holds a lock's capabilities, state and identity, decoded from a byte response by the static
 * getLockSecureInfo, which fills a new instance through its setters. Callers read the results
 * through the getters. The parser reads fixed offsets: capability bits in bytes 0 and 1, status in
 * byte 2, lock state in byte 3, two 16-byte UUIDs, two 2-byte ids and a trailing 8-byte session
 * code. A parse that throws yields null, not a partly filled object.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.model;

import com.renmevex.segs.sterm.utils.ByteUtils;
import com.renmevex.segs.sterm.utils.LogUtils;

import java.util.Arrays;
import java.util.UUID;

/**
 * 锁状态结构

 */

public class LockSecureInfo {
    private UUID lockId;
    private UUID orgCode;
    private int secureId;
    private int orgSecureId;
    private LockStatus status;
    private boolean isLocked;
    private boolean isBroken;
    private String reserved;
    /**
     * Public, and also reached through getSessionCode and setSessionCode; the parser stores the
     * array that ByteUtils.subBytes returns.
     */
    public byte[] sessionCode;//会话码

    /**
     * Each capability flag below stays false unless the parser sees a non-zero bit entry for it.
     */
    private boolean hasLockControl;//有没有锁舌控制
    private boolean hasLockDetect;//是否有锁舌到位检测
    private boolean hasUnlockDetect;//是否有开锁位检测
    private boolean hasHandleDetect;//是否有把手检测
    private boolean hasDoorDetect;//是否有门磁检测
    private boolean needExternalIndication;//是否需要外部指示

    /**
     * res must not be null, because res.length is read outside the try block. An empty array skips
     * parsing and returns null. Any exception while decoding, such as an index error on a short
     * array, is caught and logged, and the result becomes null.
     */
    public static LockSecureInfo getLockSecureInfo(byte[] res) {
        LockSecureInfo lockSecureInfo = null;
        if (res.length != 0) {
            try {
                LogUtils.d("lpq", "########### PARSE START ");
                lockSecureInfo = new LockSecureInfo();
                // Entries 0 to 4 of the bit array for byte 0 set the five control and detection
                // flags; each is true when non-zero.
                byte[] firstByte = ByteUtils.getByteBits(res[0]);

                lockSecureInfo.setHasLockControl(firstByte[0] !=0);
                lockSecureInfo.setHasLockDetect(firstByte[1] !=0);
                lockSecureInfo.setHasUnlockDetect(firstByte[2] !=0);
                lockSecureInfo.setHasHandleDetect(firstByte[3] !=0);
                lockSecureInfo.setHasDoorDetect(firstByte[4] !=0);

                // Only entry 0 of byte 1's bits is used, for the external-indication flag.
                byte[] secondByte = ByteUtils.getByteBits(res[1]);
                lockSecureInfo.setNeedExternalIndication(secondByte[0] != 0);

                // res[2] is a signed byte, so codes such as 3, or any negative value, fall to
                // UNKNOWN.
                switch (res[2]) {
                    case 0:
                        lockSecureInfo.setStatus(LockStatus.EMPTY);
                        break;
                    case 1:
                        lockSecureInfo.setStatus(LockStatus.DEPLORED);
                        break;
                    case 2:
                        lockSecureInfo.setStatus(LockStatus.SERVING);
                        break;
                    default:
                        lockSecureInfo.setStatus(LockStatus.UNKNOWN);
                        break;
                }
                // Byte 3 sets two flags. 0 means unlocked and not broken, 1 means locked only, 2
                // means both locked and broken, and any other non-zero value means locked only.
                lockSecureInfo.setIsLocked(res[3] != 0);

                lockSecureInfo.setIsBroken(res[3] == 2);


                // Lock id and org code are consecutive 16-byte blocks at offsets 4 and 20, ending
                // at index 35.
                lockSecureInfo.setLockId(ByteUtils.bytesToUuid(ByteUtils.subBytes(res, 4, 16)));

                lockSecureInfo.setOrgCode(ByteUtils.bytesToUuid(ByteUtils.subBytes(res, 20, 16)));

                // Both two-byte ids are unsigned, 0 to 65535.
                lockSecureInfo.setSecureId(ByteUtils.bytes2ToInt(ByteUtils.subBytes(res, 36, 2)));
                lockSecureInfo.setOrgSecureId(ByteUtils.bytes2ToInt(ByteUtils.subBytes(res, 38, 2)));

                // The session code is taken from the last 8 bytes, wherever the payload ends, not
                // from a fixed offset. For a 48-byte response it is bytes 40 to 47. For a 40-byte
                // response it is bytes 32 to 39, which overlap both two-byte ids.
                lockSecureInfo.setSessionCode(ByteUtils.subBytes(res, res.length - 8, 8));

            } catch (Exception e) {
                LogUtils.d("lpq","########### PARSE ERROR "+e.toString());
                lockSecureInfo = null;
            }
        }
        return lockSecureInfo;
    }

    @Override
    public String toString() {
        // The session code goes through Arrays.toString so its bytes print as numbers.
        return "LockSecureInfo{" +
                "hasDoorDetect=" + hasDoorDetect +
                ", lockId=" + lockId +
                ", orgCode=" + orgCode+
                ", secureId=" + secureId +
                ", orgSecureId=" + orgSecureId +
                ", status=" + status +
                ", isLocked=" + isLocked +
                ", isBroken=" + isBroken +
                ", reserved='" + reserved + '\'' +
                ", sessionCode=" + Arrays.toString(sessionCode) +
                ", hasLockControl=" + hasLockControl +
                ", hasLockDetect=" + hasLockDetect +
                ", hasUnlockDetect=" + hasUnlockDetect +
                ", hasHandleDetect=" + hasHandleDetect +
                ", needExternalIndication=" + needExternalIndication +
                '}';
    }

    public boolean isHasDoorDetect() {
        return hasDoorDetect;
    }

    public void setHasDoorDetect(boolean hasDoorDetect) {
        this.hasDoorDetect = hasDoorDetect;
    }

    public boolean isHasHandleDetect() {
        return hasHandleDetect;
    }

    public void setHasHandleDetect(boolean hasHandleDetect) {
        this.hasHandleDetect = hasHandleDetect;
    }

    public boolean isHasLockControl() {
        return hasLockControl;
    }

    public void setHasLockControl(boolean hasLockControl) {
        this.hasLockControl = hasLockControl;
    }

    public boolean isHasLockDetect() {
        return hasLockDetect;
    }

    public void setHasLockDetect(boolean hasLockDetect) {
        this.hasLockDetect = hasLockDetect;
    }

    public boolean isHasUnlockDetect() {
        return hasUnlockDetect;
    }

    public void setHasUnlockDetect(boolean hasUnlockDetect) {
        this.hasUnlockDetect = hasUnlockDetect;
    }

    public boolean isBroken() {
        return isBroken;
    }

    public void setIsBroken(boolean broken) {
        isBroken = broken;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean locked) {
        isLocked = locked;
    }

    public UUID getLockId() {
        return lockId;
    }

    public void setLockId(UUID lockId) {
        this.lockId = lockId;
    }

    public boolean isNeedExternalIndication() {
        return needExternalIndication;
    }

    public void setNeedExternalIndication(boolean needExternalIndication) {
        this.needExternalIndication = needExternalIndication;
    }

    public UUID getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(UUID orgCode) {
        this.orgCode = orgCode;
    }

    public int getOrgSecureId() {
        return orgSecureId;
    }

    public void setOrgSecureId(int orgSecureId) {
        this.orgSecureId = orgSecureId;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public int getSecureId() {
        return secureId;
    }

    public void setSecureId(int secureId) {
        this.secureId = secureId;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show in this object.
     */
    public byte[] getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(byte[] sessionCode) {
        this.sessionCode = sessionCode;
    }

    public LockStatus getStatus() {
        return status;
    }

    public void setStatus(LockStatus status) {
        this.status = status;
    }
}
