/*
 * Turns the integer result code of a lock operation into a named outcome, falling back to
 * AUTHENTICATE_UNKNOW for codes it does not know.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.model;

/**
 * 蓝牙锁操作结果
 * <p>
 * 0x0000: 操作成功
 * -1: 操作错误
 * 0x0700：把手位置错误
 * 0x0701：锁舌位置错误
 * 0x0702：门位置错误
 * <p>
 * -50:验证失败
 * -5:钥接触不良
 * 其他值：未知
 */
public enum OperateResult {

    OK("认证成功",0x0000), ERROR("操作错误",-1), HANDLE_POSITION_ERROR("把手位置错误",0x0700), BOLT_POSITION_ERRO("锁舌位置错误",
            0x0701),DOOR_POSITION_ERROR("门位置错误",0x0702),AUTHENTICATE_FAIL("认证失败", -50),AUTHENTICATE_RESET("钥匙接触不良", -5),
    AUTHENTICATE_UNKNOW("位置错误",0xFFFF);

    private String name;
    private int value;

    OperateResult(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Scans the constants' current values in order. For example, 0x0701 gives BOLT_POSITION_ERRO,
     * while 0x0703 matches nothing and returns AUTHENTICATE_UNKNOW. That fallback's own value
     * 0xFFFF is 65535 as an int, not -1, so -1 maps to ERROR.
     */
    public static OperateResult getOperateResult(int value) {
        for (OperateResult operateResult : values()){
            if (operateResult.getValue() == value) {
                return operateResult;
            }
        }
        return AUTHENTICATE_UNKNOW;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
