/*
 * Static helpers that check runtime permissions and open system settings screens. Exceptions are
 * caught and either logged or printed, never rethrown to the caller. Requests run asynchronously
 * through PermissionRequest, so the check-or-request helper returns the current state at once, and
 * a false result means the user's answer comes later.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.guanquan.R;

import app.ui.widget.DialogHelper;
import app.permission.PermissionCallback;
import app.permission.PermissionRequest;

import java.util.List;

/**
 * Android 权限申请
 *
 */

public class PermissionUtils2 {
    /**
     * First tries the app notification settings screen, putting the package and uid under both the
     * platform extra keys and the "app_package"/"app_uid" keys. If starting it throws, the
     * fallback below opens the app details screen.
     */
    public static void openNotificationSettings(Context activity) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到应用设置界面
            try {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Always false below API 23, because result keeps its initial value there. On newer versions
     * it reflects Settings.System.canWrite, and any exception is logged and also gives false.
     */
    public static boolean canWriteSettings(Activity activity) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// android 6.0
                result = Settings.System.canWrite(activity.getApplicationContext());
            }
        } catch (Exception e) {
            AppLogger.logWarning("PermissionUtils", "checkWriteSettingPermission error ", e);
        }
        return result;
    }

    /**
     * The OK button opens the system write-settings screen scoped to this package through a
     * "package:" URI. Cancel gets a null listener, and failures are only logged.
     */
    public static void requestWriteSettingPermission(final Activity activity) {
        try {
            DialogHelper.showToggleDialog(activity, activity.getLayoutInflater(),
                    "需要授权", "当前操作需要前往系统设置授权！",
                    activity.getString(R.string.btn_ok),
                    activity.getString(R.string.btn_cancel), true,
                    new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(
                                        Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                AppLogger.logInfo("PermissionUtils",
                                                "cannot goto ACTION_MANAGE_WRITE_SETTINGS system setting activity");
                            }
                        }
                    }, null);
        } catch (Exception e) {
            AppLogger.logWarning("PermissionUtils", "getWriteSettingPermission error ",
                            e);
        }
    }

    /**
     * 请求读取本地图片权限
     */
    public static void requestStoragePermission(final Activity activity) {
        // A granted result does nothing. Any denial shows the settings dialog, whatever the value
        // of quick, unlike the location flow in DoorOpener.
        PermissionRequest request = PermissionRequest.with(activity);
        request.permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> granted, boolean isAllGranted) {

            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                DialogHelper.showTwoButtonDialog(activity,
                        LayoutInflater.from(activity),
                        "申请权限",
                        "该功能需要获取「数据存储」权限，请在应用权限中开启",
                        "去开启", new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionRequest.openAppSettings(activity, true);
                            }
                        }, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
            }
        });
    }

    /**
     * 检查读取本地图片权限，没有则请求
     */
    public static boolean checkOrRequestStoragePermission(Activity activity) {
        // Returns true only when both read and write storage permissions are granted.
        final boolean bool = PermissionRequest.isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (bool) {
            return true;
        }
        // Starts the asynchronous request and returns false before the user answers, so callers
        // should act again later.
        requestStoragePermission(activity);
        return false;
    }

    /** Whether the permission is granted to the app. */
    public static boolean hasPermission(Context context, String permission) {
        // A null context gives false rather than being passed to PermissionRequest.
        return context != null && PermissionRequest.isGranted(context, permission);
    }

    /** Whether every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        return context != null && PermissionRequest.isGranted(context, permissions);
    }

    /** Asks again for the location permissions (coarse and fine). */
    public static void requestPermission(Activity activity) {
        // Both callbacks are empty, so the outcome of this request is ignored.
        PermissionRequest.with(activity)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAllGranted) {
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
    }
}
