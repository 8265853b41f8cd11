/*
 * Global flag that, together with AppLogger.storageAvailable, lets AppLogger's gated methods
 * print.
 */
package app.util;

public class LogSwitch {

    public static boolean enabled;
}
