/*
 * Reports whether the app holds read-external-storage, camera or record-audio permission. Runtime
 * permissions exist only from API 23 (Build.VERSION_CODES.M), so below that every check returns
 * true because the grant came at install time. From 23 on, ContextCompat.checkSelfPermission
 * decides, and any result other than PERMISSION_GRANTED yields false.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check_storage = ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
            if (check_storage != PackageManager.PERMISSION_GRANTED) return false;
            return true;
        }
        return true;
    }

    public static boolean hasCameraPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, "android.permission.CAMERA")
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    public static boolean hasMicrophonePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO")
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }
}
