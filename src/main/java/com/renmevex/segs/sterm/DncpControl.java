/*
 * Adapts the lock and key Bluetooth protocol utilities into callbacks that each report an integer
 * code, a message and an optional value. Most lock operations first fetch the lock's secure info
 * (status, locked flag, session code, lock id) and then branch on it, passing that session code to
 * the follow-up command. The mIniting flag is shared by every method that checks it: while a
 * registration is running, those operations return code 11 at once. Registration runs in this
 * order: fetch secure info, reject an already serving lock, assign an id if needed, then write
 * organization and operate-key data.
 */
package com.renmevex.segs.sterm;

import com.renmevex.segs.sterm.bluetooth.protocol.dncp.DncpKeyUtil;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.DncpLockUtil;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.LockSecureInfo;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.LockStatus;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.OperateResult;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.model.SensorStatus;
import com.renmevex.segs.sterm.callback.OnDncpOperateResult;
import com.renmevex.segs.sterm.callback.OnResult;
import com.renmevex.segs.sterm.callback.OnTimeoutResult;
import com.renmevex.segs.sterm.entity.InitResult;
import com.renmevex.segs.sterm.entity.KeyInfo;
import com.renmevex.segs.sterm.entity.LockInfo;
import com.renmevex.segs.sterm.entity.RegisterLockParameter;
import com.renmevex.segs.sterm.utils.ByteUtils;
import com.renmevex.segs.sterm.utils.LogUtils;

import java.util.UUID;

public class DncpControl {
    private static final String TAG = "DncpControl";

    /**
     * Set by registerLock once secure info arrives and cleared when registration ends (rejection,
     * id failure or the init result), so it spans several asynchronous callbacks; getLockInfo and
     * getKeyInfo do not consult it.
     */
    private boolean mIniting;

    /**
     * Failure to load the native library is only logged, not rethrown, so callers continue and any
     * later native call is where a missing library would surface.
     */
    public static void loadLibraries() {
        try {
            System.loadLibrary("rfodn");
            LogUtils.e("DncpControllpq", "loadLibraries: jni库加载成功");
        } catch (UnsatisfiedLinkError ule) {
            LogUtils.e("DncpControllpq", "loadLibraries: 失败，原因：" + ule);
        }
    }

    /**
     * Same code scheme as the public operations: 11 while registering, 1 on timeout, 2 when no
     * info came back, 0 with the info on success.
     */
    private void getSecureInfo(final OnDncpOperateResult<LockSecureInfo> onDncpOperateResult){
        if(mIniting){
            onDncpOperateResult.onResult(11, "设备正在注册中",null);
            return;
        }
        LogUtils.i("DncpControllpq", "——————获取锁具安全信息——————");
        DncpLockUtil.getSecureInfo(new OnTimeoutResult<LockSecureInfo>() {
            @Override
            public void onResult(boolean isTimeout, LockSecureInfo result) {
                if(isTimeout){
                    LogUtils.e("lpq","获取锁具安全信息超时");
                    onDncpOperateResult.onResult(1,"获取锁具安全信息超时",null);
                }else if(result == null){
                    LogUtils.e("lpq","获取锁具安全信息失败");
                    onDncpOperateResult.onResult(2,"获取锁具安全信息失败",null);
                }else {
                    LogUtils.i("DncpControllpq","onResult = "+result);
                    onDncpOperateResult.onResult(0,"获取锁具安全信息成功", result);
                }
            }
        });
    }

    /**
     * 单机开关锁
     * @param operateKey UUID
     * @param onDncpOperateResult  OnDncpOperateResult
     */
    public void lockOrUnlock(final UUID operateKey, final OnDncpOperateResult<Integer> onDncpOperateResult){
        // Reports an Integer that is 1 wherever an unlock succeeded and 2 wherever a lock
        // succeeded; the call toggles the lock based on its current isLocked flag rather than
        // taking a target state.
        if(mIniting){
            onDncpOperateResult.onResult(11, "设备正在注册中",null);
            return;
        }
        // 如果锁为空锁，需要直接开，或关锁
        DncpLockUtil.getSecureInfo(new OnTimeoutResult<LockSecureInfo>() {
            @Override
            public void onResult(boolean isTimeout, LockSecureInfo result) {
                if(isTimeout){
                    LogUtils.e("lpq","获取锁具安全信息超时");
                    onDncpOperateResult.onResult(1,"获取锁具安全信息超时",null);
                }else if(result == null){
                    LogUtils.e("lpq","获取锁具安全信息失败");
                    onDncpOperateResult.onResult(2,"获取锁具安全信息失败",null);
                }else{
                    // 如果是空锁
                    if(result.getStatus() == LockStatus.EMPTY){
                        // A lock in EMPTY status is switched without any key, so operateKey is
                        // ignored on this path and may be null.
                        switchEmptyLock(result,onDncpOperateResult);
                    }else{
                        // Any non-empty status needs a key; without one the call ends with code 10
                        // and no command is sent to the lock.
                        if(operateKey == null){
                            onDncpOperateResult.onResult(10,"锁具已注册，需要密钥才能开锁",null);
                            return;
                        }
                        switchLock(result,operateKey,onDncpOperateResult);
                    }
                }
            }
        });
    }

