package com.dormevio.zhiyue.android.badge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogHelper;

import io.rong.imlib.RongIMClient;

/**
 * 消息提醒图标辅助类。
 */
public class IconBadgeHelper {
    static BadgeNotifier notifier;
    static long lastBadgeUpdate;

    public static void refreshIconBadge(Context context) {
        try {
            LogHelper.d("SendIconNumUtils", "imTotalUnreadCountToIconNum");

            if (lastBadgeUpdate != 0 && System.currentTimeMillis() - lastBadgeUpdate < 5000) {
                LogHelper.d("SendIconNumUtils", "imTotalUnreadCountToIconNum 距离上次小于5秒 return");
                return;
            }

            lastBadgeUpdate = System.currentTimeMillis();

            RongIMClient.getInstance().getTotalUnreadCount(new UnreadCountCallback(context));

        } catch (Exception e) {
            LogHelper.e("SendIconNumUtils", "imTotalUnreadCountToIconNum  error ", e);
        }
    }

    static void sendBadgeNotification(Context context, int iNum) {
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null)
                return;
            String channelId = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 1、创建一个通知渠道, 确定ID
                final NotificationChannel channel = createBadgeChannel();
                notificationManager.createNotificationChannel(channel);
                channelId = channel.getId();
            }

            // 2、构建通知
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("通知")
                    .setContentText("您有" + iNum + "条消息未读")
                    .setTicker("ticker");
            Notification notification = builder.setAutoCancel(true).setNumber(iNum).build();

            if (notifier == null) {
                notifier = new BadgeNotifier();
            }

            if (notifier.applyBadge(ZhiyueApplication.getInstance(), notification, iNum) != null) {
                // 各厂商暂无单独处理
                switch (Build.MANUFACTURER.toLowerCase()) {
                    case "huawei":
                    case "google":
                    case "samsung":
                    case "xiaomi":
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LogHelper.e("SendIconNumUtils", "sendIconNumNotification  error ", e);
        }
    }

    private static NotificationChannel createBadgeChannel() {
        // 渠道ID:
        final String channelId = "test";
        // 渠道名称
        final String channelName = "Channel1";
        // 重要级别
        final int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // 创建channel
        final NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // 开启指示灯，如果设备有的话。
        channel.enableLights(true);
        // 设置指示灯颜色
        channel.setLightColor(Color.RED);
        // 是否显示角标
        channel.setShowBadge(true);
        return channel;
    }
}
