package com.renmevex.segs.sterm.callback;

/**
 * 带超时标志的结果回调，超时时 result 为 null
 */
public interface OnTimeoutResult<T> {
    void onResult(boolean isTimeout, T result);
}
