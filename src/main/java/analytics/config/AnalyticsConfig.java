/*
 * Process-wide static settings: setLoggingEnabled and setSendEnabled write the two flags, and
 * initSDK overwrites version.
 */
package analytics.config;

public class AnalyticsConfig {

    public static boolean loggingEnabled = false;
    public static boolean sendEnabled = false;
    public static String version = "unknown";

    public static String getServerUrl() {
        if (sendEnabled) {
        }

        return "https://collector.example/app/sendlogs";
    }
}
