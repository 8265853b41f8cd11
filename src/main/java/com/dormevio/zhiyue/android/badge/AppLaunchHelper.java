package com.dormevio.zhiyue.android.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * app 启动相关辅助类
 */
public class AppLaunchHelper {
    private static AppLaunchHelper instance;

    public static AppLaunchHelper getInstance() {
        if (instance == null)
            instance = new AppLaunchHelper();
        return instance;
    }

    /**
     * 使用 PackageManager 的 {@link android.content.pm.PackageManager#queryBroadcastReceivers(Intent, int)}
     * 查询是否有能接收该 intent 的广播接收者
     *
     * @param context
     * @param intent
     */
    public boolean hasBroadcastReceiver(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return resolveInfos != null && resolveInfos.size() > 0;
    }

    /**
     * 获得app默认启动 activity的类名
     *
     * @param c Context对象
     */
    public String getLauncherClassName(Context c) {
        Intent i = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        return i.getComponent().getClassName();
    }
}
