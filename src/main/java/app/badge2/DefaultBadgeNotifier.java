package app.badge2;

import android.app.Application;
import android.app.Notification;
import android.os.Build;

import java.util.Locale;

/**
 * Picks the badge notifier for this device's maker (Xiaomi, Meizu, Oppo, Vivo; any other maker
 * gets the badge broadcast) and hands the update to it. Like the notifiers, it throws when the
 * device cannot show the badge.
 */
public class DefaultBadgeNotifier implements BadgeNotifier {

    public final BadgeNotifier delegate;

    public DefaultBadgeNotifier() {
        this(forManufacturer(Build.MANUFACTURER));
    }

    public DefaultBadgeNotifier(BadgeNotifier delegate) {
        this.delegate = delegate;
    }

    public static BadgeNotifier forManufacturer(String manufacturer) {
        String maker = manufacturer == null ? "" : manufacturer.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "xiaomi":
            case "redmi":
                return new XiaomiBadgeNotifier();
            case "meizu":
                return new MeizuBadgeNotifier();
            case "oppo":
            case "realme":
            case "oneplus":
                return new OppoBadgeNotifier();
            case "vivo":
                return new VivoBadgeNotifier();
            default:
                return new IntentBadgeNotifier();
        }
    }

    @Override
    public Notification updateBadge(Application application, Notification notification, int badgeNum) throws Exception {
        return delegate.updateBadge(application, notification, badgeNum);
    }
}
