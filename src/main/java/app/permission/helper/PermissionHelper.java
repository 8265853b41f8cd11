package app.permission.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission the runtime dialog cannot grant: installing apps (REQUEST_INSTALL_PACKAGES), which
 * the user allows on the system settings screen for this app.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean isSpecialPermission(String[] permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /** Before Android 8 installing needs no permission of its own. */
    public static boolean isSpecialPermissionGranted(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls();
    }

    /** Opens the settings screen; its answer comes back to onActivityResult with requestCode. */
    public static void requestSpecialPermission(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }
}
