package app.badge2;

import android.app.Application;
import android.app.Notification;

public interface BadgeNotifier {
    /**
     * Returns the notification, or null. Throws when this device path cannot set the badge.
     */
    Notification updateBadge(Application application, Notification notification, int badageNum) throws Exception;
}
