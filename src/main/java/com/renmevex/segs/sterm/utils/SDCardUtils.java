package com.renmevex.segs.sterm.utils;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径工具
 */
public class SDCardUtils {
    /**
     * A relative path is resolved under the external storage directory; an absolute one is
     * returned as given.
     */
    public static String getAbsolutePath(String path) {
        if (new File(path).isAbsolute()) {
            return path;
        }
        return new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath();
    }
}
