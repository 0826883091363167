/*
 * Mutable holder for an organization id and two UUID keys. The constructor fills all three, and
 * each can later be read or replaced through its getter and setter.
 */
package com.renmevex.segs.sterm.entity;

import java.util.UUID;

/**
 * 注册前向跳闸锁下发的参数
 */
public class RegisterLockParameter {
    /** 组织ID **/
    protected short organizationId;
    /** 组织私钥 **/
    protected UUID organizationKey;
    /** 操作私钥 **/
    protected UUID operateKey;

    /**
     * Stores the references as given, without checks, so either key may be null.
     */
    public RegisterLockParameter(short organizationId, UUID organizationKey, UUID operateKey) {
        this.organizationId = organizationId;
        this.organizationKey = organizationKey;
        this.operateKey = operateKey;
    }

    public short getOrganizationId() {
        return organizationId;
    }

    /**
     * A short limits ids to -32768..32767. A caller casting a larger int wraps around, e.g. 40000
     * becomes -25536.
     */
    public void setOrganizationId(short organizationId) {
        this.organizationId = organizationId;
    }

    public UUID getOrganizationKey() {
        return organizationKey;
    }

    public void setOrganizationKey(UUID organizationKey) {
        this.organizationKey = organizationKey;
    }

    public UUID getOperateKey() {
        return operateKey;
    }

    /**
     * Replaces only the operate key. The organization key and id stay as they were.
     */
    public void setOperateKey(UUID operateKey) {
        this.operateKey = operateKey;
    }
}
