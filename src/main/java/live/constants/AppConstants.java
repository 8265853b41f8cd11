/*
 * Holds the application id as a mutable public static string.
 */
package live.constants;

public class AppConstants {

    public static String appId = "YOUR_APP_ID";
}
