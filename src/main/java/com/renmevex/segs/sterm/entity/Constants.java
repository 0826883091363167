/*
 * Defines three public string constants, each equal to its own name.
 */
package com.renmevex.segs.sterm.entity;

/**
 * Entity类中的常量字段
 */
public class Constants {
    public static final String ORGKEY = "ORGKEY";
    public static final String OPTKEY = "OPTKEY";
    public static final String SUPKEY = "SUPKEY";
}
