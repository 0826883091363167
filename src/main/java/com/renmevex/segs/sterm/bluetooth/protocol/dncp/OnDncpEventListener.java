/*
 * Listener methods that DncpProtocol.parse wraps as callbacks for lock connect, disconnect,
 * low-power, locked and unlocked events.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp;

import com.stag.bluetooth.protocol.OnEventListener;

public interface OnDncpEventListener extends OnEventListener {
    void onDncpLockConnect();

    void onDncpLockDisconnect();

    void onDncpLowPower();

    // 关锁动作
    void onDncpLock();

    // 开锁动作
    void onDncpUnlock();
}
