package app.badge2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.AppLogger;

import io.rong.imlib.RongIMClient;

/**
 * Pushes the unread message count to the launcher icon badge through a built notification and
 * DefaultBadgeNotifier.
 */
public class IconNumUtils {

    /**
     * Created lazily on the first send and reused afterwards. Static, so it is shared by all
     * callers.
     */
    public static DefaultBadgeNotifier badgeNotifier;
    /**
     * Wall-clock millis of the last accepted sync. 0 means none yet, so the first call is never
     * throttled.
     */
    public static long lastSyncTime = 0;

    public static void updateIconNumber(Context context, int uc) {
        sendIconNumNotification(context, uc);
    }

    /**
     * The channel id is fixed, so repeated calls re-register the same channel rather than adding
     * new ones. Badges are enabled on it so the count can show.
     */
    public static NotificationChannel createBadgeChannel() {
        NotificationChannel channel = new NotificationChannel("test", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        return channel;
    }

    public static void syncUnreadCount(final Context context) {
        try {
            AppLogger.logVerbose("SendIconNumUtils", "imTotalUnreadCountToIconNum");
            // skip when the last sync was less than 5 seconds ago
            if (lastSyncTime != 0 && System.currentTimeMillis() - lastSyncTime < 5000) {
                AppLogger.logVerbose("SendIconNumUtils", "imTotalUnreadCountToIconNum 距离上次小于5秒 return");
                return;
            }
            // Stamped before the async query, so calls within 5 s are dropped even if this query
            // later fails.
            lastSyncTime = System.currentTimeMillis();
            RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer unReadCount) {
                    AppLogger.logVerbose("SendIconNumUtils", "getTotalUnreadCount onSuccess  unReadCount: " + unReadCount);
                    // Negative counts are ignored and leave the badge as it was.
                    if (unReadCount.intValue() >= 0) {
                        IconNumUtils.updateIconNumber(context, unReadCount.intValue());
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (errorCode != null) {
                        AppLogger.logInfo("SendIconNumUtils", "getTotalUnreadCount onError  errorCode: " + errorCode.getValue() + "   Message: " + errorCode.getMessage());
                    } else {
                        AppLogger.logInfo("SendIconNumUtils", "getTotalUnreadCount onError  ");
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.logWarning("SendIconNumUtils", "imTotalUnreadCountToIconNum  error ", e);
        }
    }

    public static void sendIconNumNotification(Context context, final int uc) {
        try {
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            String channelId = null;
            // Channels exist only from API O. Below it channelId stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = createBadgeChannel();
                notificationManager.createNotificationChannel(channel);
                channelId = channel.getId();
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(context.getApplicationInfo().icon);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle("通知");
            builder.setContentText("您有" + uc + "条消息未读");
            builder.setTicker("ticker");
            builder.setAutoCancel(true);
            // The count also goes on the notification itself, for launchers that read it from
            // there.
            builder.setNumber(uc);

            final Notification notification = builder.build();
            if (badgeNotifier == null) {
                badgeNotifier = new DefaultBadgeNotifier();
            }
            // The notification is only handed to the badge notifier; this method never posts it
            // through notificationManager. Exceptions from notifiers that cannot set a badge are
            // caught below and logged.
            if(badgeNotifier.updateBadge(ZhiyueApplication.getInstance(), notification, uc) != null) {
                switch (Build.MANUFACTURER.toLowerCase()) {
                    case "samsung":
                    case "google":
                    case "huawei":
                    case "xiaomi":
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("SendIconNumUtils", "sendIconNumNotification  error ", e);
        }
    }
}
