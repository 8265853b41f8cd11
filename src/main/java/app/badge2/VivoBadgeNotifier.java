package app.badge2;

import android.app.Application;
import android.app.Notification;

public class VivoBadgeNotifier implements BadgeNotifier {

    @Override
    public Notification updateBadge(Application application, Notification notification, int badageNum) throws Exception {
        throw new Exception("not support : vivo");
    }
}
