/*
 * Provides one process-wide logger that sends each message to a system logger and, when the file
 * log level allows it, to a dispatcher over one shared file writer built in the static block.
 * getInstance lazily creates the instance and arms a one-time header; the first writeLog
 * afterwards records the package name and SDK version at level 32. reset releases the dispatcher
 * and drops the instance, so the next call starts over with a new header.
 */
package com.tencent.open.log;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class SdkLogger {

    public static final LogFileWriter logWriter;
    public static boolean initialized;
    public static volatile SdkLogger instance;
    /**
     * Every instance wraps the same static file writer, so an instance created after reset writes
     * to the same file.
     */
    public LogDispatcher writer = new LogDispatcher(logWriter);

    static {
        int logCount = LogConfig.logCount;
        long maxLogFileSize = LogConfig.maxLogFileSize;
        File logFile = getLogFile();
        logWriter = new LogFileWriter(logFile, logCount, LogConfig.blockSize, LogConfig.bufferSize, LogConfig.tracerName, LogConfig.flushInterval, 10, LogConfig.fileExtension, maxLogFileSize);
    }

    /**
     * 获取 SdkLogger 单例对象
     */
    public static SdkLogger getInstance() {
        // Double-checked locking; instance being volatile lets the unlocked first check see a
        // fully built object.
        if (instance == null) {
            synchronized (SdkLogger.class) {
                if (instance == null) {
                    instance = new SdkLogger();
                    // Set inside the lock, so the header is armed once per new instance.
                    initialized = true;
                }
            }
        }
        return instance;
    }

    /**
     * 记录VERBOSE日志
     */
    public static final void logVerbose(String tag, String msg) {
        // Levels are powers of two: 1 trace, 2 verbose, 4 info, 8 debug, 16 error; 32 is used only
        // for the header.
        getInstance().writeLog(2, tag, msg, null);
    }

    /**
     * 记录INFO日志
     */
    public static final void logInfo(String tag, String msg) {
        getInstance().writeLog(4, tag, msg, null);
    }

    /**
     * 记录DEBUG日志
     */
    public static final void logDebug(String tag, String msg) {
        getInstance().writeLog(8, tag, msg, null);
    }

    /**
     * 记录ERROR日志
     */
    public static final void logError(String tag, String msg) {
        getInstance().writeLog(16, tag, msg, null);
    }

    /**
     * 记录ERROR日志，并带异常堆栈
     */
    public static final void logErrorWithThrowable(String tag, String msg, Throwable tr) {
        getInstance().writeLog(16, tag, msg, tr);
    }

    /**
     * 获取默认终端日志文件路径
     */
    public static File getLogFile() {
        String fileName = LogConfig.logPath;
        AppServices.SdkConfig sdkConfig = AppServices.SdkSettings.getConfig();
        // A null config counts as low frequency, so the file goes to internal storage.
        boolean isHighFrequency = sdkConfig != null && sdkConfig.getFrequency() > LogConfig.frequencyThreshold;

        if (isHighFrequency) {
            // 写到系统外部存储空间，即SD卡路径
            return new File(Environment.getExternalStorageDirectory(), fileName);
        } else {
            // 写到普通存储空间，即应用内部存储空间
            File filesDir = Global.getFilesDir();
            return new File(filesDir, fileName);
        }
    }

    /**
     * 释放日志写入器
     */
    public void release() {
        if (writer != null) {
            writer.closeFileWriter();
            writer.quit();
            // Clearing writer makes a second release do nothing and makes writeLog skip file
            // output.
            writer = null;
        }
    }

    /**
     * 重置日志管理器
     */
    public static void reset() {
        synchronized (SdkLogger.class) {
            // getInstance creates an instance if none exists, so reset on an unused logger builds
            // one only to release it.
            getInstance().release();
            if (instance != null) {
                instance = null;
            }
        }
    }

    /**
     * 执行记录日志任务，由外部提供消息内容，记录到内部持有日志写入器文件
     *
     * @param level 日志级别
     * @param tag   输出TAG
     * @param msg   日志内容
     * @param tr    输出异常
     */
    public void writeLog(int level, String tag, String msg, Throwable tr) {
        // 首次记录时先写入调用方包名与SDK版本
        synchronized (SdkLogger.class) {
        // Only one thread at a time can write the header and clear the flag; with an empty package
        // name the flag stays set and the header is tried again on the next call.
        if (initialized) {
            String packageName = Global.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                String ssoVersion = packageName + " SDK_VERSION:3.2.1";
                // Returns from writeLog entirely, so neither the header nor this message is
                // logged.
                if (writer == null) {
                    return;
                }
                SystemLogger.instance.trace(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", ssoVersion, null);
                writer.trace(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", ssoVersion, null);
                initialized = false;
            }
        }
        }

        // 按日志级别记录系统级别日志
        SystemLogger.instance.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);

        // 按当前持有日志写入器记录日志
        boolean enabled = AppServices.LogLevels.isEnabled(LogConfig.fileLogLevel, level);
        // The system output above is unconditional; only the file output depends on the level
        // check.
        if (enabled) {
            if (writer == null) {
                // 写入器实例不存在时直接返回，不记录日志
                return;
            }
            writer.trace(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        }
    }

    /**
     * 记录TRACE日志
     */
    public static final void logTrace(String tag, String msg) {
        getInstance().writeLog(1, tag, msg, null);
    }

    /**
     * 记录VERBOSE日志，并带异常堆栈
     */
    public static final void logVerboseWithThrowable(String tag, String msg, Throwable tr) {
        getInstance().writeLog(2, tag, msg, tr);
    }
}
