package app.badge2;

import android.app.Application;
import android.app.Notification;

/**
 * Throws without a notification. Otherwise always returns null, so the caller's non-null branch is
 * skipped.
 */
public class XiaomiBadgeNotifier implements BadgeNotifier {

    @Override
    public Notification updateBadge(Application application, Notification notification, int badageNum) throws Exception {
        if(notification == null){
            throw new Exception("Xiaomi phones must send notification");
        }
        return null;
    }
}