    /**
     * 获取传感器状态
     * @param onDncpOperateResult OnDncpOperateResult
     */
    public void getSensorStatus(final OnDncpOperateResult<SensorStatus> onDncpOperateResult){
        if(mIniting){
            onDncpOperateResult.onResult(11, "设备正在注册中",null);
            return;
        }
        readSensorStatus(onDncpOperateResult);
    }

    /**
     *  获取锁具信息
     * @param onDncpOperateResult OnDncpOperateResult
     */
    public void getLockInfo(final OnDncpOperateResult<LockInfo> onDncpOperateResult) {
        // Unlike the operations above, this read has no registration guard and no timeout branch:
        // a null result maps to code 31, anything else to 0 with the info.
        DncpLockUtil.getLockInfo(new OnResult<LockInfo>() {
            @Override
            public void onResult(LockInfo result) {
               LogUtils.i("DncpControllpq", "onResult: 锁具信息 = "+result);
               if(result == null){
                   onDncpOperateResult.onResult(31,"获取锁具信息失败",result);
               }else {
                   onDncpOperateResult.onResult(0,"获取锁具信息成功",result);
               }
            }
        }, true);
    }

    /**
     *  获取钥匙信息
     * @param onDncpOperateResult OnDncpOperateResult
     */
    public void getKeyInfo(final OnDncpOperateResult<KeyInfo> onDncpOperateResult) {
        DncpKeyUtil.getKeyInfo(new OnResult<KeyInfo>() {
            @Override
            public void onResult(KeyInfo result) {
               LogUtils.i("DncpControllpq", "onResult: 钥匙信息 = "+result);
               if(result == null){
                   onDncpOperateResult.onResult(31,"获取钥匙信息失败",result);
               }else {
                   onDncpOperateResult.onResult(0,"获取钥匙信息成功",result);
               }
            }
        },true);
    }

    /**
     *  注册锁具操作
     * @param registerLockParameter RegisterLockParameter
     * @param onDncpOperateResult OnDncpOperateResult
     */
    public void registerLock(final RegisterLockParameter registerLockParameter, final OnDncpOperateResult onDncpOperateResult) {
        // The raw callback type lets the same listener receive null as its value on every path.
        if(mIniting){
            onDncpOperateResult.onResult(11, "设备正在注册中",null);
            return;
        }

        DncpLockUtil.getSecureInfo(new OnTimeoutResult<LockSecureInfo>() {
            @Override
            public void onResult(boolean isTimeout, LockSecureInfo result) {
                if(isTimeout){
                    LogUtils.e("lpq","获取锁具安全信息超时");
                    onDncpOperateResult.onResult(1,"获取锁具安全信息超时",null);
                }else if(result == null){
                    LogUtils.e("lpq","获取锁具安全信息失败");
                    onDncpOperateResult.onResult(2,"获取锁具安全信息失败",null);
                }else{
                    // 已注册的锁具不能重复注册
                    mIniting = true;
                    // mIniting was set just before this check, so it must be cleared here before
                    // returning or every later guarded call would keep answering code 11.
                    if(result.getStatus() == LockStatus.SERVING){
                        mIniting = false;
                        onDncpOperateResult.onResult(21, "锁具已注册，不能重复注册",null);
                        return ;
                    }
                    // 初始化锁具时要验证锁具id是否需要进行设置
                    initLockIdCheck(result, registerLockParameter, onDncpOperateResult);
                }
                // Runs after whichever branch was taken, including timeout and null, so the log
                // line also appears on failures.
                LogUtils.i("DncpControllpq", "onResult = "+result);
            }
        });
    }

