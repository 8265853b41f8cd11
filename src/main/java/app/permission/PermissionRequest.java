package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.hjq.permissions.XXPermissions;

/**
 * Asks for runtime permissions: with(activity).permission(...).request(callback), handed on to
 * XXPermissions; also checks permissions and opens the app's settings page.
 */
public class PermissionRequest {

    private final XXPermissions request;

    private PermissionRequest(Activity activity) {
        request = XXPermissions.with(activity);
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String... permissions) {
        request.permission(permissions);
        return this;
    }

    public void request(PermissionCallback callback) {
        request.request(callback);
    }

    /**
     * The notification permission: when the app may not show notifications, its notification
     * settings page is opened so the user can allow them.
     */
    public static void request(Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
        } else {
            openAppSettings(activity, false);
        }
    }

    /** True when every one of the permissions is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        return XXPermissions.isHasPermission(context, permissions);
    }

    public static void openAppSettings(Context context, boolean newTask) {
        XXPermissions.gotoPermissionSettings(context, newTask);
    }
}
