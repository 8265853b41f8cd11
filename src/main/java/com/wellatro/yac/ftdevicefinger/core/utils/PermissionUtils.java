package com.wellatro.yac.ftdevicefinger.core.utils;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionUtils {
    public static final PermissionUtils INSTANCE = new PermissionUtils();

    private PermissionUtils() {
    }

    /**
     * Below API 23 this always returns true. On 23 and later, any result other than 0
     * (PERMISSION_GRANTED) counts as denied.
     */
    public boolean hasPermissionGroup(String permissionGroupName, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (Build.VERSION.SDK_INT >= 23) {
            if (permissionGroupName == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (context.checkSelfPermission(permissionGroupName) != 0){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only if every listed permission is granted. A null or empty list returns true.
     */
    public boolean hasPermissionGroup(ArrayList<String> permissionArray, Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (Build.VERSION.SDK_INT >= 23 && permissionArray != null) {
            for (String permission : permissionArray) {
                if (!INSTANCE.hasPermissionGroup(permission, context)){
                    return false;
                }
            }
        }
        return true;
    }
}