    /**
     * 清空锁具内的信息
     * @param organizationKey 组织密钥
     * @param onDncpOperateResult OnDncpOperateResult
     */
    public void resetLock(final UUID organizationKey, final OnDncpOperateResult onDncpOperateResult) {
        // organizationKey is converted to bytes in clearLock; the lock's session code comes from
        // the fresh secure info fetched here.
        if(mIniting){
            onDncpOperateResult.onResult(11, "设备正在注册中",null);
            return;
        }

        DncpLockUtil.getSecureInfo(new OnTimeoutResult<LockSecureInfo>() {
            @Override
            public void onResult(boolean isTimeout, LockSecureInfo result) {
                if(isTimeout){
                    LogUtils.e("lpq","获取锁具安全信息超时");
                    onDncpOperateResult.onResult(1,"获取锁具安全信息超时",null);
                }else if(result == null){
                    LogUtils.e("lpq","获取锁具安全信息失败");
                    onDncpOperateResult.onResult(2,"获取锁具安全信息失败",null);
                }else{
                    // 清空锁具
                    clearLock(result, organizationKey,onDncpOperateResult);
                }
                LogUtils.i("DncpControllpq", "onResult = "+result);
            }
        });
    }

    // 读取传感器状态
    private void readSensorStatus(final OnDncpOperateResult<SensorStatus> onDncpOperateResult) {
        // Codes here are 3 for timeout and 4 for no result, matching the command-level codes used
        // by the switch methods rather than the 1 and 2 used for secure-info failures.
        DncpLockUtil.getSensorStatus(new OnTimeoutResult<SensorStatus>() {
            @Override
            public void onResult(boolean isTimeout, SensorStatus result) {
                LogUtils.i("DncpControllpq", "onResult: "+result);
                if(isTimeout){
                    onDncpOperateResult.onResult(3,"获取锁具状态超时",null);
                }else if(result == null){
                    onDncpOperateResult.onResult(4,"获取锁具状态失败",null);
                }else{
                    onDncpOperateResult.onResult(0,"获取锁具状态成功",result);
                }
            }
        },true);
    }

    /**
     * Chooses unlock or lock from lockSecureInfo.isLocked(); for example a locked empty lock that
     * answers OK yields (0, value 1), while a timeout on that unlock yields (3, value 2), the
     * value the lock had before the attempt.
     */
    private void switchEmptyLock(final LockSecureInfo lockSecureInfo,OnDncpOperateResult<Integer> dncpOperateResult){
        if(lockSecureInfo.isLocked()){
            DncpLockUtil.unlockWithEmpty(lockSecureInfo.getSessionCode(), new OnTimeoutResult<OperateResult>() { // 开锁
                @Override
                public void onResult(boolean isTimeout, OperateResult result) {
                    if(isTimeout){
                        dncpOperateResult.onResult(3,"开锁超时",2);
                    }else if(result == null){
                        dncpOperateResult.onResult(4,"开锁失败",2);
                    }else{
                        if(result == OperateResult.OK){
                            dncpOperateResult.onResult(0,"开锁成功",1);
                        }else if(result == OperateResult.DOOR_POSITION_ERROR){
                            // DOOR_POSITION_ERROR is still counted as an unlock, so it gets the
                            // negative code -1 and value 1 instead of falling through to the
                            // generic branch.
                            dncpOperateResult.onResult(-1,"开锁成功，但门磁未连接",1);

                        }else{
                            // Other protocol results pass through their own numeric value and
                            // name, with no state value.
                            dncpOperateResult.onResult(result.getValue(),result.getName(),null);
                        }
                    }
                }
            },true);
        }else {
            DncpLockUtil.lockWithEmpty(lockSecureInfo.getSessionCode(), new OnTimeoutResult<OperateResult>() { // 上锁
                @Override
                public void onResult(boolean isTimeout, OperateResult result) {
                    if(isTimeout){
                        dncpOperateResult.onResult(3,"上锁超时",1);
                    }else if(result == null){
                        dncpOperateResult.onResult(4,"上锁失败",1);
                    }else{
                        if(result == OperateResult.OK){
                            dncpOperateResult.onResult(0,"上锁成功",2);
                        }else{
                            dncpOperateResult.onResult(result.getValue(),result.getName(),null);
                        }
                    }
                }
            },true);
        }
    }

