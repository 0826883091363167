/*
 * Lombok @Data supplies the (address, data) constructor, getters, equals and hashCode.
 */
package com.renmevex.segs.sterm.entity;

import lombok.Data;

/**
 * 升级文件中的一段程序数据：写入地址与数据
 */
@Data
public class SegmentData {
    private final int address;
    private final byte[] data;
}
