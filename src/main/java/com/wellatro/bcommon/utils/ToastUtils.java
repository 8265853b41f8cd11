package com.wellatro.bcommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellatro.bcommon.app.YdBaseApplication;

/**
 * Toasts on the application context. The "Safe" variants may be called from any thread: they
 * post to the main thread. An empty message shows nothing.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortSafe(final String msg) {
        MAIN.post(() -> show(msg, Toast.LENGTH_SHORT));
    }

    public static void showLongSafe(final String msg) {
        MAIN.post(() -> show(msg, Toast.LENGTH_LONG));
    }

    private static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(YdBaseApplication.Companion.getContext(), msg, duration).show();
    }
}
