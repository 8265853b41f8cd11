package com.wellatro.framework.mobile.photoalbum;

import android.util.Log;

/**
 * @ClassName: LogUtil
 * @Description: 日志工具类
 */
public class LogUtil {
    /**
     * 是否输出日志
     */
    public static boolean isPrintLog = false;

    /**
     * 打印日志
     *
     * @param tag TAG
     * @param msg 日志内容
     */
    public static void printLog(String tag, String msg) {
        // Off by default; init sets it, and every printLog call checks it first.
        if (isPrintLog) {
            Log.d(tag, msg);
        }
    }
}
