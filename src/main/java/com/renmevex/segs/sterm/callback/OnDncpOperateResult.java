package com.renmevex.segs.sterm.callback;

/**
 * DncpControl的操作结果：code 0 表示成功，msg 为说明，data 为结果数据
 */
public interface OnDncpOperateResult<T> {
    void onResult(int code, String msg, T data);
}
