package com.wellatro.yac.pm.appupdate.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import app.permission.PermissionCallback;

/**
 * Shared state of PermissionActivity: the callbacks waiting for a permission request, by key,
 * and the checks of the request's result.
 */
public final class PermissionsUtil {

    public static final Helper helper = new Helper();

    private PermissionsUtil() {
    }

    public static final class Helper {

        private final Map<String, PermissionCallback> callbacks = new HashMap<>();

        /** Removes and returns the callback waiting under key; null when there is none. */
        public synchronized PermissionCallback takeCallback(String key) {
            return key == null ? null : callbacks.remove(key);
        }

        /** True when every result is PERMISSION_GRANTED (and there is at least one). */
        public boolean allGranted(int... grantResults) {
            if (grantResults == null || grantResults.length == 0) {
                return false;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }

        public boolean hasPermissions(Context context, String... permissions) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * What the denial toast names: "<helpTitle>被禁止<permissionName>,...".
     */
    public static final class TipInfo implements Serializable {
        private final String helpTitle;
        private final String permissionName;

        public TipInfo(String helpTitle, String permissionName) {
            this.helpTitle = helpTitle;
            this.permissionName = permissionName;
        }

        public String getHelpTitle() {
            return helpTitle;
        }

        public String getPermissionName() {
            return permissionName;
        }
    }
}