    /**
     * Same toggle and reply codes as switchEmptyLock, but the command carries the lock id and the
     * operate key as bytes; here DOOR_POSITION_ERROR has no special case and goes through the
     * generic branch.
     */
    private void switchLock(final LockSecureInfo lockSecureInfo, final UUID operateKey, final OnDncpOperateResult onDncpOperateResult) {
        if(lockSecureInfo.isLocked()){
            DncpLockUtil.unlock(lockSecureInfo.getSessionCode(), lockSecureInfo.getLockId(), ByteUtils.uuidToBytes(operateKey), new OnTimeoutResult<OperateResult>() {
                @Override
                public void onResult(boolean isTimeout, OperateResult result) {
                    if(isTimeout){
                        onDncpOperateResult.onResult(3,"开锁超时",2);
                    }else if(result == null){
                        onDncpOperateResult.onResult(4,"开锁失败",2);
                    }else {
                        if(result == OperateResult.OK){
                            onDncpOperateResult.onResult(0,"开锁成功",1);
                        }else {
                            onDncpOperateResult.onResult(result.getValue(),result.getName(), null);
                        }

                    }
                }
            },true);
        }else{
            DncpLockUtil.lock(lockSecureInfo.getSessionCode(), lockSecureInfo.getLockId(), ByteUtils.uuidToBytes(operateKey), new OnTimeoutResult<OperateResult>() {
                @Override
                public void onResult(boolean isTimeout, OperateResult result) {
                    if(isTimeout){
                        onDncpOperateResult.onResult(3,"上锁超时",1);
                    }else if(result == null){
                        onDncpOperateResult.onResult(4,"上锁失败",1);
                    }else {
                        if(result == OperateResult.OK){
                            onDncpOperateResult.onResult(0,"上锁成功",2);
                        }else {
                            onDncpOperateResult.onResult(result.getValue(),result.getName(), null);
                        }

                    }
                }
            },true);
        }
    }

    /**
     * Written by the background thread in delayHandleLockResult; a set to true must happen during
     * that thread's two-second wait for handleLockSuccess to run.
     */
    private boolean isRealLocked;
    /**
     * For a lock attempt, OK or AUTHENTICATE_UNKNOW schedules a delayed check flagged as complete
     * success and DOOR_POSITION_ERROR one flagged otherwise; a timed-out lock attempt schedules
     * nothing.
     */
    private  void handleSwitchResult(final UUID lockId, boolean isLock, boolean isTimeout, OperateResult result, boolean isEmpty,boolean isBroken){
        if(isLock){
            if(!isTimeout){
                if(result == OperateResult.OK||result ==OperateResult.AUTHENTICATE_UNKNOW){
                    delayHandleLockResult(lockId,isEmpty,isBroken,result,true);
                }else if(result == OperateResult.DOOR_POSITION_ERROR){
                    delayHandleLockResult(lockId,isEmpty,isBroken,result,false);
                }else if(result == OperateResult.ERROR){
                }
            }
        }else{
            // On the unlock side a timeout is treated the same as OK and goes straight to
            // handleLockSuccess, with no delayed check.
            if(isTimeout || result == OperateResult.OK){
                // 开锁成功
                handleLockSuccess();
            }
        }
    }

