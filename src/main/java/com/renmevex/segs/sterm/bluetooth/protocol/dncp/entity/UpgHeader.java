/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for these fields.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp.entity;

import lombok.Data;

/**
 * 升级文件头：类型、运行模式与版本
 */
@Data
public class UpgHeader {
    private String type;
    private DeviceRunMode mode;
    private String version;
}
