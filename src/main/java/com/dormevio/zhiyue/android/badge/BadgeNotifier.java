package com.dormevio.zhiyue.android.badge;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dormevio.zhiyue.android.utils.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts the unread count on the launcher icon: posts the badge notification (its number is the
 * count, which launchers that read notification numbers show) and, on Xiaomi and Samsung-style
 * launchers, also sets the count the way those launchers expect.
 */
class BadgeNotifier {
    static final int NOTIFICATION_ID = 10010;
    static final String NOTIFICATION_TAG = "icon_badge";

    /** The posted notification, or null when the count could not be shown. */
    Notification applyBadge(Context context, Notification notification, int count) {
        if (context == null || notification == null) {
            return null;
        }
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) {
                return null;
            }
            String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
            if (maker.contains("xiaomi")) {
                setXiaomiCount(notification, count);
            } else {
                broadcastCount(context, count);
            }
            if (count > 0) {
                manager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);
            } else {
                manager.cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
            }
            return notification;
        } catch (Exception e) {
            LogHelper.e("BadgeNotifier", "applyBadge error ", e);
            return null;
        }
    }

    /** MIUI reads the count from the notification's extraNotification. */
    private static void setXiaomiCount(Notification notification, int count) throws Exception {
        Field field = notification.getClass().getDeclaredField("extraNotification");
        Object extra = field.get(notification);
        if (extra != null) {
            Method method = extra.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extra, count);
        }
    }

    /** The badge broadcast that Samsung, LG and other launchers listen for. */
    private static void broadcastCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
