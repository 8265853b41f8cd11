package app.badge2;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;

/**
 * Broadcasts the badge count on API O and above and returns the notification unchanged. Below O it
 * always throws.
 */
public class BroadcastBadgeNotifier implements BadgeNotifier {

    @Override
    public Notification updateBadge(Application application, Notification notification, int badageNum) throws Exception {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", badageNum);
            intent.putExtra("badge_count_package_name", application.getPackageName());
            // The launcher class name comes from the package's launch intent.
            intent.putExtra("badge_count_class_name", BadgeIntentResolver.getInstance().getLauncherClassName(application));
            application.sendBroadcast(intent);
            return notification;

        } else {
            throw new Exception("google not support before API O");
        }
    }
}
