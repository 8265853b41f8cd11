package app.badge2;

import android.app.Application;
import android.app.Notification;

/**
 * Always throws, so callers must treat this notifier as a failed badge update.
 */
public class OppoBadgeNotifier implements BadgeNotifier {

    @Override
    public Notification updateBadge(Application application, Notification notification, int badageNum) throws Exception {
        throw new Exception("not support : oppo");
    }
}
