package app.badge2;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

/**
 * Sends the badge broadcast without an API level check, guarded by receiver resolution instead.
 */
public class IntentBadgeNotifier implements BadgeNotifier {
    @Override
    public Notification updateBadge(Application application, Notification notification, int badageNum) throws Exception {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badageNum);
        intent.putExtra("badge_count_package_name", application.getPackageName());
        intent.putExtra("badge_count_class_name", BadgeIntentResolver.getInstance().getLauncherClassName(application));
        // Sends only when some receiver matches the badge action. Otherwise it throws with the
        // intent text so the caller can log it.
        if (BadgeIntentResolver.getInstance().canResolve(application, intent)) {
            application.sendBroadcast(intent);
            return notification;
        } else {
            throw new Exception("unable to resolve intent: " + intent.toString());
        }
    }
}
