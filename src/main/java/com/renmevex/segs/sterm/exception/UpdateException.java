/*
 * Checked exception for remote update failures. Its public string constants give one fixed message
 * per failure kind, covering file, device, mode, flash, hash, version, data-exchange, timeout and
 * disconnect errors. A caller passes one of these constants, or any other text, to a constructor,
 * and getMessage returns that text. Because it extends Exception, any method that throws it must
 * declare it or catch it.
 */
package com.renmevex.segs.sterm.exception;

/**
 * 远程升级相关异常
 */
public class UpdateException extends Exception {

    /** 文件不存在 **/
    public static final String FILE_NOT_EXIST = "file is not exist!";

    /** 数据发送错误 **/
    public static final String DATA_WRITE_ERROR = "data send error!";

    /** 设备不存在 **/
    public static final String DEVICE_NOT_EXIST = "device not exist!";

    /** 未知模式 **/
    public static final String DEVICE_MODE_UNKNOWN = "device mode unknown!";

    /** 更新模式错误 **/
    public static final String UPDATE_MODE_ERROR = "update mode error!";

    /** 握手失败 **/
    public static final String ECHO_TEST_FAIL = "echo test fail!";

    /** 擦除出错 **/
    public static final String ERASE_FLASH_ERROR = "erase flash error!";

    /** 完整性检查出错 **/
    public static final String CHECK_INTEGRITY_ERROR = "check integrity error!";

    /** 模式改变出错 **/
    public static final String CHANGE_MODE_ERROR = "change mode error!";

    /** 更新类型错误 **/
    public static final String UPDATE_TYPE_ERROR = "update type error!";

    /** 更新版本错误 **/
    public static final String UPDATE_VERSION_ERROR = "update version error!";

    /** HASH校验失败 **/
    public static final String HASH_CHECK_ERROR = "hash check error!";

    /** 获取设备类型错误 **/
    public static final String DEVICE_TYPE_GET_FAIL = "device type get fail!";

    /** 获取分包大小失败 **/
    public static final String GET_MAX_SEGMENT_FAIL = "get max segment fail!";

    /** 获取版本号错误 **/
    public static final String GET_VERSION_FAIL = "get version fail!";

    /** 升级失败 **/
    public static final String UPGRADE_FAIL = "upgrade fail!";

    /** 数据交互-序号不一致 **/
    public static final String DUI_SEQ_ERROR = "seq error!";

    /** 数据交互-写入检验错误 **/
    public static final String DUI_WRITE_CHECK_ERROR = "write check error!";

    /** 数据交互-地址错误 **/
    public static final String DUI_ADDR_ERROR = "address error!";

    /** 数据交互-擦除参数错误 **/
    public static final String DUI_ERASE_PARAM_ERROR = "erase param error!";

    /** 数据交互-写入大小错误 **/
    public static final String DUI_WRITE_SIZE_ERROR = "write size error!";

    /** 数据交互-写入序号错误 **/
    public static final String DUI_WRITE_SEQ_ERROR = "write seq error!";

    /** 数据交互-写入空间错误 **/
    public static final String DUI_WRITE_BLANK_ERROR = "write blank error!";

    /** 超时 **/
    public static final String TIME_OUT_EXCEPTION = "time out exception!";

    /** 未知错误 **/
    public static final String UNKNOWN_ERROR = "unknown error";

    /** 锁链接断开 **/
    public static final String LOCK_DISCONNECT = "lock disconnect!";


    /**
     * Leaves the message null, so getMessage returns null and handlers that match on the constants
     * find no match.
     */
    public UpdateException() {
        super();
    }

    /**
     * Every constant above is distinct, so passing one lets a handler tell the failure apart by
     * comparing getMessage to it with equals.
     */
    public UpdateException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying exception so getCause returns it and its trace is printed after this
     * one.
     */
    public UpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
