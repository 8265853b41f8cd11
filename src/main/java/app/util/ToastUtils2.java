/*
 * Shows short or long toasts, optionally centred, from plain text or from string resources. Every
 * public method ends in toast, which drops a null context or an empty text, builds the toast on
 * the application context, and runs at once on the main thread or posts to it from any other
 * thread. Resource texts are looked up first, so a null context gives a null text and nothing is
 * shown.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.guanquan.R;

/**
 * Shows toasts. Calls from other threads are posted to the main thread; a null context or an
 * empty text shows nothing.
 */
public class ToastUtils2 {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void toast(final Context context, final CharSequence text, final int duration,
                             final int gravity, final int xOffset, final int yOffset) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
                // A gravity of 0 means none was asked for, so the system's default placement is
                // kept.
                if (gravity != 0) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                toast.show();
            }
        };
        // Comparing loopers decides whether the caller is already on the main thread and can show
        // the toast now, or must post it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static String text(Context context, int resId) {
        return context == null ? null : context.getString(resId);
    }

    public static void showToast(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT, 0, 0, 0);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, text(context, resId));
    }

    public static void showToast(Context context, CharSequence text, int gravity, int xOffset, int yOffset) {
        toast(context, text, Toast.LENGTH_SHORT, gravity, xOffset, yOffset);
    }

    public static void showResource(Context context, int resId) {
        showCenteredText(context, text(context, resId));
    }

    public static void showCenteredText(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
    }

    public static void showLong(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_LONG, 0, 0, 0);
    }

    /** The error's message, or a general failure text when it has none. */
    public static void showError(Context context, Throwable error) {
        String msg = error == null ? null : error.getMessage();
        // An error with no message or an empty one shows the general action failure text instead.
        showCenteredText(context, TextUtils.isEmpty(msg) ? text(context, R.string.toast_action_error) : msg);
    }

    public static void showNetworkError(Context context) {
        showCenteredText(context, text(context, R.string.error_network_disable));
    }

    public static void showBackToExitHint(Context context) {
        showToast(context, text(context, R.string.toast_back_to_exit));
    }

    public static void showTagLoadError(Context context) {
        showCenteredText(context, text(context, R.string.toast_tag_load_error));
    }
}
