package com.renmevex.segs.sterm.callback;

/**
 * 结果回调，未得到结果时 result 为 null
 */
public interface OnResult<T> {
    void onResult(T result);
}
