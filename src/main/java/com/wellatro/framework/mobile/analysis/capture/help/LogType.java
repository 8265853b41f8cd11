/*
 * Maps log kinds to integer codes: ONLINE gives 1, while OFFLINE or null gives 2.
 */
package com.wellatro.framework.mobile.analysis.capture.help;

public enum LogType {
    /** 在线日志 */
    ONLINE,
    /** 离线日志 */
    OFFLINE;

    public static int toCode(LogType type) {
        if (ONLINE.equals(type))
            return 1;
        return 2;
    }
}
