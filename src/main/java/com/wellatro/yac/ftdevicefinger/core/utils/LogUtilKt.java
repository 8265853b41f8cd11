/*
 * Holds one LogUtil instance, fetched once at class load and exposed through getFtLog.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

public final class LogUtilKt {
    public static final LogUtil FtLog;

    static {
        FtLog = LogUtil.Companion.getINSTANCE();
    }

    public static final LogUtil getFtLog() {
        return FtLog;
    }
}
