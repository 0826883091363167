package com.renmevex.segs.sterm.entity;

/**
 * 初始化网络结果
 */
public enum InitResult {
    /** 注册组织imac超时 **/
    RESULT_ORGANIZATION_TIMEOUT,
    /** 注册设备imac超时 **/
    RESULT_OPERATE_KEY_TIMEOUT,
    /** 注册完成 **/
    RESULT_SUCCESS,
    /** 注册设备imac失败 **/
    RESULT_OPERATE_KEY_FAIL,
    /** 注册组织imac失败 **/
    RESULT_ORGANIZATION_FAIL
}
