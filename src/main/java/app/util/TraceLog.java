package app.util;

/** Numbered steps of the push-to-article flow, logged when logging is on. */
public class TraceLog {

    public static void log(String message) {
        AppLogger.logVerbose("TraceLog", message);
    }

    public static void trace(String message) {
        log(message);
    }
}