    /**
     * Work runs on a new thread so the two-second wait does not block the protocol callback
     * thread; lockId, isEmpty, isBroken and result are accepted but only isCompleteSuccess affects
     * the outcome.
     */
    private void delayHandleLockResult(final UUID lockId,boolean isEmpty, boolean isBroken, OperateResult result,boolean isCompleteSuccess){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag first means only a set that happens after this thread starts
                // counts as a confirmed lock.
                isRealLocked = false;
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The flag is cleared again after use so a later check does not see a stale true.
                if(isRealLocked) {// 关锁成功
                    isRealLocked = false;
                    handleLockSuccess();
                }else {
                    // 开锁失败
                    if(isCompleteSuccess){
                        LogUtils.i("DncpControllpq", "run: 开锁失败");
                    }else{
                        LogUtils.i("DncpControllpq", "run: 开锁失败，门位置错误");
                    }
                }
            }
        }).start();
    }
    private void handleLockSuccess(){
    }


    /**
     * The caller has already set mIniting, so each failure path below must clear it.
     */
    private void initLockIdCheck(final LockSecureInfo lockSecureInfo, final RegisterLockParameter parameter, final OnDncpOperateResult onDncpOperateResult){
        LogUtils.i("lpq","检查锁具id是否需要进行设置");
        // A lock whose id is all ones is treated as new and gets a freshly generated id before any
        // registration data is written.
        if(lockSecureInfo.getLockId().toString().equalsIgnoreCase("ffffffff-ffff-ffff-ffff-ffffffffffff")){// 如果是新锁需要进行id的设置
            // The id is kept in a final local so the callback can copy it into lockSecureInfo once
            // the lock confirms it, letting initLockDetail send the new id.
            final UUID lockId = UUID.randomUUID();
            DncpLockUtil.setId(lockId, new OnTimeoutResult<Boolean>() {
                @Override
                public void onResult(boolean isTimeout, Boolean result) {
                    // Both a timeout and a false reply end registration with code 22.
                    if(isTimeout || !result){
                        mIniting = false;
                        onDncpOperateResult.onResult(22,"获取锁具ID失败",null);
                    }else{
                        lockSecureInfo.setLockId(lockId);
                        initLockDetail(lockSecureInfo,parameter, onDncpOperateResult);

                    }
                }
            },true);
        }else{
            initLockDetail(lockSecureInfo,parameter, onDncpOperateResult);
        }
    }
    /**
     * Final registration step; whatever InitResult arrives, mIniting is cleared after the listener
     * is called.
     */
    private void initLockDetail(LockSecureInfo lockSecureInfo, final RegisterLockParameter parameter, final OnDncpOperateResult onDncpOperateResult) {
        LogUtils.d("lpq","开始将信息写入到锁具中");
        // Sends a new random UUID together with the session code, organization id and key, lock id
        // and operate key in one init request.
        DncpLockUtil.initLock(UUID.randomUUID(), lockSecureInfo.getSessionCode(), parameter.getOrganizationId(),
                parameter.getOrganizationKey(), lockSecureInfo.getLockId(), parameter.getOperateKey(), new OnResult<InitResult>() { // 进行初始化
                    @Override
                    public void onResult(InitResult result) {
                        String failReason = null;
                        if(result == InitResult.RESULT_SUCCESS){ // 初始化成功
                            LogUtils.i("DncpControllpq","onResult: operateKey = "+parameter.getOperateKey());
                            onDncpOperateResult.onResult(0,"注册锁具成功",null);
                        }else{
                            // Only the four named failures get a message; any other non-success
                            // result leaves failReason null, so the listener gets code 5 with a
                            // null message.
                            switch (result) {
                                case RESULT_ORGANIZATION_FAIL:
                                    failReason = "设置组织信息失败";
                                    break;
                                case RESULT_OPERATE_KEY_FAIL:
                                    failReason = "设置操作密钥失败";
                                    break;
                                case RESULT_ORGANIZATION_TIMEOUT:
                                    failReason = "设置组织信息超时";
                                    break;
                                case RESULT_OPERATE_KEY_TIMEOUT:
                                    failReason = "设置操作密钥超时";
                                    break;
                                default:
                                    break;
                            }
                            // All initialization failures share code 5; the specific cause is only
                            // in the message text.
                            onDncpOperateResult.onResult(5,failReason,null);
                        }
                        mIniting = false;
                    }
                },true);
    }

    // 清空锁具信息
    private void clearLock(final LockSecureInfo secureInfo, UUID organizationKey, final OnDncpOperateResult onDncpOperateResult) {
        // Uses the session code from the secure info just read plus a new random UUID; results map
        // to 3 for timeout, 4 for no result, 0 for OK and the protocol's own value otherwise.
        DncpLockUtil.clearLock(secureInfo.getSessionCode(), UUID.randomUUID(), ByteUtils.uuidToBytes(organizationKey), new OnTimeoutResult<OperateResult>() {
            @Override
            public void onResult(boolean isTimeout, OperateResult result) {
                if(isTimeout){
                    onDncpOperateResult.onResult(3,"清空锁具超时",null);
                }else if(result == null){
                    onDncpOperateResult.onResult(4,"清空锁具失败",null);
                }else{
                    if(result == OperateResult.OK){
                        onDncpOperateResult.onResult(0,"清空锁具成功",null);
                    }else{
                        onDncpOperateResult.onResult(result.getValue(),result.getName(),null);
                    }
                }
            }
        },true);
    }

}
