/*
 * Reads an upgrade file's header through native code and turns it into an UpgHeader, or throws
 * UpdateException. getHeader first calls parserFile, then reads the type, mode and version through
 * native getters. It validates each value and calls closeFile before every throw and after
 * success. Other native getters expose the segment count, segment data and total file length, and
 * all callers share one instance through getInstance.
 */
package com.renmevex.segs.sterm.bluetooth.protocol.dncp;

import android.text.TextUtils;

import com.renmevex.segs.sterm.bluetooth.protocol.dncp.entity.DeviceRunMode;
import com.renmevex.segs.sterm.bluetooth.protocol.dncp.entity.UpgHeader;
import com.renmevex.segs.sterm.entity.SegmentData;
import com.renmevex.segs.sterm.exception.UpdateException;
import com.renmevex.segs.sterm.utils.LogUtils;
import com.renmevex.segs.sterm.utils.SDCardUtils;

public class UpgParser {
    /**
     * Result codes of parserFile; its byte return is widened to int before it is compared with
     * these.
     */
    public static final int OK = 0x01;
    public static final int NO_FILE = 0x02;
    public static final int HASH_CHECK_ERROR = 0x03;

    private static final String TAG = "UpgParser";

    /**
     * Shared instance, created on the first call to getInstance.
     */
    private static UpgParser upgParser;

    private UpgParser() {

    }

    public static UpgParser getInstance() {
        if (upgParser == null) {
            synchronized (UpgParser.class) {
                upgParser = new UpgParser();
            }
        }
        return upgParser;
    }


    public UpgHeader getHeader(String filePath) throws UpdateException {
        UpgHeader upgHeader = new UpgHeader();

        // Any result other than OK or NO_FILE is reported as HASH_CHECK_ERROR; for example, a
        // result of 0x03 or 0x7F leads to that exception.
        int res = parserFile(filePath);
        if(res == OK) {
            String type = getType();

            // TextUtils.isEmpty is true for both null and "", so a missing type is rejected the
            // same way as an empty one.
            if(TextUtils.isEmpty(type)) {
                closeFile(filePath);
                LogUtils.d(TAG, UpdateException.UPDATE_TYPE_ERROR);
                throw new UpdateException(UpdateException.UPDATE_TYPE_ERROR);
            } else {
                upgHeader.setType(type);
            }

            // The mode must equal the name of APPLICATION or UPDATER; any other mode, or none, is
            // rejected.
            String mode = getMode();
            if(DeviceRunMode.APPLICATION.getName().equals(mode))
            {
                upgHeader.setMode(DeviceRunMode.APPLICATION);
            }
            else if(DeviceRunMode.UPDATER.getName().equals(mode)){
                upgHeader.setMode(DeviceRunMode.UPDATER);
            }
            else{
                closeFile(filePath);
                LogUtils.d(TAG, UpdateException.UPDATE_MODE_ERROR);
                throw new UpdateException(UpdateException.UPDATE_MODE_ERROR);
            }

            // The version follows the same rule as the type: null or empty throws
            // UPDATE_VERSION_ERROR.
            String version = getVersion();
            if(TextUtils.isEmpty(version)) {
                closeFile(filePath);
                LogUtils.d(TAG, UpdateException.UPDATE_VERSION_ERROR);
                throw new UpdateException(UpdateException.UPDATE_VERSION_ERROR);
            } else {
                upgHeader.setVersion(version);
            }
            // The success path closes the file using SDCardUtils.getAbsolutePath(filePath), while
            // each failure path passes filePath as given.
            closeFile(SDCardUtils.getAbsolutePath(filePath));
        }
        else
        {
            // The file is closed even when parsing failed, before the exception is chosen.
            closeFile(filePath);
            if(res == NO_FILE) {
                LogUtils.d(TAG,UpdateException.FILE_NOT_EXIST);
                throw new UpdateException(UpdateException.FILE_NOT_EXIST);
            }
            LogUtils.d(TAG,UpdateException.HASH_CHECK_ERROR);
            throw new UpdateException(UpdateException.HASH_CHECK_ERROR);
        }

        // Reached only when the type, mode and version were all accepted.
        return upgHeader;
    }

    /**
     * 解析升级文件
     * @return OK、NO_FILE 或 HASH_CHECK_ERROR
     */
    public native byte parserFile(String filePath);

    public native byte closeFile(String filePath);

    public native byte getSegmentCount();

    public native SegmentData getSegmentData(byte segmentIndex);
    public native String getType();
    public native String getMode();
    public native String getVersion();
    public native int getFileTotalLength();
}
