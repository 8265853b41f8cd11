/*
 * Static logging facade that prints messages through Timber, mostly under the tag "Lumo", and can
 * also append each message with a timestamp to a per-day text file in the app's log directory. The
 * printing methods first call saveLogToFile, which writes only while logToFile is true. Depending
 * on the method, they then check LogSwitch.enabled, storageAvailable and whether the message is
 * empty before printing. Long messages are split into chunks of 2001 minus the tag length.
 * checkExternalStorage can switch both flags on, compressLogFile gzips today's file with file
 * writing paused, and the short aliases at the end forward to the main methods.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.jalvovia.GZipUtil;
import timber.log.Timber;

public class AppLogger {

    /**
     * Set true only by checkExternalStorage; while true, the gated methods print a non-empty
     * message even when LogSwitch.enabled is false.
     */
    public static boolean storageAvailable;
    /**
     * Pattern for the per-day file name; saveLogToFile and compressLogFile both use it, so they
     * resolve to the same day's file.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Gates saveLogToFile; set by setLogToFile and checkExternalStorage, and cleared by
     * compressLogFile while it runs.
     */
    public static boolean logToFile = false;

    public static void logVerbose(String tag, String msg) {
        saveLogToFile(msg);
        // Returns for a null or empty message, or when both LogSwitch.enabled and storageAvailable
        // are false; a non-empty message prints if either flag is on.
        if (!LogSwitch.enabled || TextUtils.isEmpty(msg)) {
            if (!storageAvailable || TextUtils.isEmpty(msg)) {
                return;
            }
        }
        // With tag "Net" (3 chars) the chunk size is 1998: a 5000-char message logs two 1998-char
        // chunks under the caller's tag, then the 1004-char rest under "Lumo" with the tag
        // prefixed.
        int segmentSize = 2001 - tag.length();
        while (msg.length() > segmentSize) {
            String logContent = msg.substring(0, segmentSize);
            msg = msg.substring(segmentSize);
            Timber.tag(tag).v(logContent);
        }
        Timber.tag("Lumo").v(tag + " " + msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        saveLogToFile(msg);
        if (!LogSwitch.enabled || TextUtils.isEmpty(msg)) {
            if (!storageAvailable || TextUtils.isEmpty(msg)) {
                return;
            }
        }
        // No chunking here, so the message goes to Timber whole; t is null when called through the
        // two-argument aliases.
        Timber.tag("Lumo").e(t, tag + "   " + msg);
    }

    /**
     * Has no switch, storage or emptiness check, so it prints whatever the flags; msg must be
     * non-null for the length checks below.
     */
    public static void logInfo(String tag, String msg) {
        saveLogToFile(msg);
        int segmentSize = 2001 - tag.length();
        while (msg.length() > segmentSize) {
            String logContent = msg.substring(0, segmentSize);
            msg = msg.substring(segmentSize);
            // Chunks use Timber's default tag with the caller's tag glued directly onto the text,
            // unlike the final piece, which goes under "Lumo" with a separator.
            Timber.i(tag + "" + logContent);
        }
        Timber.tag("Lumo").i(tag + "   " + msg);
    }

    public static void logWarning(String tag, String msg, Throwable e) {
        saveLogToFile(msg);
        // Prints at debug level with the throwable regardless of the flags or an empty message;
        // logThrowable and every alias that takes a throwable, except e and error, end here.
        Timber.tag("Lumo").d(e, tag + "   " + msg);
        logHook(tag, msg);
    }

    public static void logThrowable(String msg, Throwable t) {
        logWarning("Lumo", msg + "   ", t);
    }

    public static void logWarn(String tag, String msg) {
        saveLogToFile(msg);
        // Only emptiness is checked, so a non-empty message prints whatever the flags; logHook
        // still runs for an empty message.
        if (!TextUtils.isEmpty(msg)) {
            int segmentSize = 2001 - tag.length();
            while (msg.length() > segmentSize) {
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Timber.tag("Lumo").w(tag + "   " + logContent);
            }
            Timber.tag("Lumo").w(tag + "   " + msg);
        }
        logHook(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        saveLogToFile(msg);
        if (!LogSwitch.enabled || TextUtils.isEmpty(msg)) {
            if (!storageAvailable || TextUtils.isEmpty(msg)) {
                return;
            }
        }
        int segmentSize = 2001 - tag.length();
        while (msg.length() > segmentSize) {
            String logContent = msg.substring(0, segmentSize);
            msg = msg.substring(segmentSize);
            Timber.tag("Lumo").d(tag + "   " + logContent);
        }
        Timber.tag("Lumo").d(tag + "   " + msg);
    }

    public static void logAlert(String tag, String msg) {
        saveLogToFile(msg);
        if (!LogSwitch.enabled || TextUtils.isEmpty(msg)) {
            if (!storageAvailable || TextUtils.isEmpty(msg)) {
                return;
            }
        }
        int segmentSize = 2001 - tag.length();
        while (msg.length() > segmentSize) {
            String logContent = msg.substring(0, segmentSize);
            msg = msg.substring(segmentSize);
            // Uses Timber's wtf level for each chunk and for the remainder.
            Timber.tag("Lumo").wtf(tag + "   " + logContent);
        }
        Timber.tag("Lumo").wtf(tag + "   " + msg);
        logHook(tag, msg);
    }

    public static void logFailure(String tag, String msg, Throwable t) {
        saveLogToFile(msg);
        if (!TextUtils.isEmpty(msg)) {
            // Only emptiness is checked; the throwable is attached at wtf level.
            Timber.tag("Lumo").wtf(t, tag + "   " + msg);
        }
        logHook(tag, msg);
    }

    public static void logHook(String logLevel, String msg) {

    }


    public static void logWarnIfEnabled(String tag, String msg) {
        saveLogToFile(msg);
        if (!LogSwitch.enabled || TextUtils.isEmpty(msg)) {
            if (!storageAvailable || TextUtils.isEmpty(msg)) {
                return;
            }
        }
        // saveLogToFile runs here and again inside logWarn, so while file logging is on the
        // message is written twice, the second time prefixed with tag.
        logWarn("Lumo", tag + "   " + msg);
    }

    public static void installCrashHandler(Context context) {
        CrashHandler crashHandler = CrashHandler.getInstance(context);
        // Replaces the process-wide default handler for uncaught exceptions on all threads with
        // the CrashHandler instance.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    public static void checkExternalStorage() {
        try {
            // Only ever turns the flags on; if storage is not mounted or the root path is missing,
            // both keep their prior values, and any error is printed rather than thrown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String root = Environment.getExternalStorageDirectory().getPath();
                File file = new File(root + "");
                if (file.exists()) {
                    storageAvailable = true;
                }
                File file2 = new File(root + "");
                if (file2.exists()) {
                    logToFile = true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, like saveLogToFile, so no append runs while it works. It returns
     * the compressed file's absolute path, or "" when today's file is absent or a step throws.
     * Only on those failure paths is logToFile switched back on if it was on at entry; after a
     * successful return it stays off.
     */
    public static synchronized String compressLogFile() {
        boolean hasLogToFile = false;
        try {
            Timber.tag("lumo").i("lumo log  logFile2GZip");
            if (logToFile) {
                hasLogToFile = true;
                logToFile = false;
            }
            File logFolder = ZhiyueApplication.getInstance().getDeviceInfo().getLogDir();
            String fileName = dateFormat.format(new Date()) + ".txt";
            Timber.tag("lumo").i("lumo log  logFile2GZip  fileName:%s", fileName);
            File logFile = new File(logFolder, fileName);
            if (logFile.exists()) {
                String GzipFileName = fileName + "";
                Timber.tag("lumo").i("lumo log  logFile2GZip  GZipFileName:%s", GzipFileName);
                File GZipFile = new File(logFolder, GzipFileName);
                if (!GZipFile.exists()) {
                    GZipFile.createNewFile();
                } else {
                    GZipFile.delete();
                    GZipFile.createNewFile();
                }
                // The whole log file is compressed in memory, and appendBytes writes the bytes
                // followed by CRLF into the freshly recreated file.
                byte[] dataGzip = GZipUtil.compressFile(logFile);
                appendBytes(dataGzip, GZipFile);
                Timber.tag("lumo").i("lumo log  logFile2GZip  GZipFile.getAbsolutePath():%s", GZipFile.getAbsolutePath());
                return GZipFile.getAbsolutePath();
            }
        } catch (Exception e) {
            Timber.tag("lumo").d(e, "lumo log logFile2GZip error :");
        }

        if (hasLogToFile) {
            logToFile = true;
        }
        return "";
    }

    /**
     * Opens the file in append mode on each call, so every line costs one open, write and close;
     * getBytes uses the platform default charset, and IO errors are logged and swallowed.
     */
    public static void appendLine(String line, File logFile) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(logFile, true);
            os.write(line.getBytes());
            os.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Timber.tag("lumo").d(e, "lumo log save error :");
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void appendBytes(byte[] line, File logFile) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(logFile, true);
            // A CRLF is written after the raw bytes as well, even when they are compressed data.
            os.write(line);
            os.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            Timber.tag("lumo").d(e, "lumo log save error :");
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends "<yyyy-MM-dd HH:mm:ss>  :   msg" plus CRLF to <logDir>/<yyyy-MM-dd>.txt, creating
     * the file on the first write of the day. A null msg is written as the text "null", and any
     * error is logged to Timber and swallowed.
     */
    public static synchronized void saveLogToFile(String msg) {
        try {
            if (!logToFile) {
                return;
            }
            Timber.tag("lumo").i("lumo log  saveLog2File");

            File logFolder = ZhiyueApplication.getInstance().getDeviceInfo().getLogDir();
            String fileName = dateFormat.format(new Date()) + ".txt";
            File logFile = new File(logFolder, fileName);
            String dateTime = dateTimeFormat.format(new Date());
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            String logContent = dateTime + "  :   " + msg;
            appendLine(logContent, logFile);
        } catch (Exception e) {
            Timber.tag("lumo").d(e, "lumo log saveLog2File error :");
        }

    }

    public static void setLogToFile(boolean saveToFile) {
        logToFile = saveToFile;
    }

    public static void v(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void log(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    /**
     * Despite the debug name, routes to logWarning, which ignores the switches and the empty
     * check.
     */
    public static void d(String tag, String msg, Throwable t) {
        logWarning(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        logWarning(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        logWarning(tag, msg, t);
    }

    /**
     * Passes a null throwable, so only the message is logged.
     */
    public static void e(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        logError(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        logError(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        logError(tag, msg, null);
    }

    public static void logException(String tag, String msg, Throwable t) {
        logError(tag, msg, t);
    }
}
