package com.renmevex.segs.sterm.bluetooth.protocol.dncp;

import com.renmevex.segs.sterm.bluetooth.packet.DncpAddress;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.cmd.KeyInfoCode;
import com.renmevex.segs.sterm.callback.OnResult;
import com.renmevex.segs.sterm.entity.KeyInfo;

/**
 * 钥匙端接口(KeyInformationInterface)的命令，sent as DncpLockUtil sends the lock's.
 */
public class DncpKeyUtil {
    /** From the app (0x00 0x00) to the key (0x01 0x00). */
    private static final DncpAddress KEY = new DncpAddress((byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00);

    // GET_ID: no payload; reply: the 16-byte id. GET_NAME: no payload; reply: the UTF-8 name.
    public static void getKeyInfo(OnResult<KeyInfo> onResult, boolean onMainThread) {
        DncpLockUtil.getIdAndName(KEY, KeyInfoCode.DSCP_CMD_KSI_GET_ID, KeyInfoCode.DSCP_CMD_KSI_GET_NAME, KeyInfo::new,
                onResult, onMainThread);
    }
}
