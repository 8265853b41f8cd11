/*
 * Posts a push as a system notification or, when the app is in use, plays the default notification
 * sound once. Both send methods go through notify, which makes sure the channel exists and builds
 * the notification with its title, text, optional count and either sound or silence. It then
 * attaches a tap intent for the push's screen, or for the app when there is none, and posts the
 * notification under tag and noticeId.
 */
package app.ui.notice.builder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.dormevio.zhiyue.android.model.meta.push.PushVO;

import app.userhome.DraftIntentFactory;
import app.util.UserPrefs;

/**
 * Shows a push: as a system notification posted under (tag, noticeId), which opens the push's
 * screen when tapped and stays silent at night, or, while the app is in use, as a sound cue.
 */
public class NotifyDispatcher {

    /**
     * Every notification posted here goes to this one channel, which is created on first use on
     * Android 8.0 and later.
     */
    static final String CHANNEL_ID = "cuttN1";

    /** One push in its own notification. */
    public static void sendVoNotify(Context context, UserPrefs settings, int noticeType, int noticeId, String tag,
                                    String appPackage, String subject, PushVO pushVO, boolean isNightTime) {
        // A count of 0 means no number is set on the notification.
        notify(context, noticeType, noticeId, tag, subject, pushVO, isNightTime, 0);
    }

    /** A push of a group; count is how many of the group are unread (shown when above 1). */
    public static void sendCountNotify(Context context, UserPrefs settings, int noticeType, int noticeId, String tag,
                                       String appPackage, String subject, boolean isNightTime, PushVO pushVO,
                                       int count) {
        notify(context, noticeType, noticeId, tag, subject, pushVO, isNightTime, count);
    }

    /** The app is in use: the notification sound plays once instead of a notification. */
    public static void showInApp(Context context, UserPrefs settings) {
        // getRingtone may return null, so the sound plays only when a ringtone was found.
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    static void notify(Context context, int noticeType, int noticeId, String tag, String subject, PushVO pushVO,
                       boolean isNightTime, int count) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager or a push, nothing is posted.
        if (manager == null || pushVO == null) {
            return;
        }
        // Channels exist only from API 26 on. The channel is named after the app label and is
        // created once, and later calls find it already there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A null or empty subject falls back to the app label as the title.
        String title = TextUtils.isEmpty(subject)
                ? String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())) : subject;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(pushVO.getMsg())
                .setTicker(pushVO.getMsg())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // For example, a count of 3 shows 3 on the notification, while a count of 1 or 0 shows no
        // number.
        if (count > 1) {
            builder.setNumber(count);
        }
        // At night the notification is posted without sound or vibration. By day it uses the
        // default sound, vibration and lights.
        if (isNightTime) {
            builder.setSilent(true);
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        Intent intent = DraftIntentFactory.buildIntent(context, pushVO, noticeType, noticeId);
        // When no screen matches the push, a tap opens the app's launcher activity instead. If
        // both intents are null, the notification has no tap action.
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent != null) {
            // NEW_TASK is needed because the activity is started from outside an activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using noticeId as the request code keeps the pending intents of different notices
            // apart. For the same id, FLAG_UPDATE_CURRENT puts in the new intent's extras.
            builder.setContentIntent(PendingIntent.getActivity(context, noticeId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Posting with the same tag and noticeId replaces the earlier notification instead of
        // adding another one.
        manager.notify(tag, noticeId, builder.build());
    }
}
