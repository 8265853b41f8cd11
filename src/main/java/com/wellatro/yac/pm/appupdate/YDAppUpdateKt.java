/*
 * Exposes the shared YDAppUpdate instance, fetched once from its companion when this class is
 * first initialized.
 */
package com.wellatro.yac.pm.appupdate;

public final class YDAppUpdateKt {

    public static final YDAppUpdate YDAppUpdateManager;

    public static final YDAppUpdate getYDAppUpdateManager() {
        return YDAppUpdateManager;
    }

    static {
        YDAppUpdateManager = YDAppUpdate.Companion.getINSTANCE();
    }
}
