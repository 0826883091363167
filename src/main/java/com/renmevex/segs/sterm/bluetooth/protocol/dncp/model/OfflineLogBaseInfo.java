/*
 * Decodes the three identifiers at the start of an offline log record: user, terminal and
 * authorisation, each a 16-byte UUID.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.model;

import com.renmevex.segs.sterm.utils.ByteUtils;

import java.util.UUID;

/**
 * 离线记录基类信息

 */
public class OfflineLogBaseInfo {

    private UUID userId;
    private UUID terminalId;
    private UUID authId;

    /**
     * Reads bytes 0 to 15, 16 to 31 and 32 to 47 in turn, so the input needs at least 48 bytes.
     * Any error raised on a shorter array goes to the caller.
     */
    public static OfflineLogBaseInfo parseOf(byte[] bytes){
        OfflineLogBaseInfo log = new OfflineLogBaseInfo();
        log.setUserId(ByteUtils.bytesToUuid(ByteUtils.subBytes(bytes,0,16)));
        log.setTerminalId(ByteUtils.bytesToUuid(ByteUtils.subBytes(bytes,16,16)));
        log.setAuthId(ByteUtils.bytesToUuid(ByteUtils.subBytes(bytes,32,16)));
        return log;
    }


    /**
     * Gives a new UUID(0,0) in place of a null user id; getTerminalId does the same, but getAuthId
     * can return null.
     */
    public UUID getUserId() {
        return userId ==null ? new UUID(0,0):userId;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    public UUID getTerminalId() {
        return terminalId==null ? new UUID(0,0):terminalId;
    }

    public void setTerminalId(UUID terminalId) {
        this.terminalId = terminalId;
    }

    public UUID getAuthId() {
        return authId;
    }

    public void setAuthId(UUID authId) {
        this.authId = authId;
    }
}
