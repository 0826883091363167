/*
 * Lombok @Data gives these final fields an (id, name) constructor and getters.
 */
package com.renmevex.segs.sterm.entity;

import java.util.UUID;

import lombok.Data;

/**
 * 锁具信息：锁具ID与名称
 */
@Data
public class LockInfo {
    private final UUID id;
    private final String name;
}
