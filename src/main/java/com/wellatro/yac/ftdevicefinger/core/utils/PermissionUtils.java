/*
 * Checks runtime permissions either singly or as a list, and a list passes only if every entry is
 * granted. On API levels below 23, every check passes.
 */
package com.wellatro.yac.ftdevicefinger.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionUtils {
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    /**
     * Below API 23 this always returns true. On 23 and later, any result other than
     * (PERMISSION_GRANTED) counts as denied.
     */
    public boolean hasPermissionGroup(String permissionGroupName, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, a null permission name throws a NullPointerException.
            if (permissionGroupName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (context.checkSelfPermission(permissionGroupName) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty list, or an API level below 23, returns true; otherwise the first denied
     * entry returns false, so fine location granted with coarse denied gives false.
     */
    public boolean hasPermissionGroup(ArrayList<String> permissionArray, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionArray != null) {
            for (String permission : permissionArray) {
                if (!INSTANCE.hasPermissionGroup(permission, context)){
                    return false;
                }
            }
        }
        return true;
    }
}
