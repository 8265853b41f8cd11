package com.dormevio.zhiyue.android.utils.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts of the live screens: s/show/showToast show a short one, l a long one. Empty texts show
 * nothing; calls off the main thread are posted to it.
 */
public class ToastUtils {

    public static void s(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void l(Context context, String text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String text) {
        s(context, text);
    }

    public static void showToast(Context context, String text) {
        s(context, text);
    }

    private static void toast(final Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), text, duration).show();
                }
            });
        }
    }
}
