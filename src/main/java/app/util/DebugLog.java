package app.util;

/** Traces of the start-up and push flow, logged at debug level when logging is on. */
public class DebugLog {

    public static void log(String message) {
        AppLogger.logDebug("DebugLog", message);
    }

    /** always: logged at info level, whether or not logging is on. */
    public static void log(String message, boolean always) {
        if (always) {
            AppLogger.logInfo("DebugLog", message);
        } else {
            log(message);
        }
    }
}
