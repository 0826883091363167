package com.renmevex.segs.sterm.entity;

/**
 * 分合闸锁相关结果
 */
public enum SwitchLockResult {
    /** 超时 **/
    RESULT_TIMEOUT,
    /** 设置分闸锁成功 **/
    RESULT_LOCK_SUCCESS,
    /** 设置解锁成功 **/
    RESULT_UNLOCK_SUCCESS,
    /** 设置分闸锁失败 **/
    RESULT_LOCK_FAIL,
    /** 设置解锁失败 **/
    RESULT_UNLOCK_FAIL
}
