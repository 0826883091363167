/*
 * Four lock states, declared in the order EMPTY, DEPLORED, SERVING, UNKNOWN.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.model;

/**
 * 锁具状态：空锁、已部署（已写入组织信息）、服务中（已注册）、未知
 */
public enum LockStatus {
    EMPTY, DEPLORED, SERVING, UNKNOWN
}
