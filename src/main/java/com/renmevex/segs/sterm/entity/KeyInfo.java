/*
 * Lombok @Data gives these final fields an (id, name) constructor and getters.
 */
package com.renmevex.segs.sterm.entity;

import java.util.UUID;

import lombok.Data;

/**
 * 钥匙信息：钥匙ID与名称
 */
@Data
public class KeyInfo {
    private final UUID id;
    private final String name;
}
