/*
 * Builds a client User-Agent string from the app name, the version and the device's build
 * properties.
 */
package app.api.request;

import android.os.Build;

public class UserAgent {

    /**
     * 构建客户端请求的UA
     *
     * @param appname    APP名称
     * @param appversion APP版本
     * @return client的UA
     */
    public static String buildUserAgent(String appname, String appversion) {
        final String manuf = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Maker and model appear twice: comma-joined inside the brackets, and hyphen-joined after
        // "Dn/".
        return appname + " " + appversion + " (" + manuf + "," + model + "; Android " + Build.VERSION.RELEASE + "; Dn/" + manuf + "-" + model + ")";
    }
}
