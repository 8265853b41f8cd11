package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

/**
 * Finds the Activity behind a context (unwrapping ContextWrappers), and shows the permission
 * explanation panel of a screen.
 */
public class ActivityUtil {

    /** The Activity the context is or wraps; null when there is none. */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    public static Activity forContext(Context context) {
        return getActivity(context);
    }

    public static Activity toActivity(Context context) {
        return getActivity(context);
    }

    /** Shows (or hides) the panel with the title and text that say why a permission is asked. */
    public static void showPermissionExplanation(boolean show, String title, String explanation, View panel,
                                                 TextView titleView, TextView explanationView) {
        if (panel == null) {
            return;
        }
        if (show) {
            if (titleView != null) {
                titleView.setText(title);
            }
            if (explanationView != null) {
                explanationView.setText(explanation);
            }
            panel.setVisibility(View.VISIBLE);
        } else {
            panel.setVisibility(View.GONE);
        }
    }
}
