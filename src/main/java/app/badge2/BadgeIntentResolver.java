package app.badge2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Created lazily on the first getInstance call and shared afterwards.
 */
public class BadgeIntentResolver {

    public static BadgeIntentResolver instance;

    public static BadgeIntentResolver getInstance() {
        if (instance == null) {
            instance = new BadgeIntentResolver();
        }
        return instance;
    }

    public boolean canResolve(Context context, Intent intent) {
        // True only when at least one broadcast receiver matches. A null or empty list counts as
        // no receiver.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }

    public String getLauncherClassName(Context context) {
        // Throws NullPointerException when the package has no launch intent, because
        // getLaunchIntentForPackage then returns null.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
    }
}
