/*
 * Finds the Activity behind a view or a context by walking the chain of ContextWrapper base
 * contexts. Every overload and alias ends in scanForActivity, and any input with no Activity in
 * its chain yields null.
 */
package app.danmaku;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** The activity a view or a context belongs to (unwrapping context wrappers); null when none. */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static Activity scanForActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            // A plain Context that is not a wrapper has no base to follow, so the search ends
            // here.
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            // A wrapper whose base is itself would loop forever, so the search stops.
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    public static Activity getActivity(View view) {
        return view == null ? null : scanForActivity(view.getContext());
    }

    public static Activity getActivity(Context context) {
        return scanForActivity(context);
    }

    public static Activity findActivity(View view) {
        return getActivity(view);
    }

    public static Activity getActivityFromView(View view) {
        return getActivity(view);
    }
}
