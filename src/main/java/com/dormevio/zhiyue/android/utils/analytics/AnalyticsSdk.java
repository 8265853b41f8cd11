package com.dormevio.zhiyue.android.utils.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The analytics service the helpers report to (Umeng): session pauses and resumes, named events
 * with an optional value, errors and process exit. Reporting can be switched off; while off,
 * nothing is sent.
 */
public class AnalyticsSdk {
    private static volatile boolean reportEnabled = true;

    public static void setDebugMode(boolean enabled) {
        MobclickAgent.setDebugMode(enabled);
    }

    /** Whether events are sent at all; also whether uncaught exceptions are reported. */
    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
        MobclickAgent.setCatchUncaughtExceptions(enabled);
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static void onResume(Context context) {
        if (reportEnabled && context != null) {
            MobclickAgent.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (reportEnabled && context != null) {
            MobclickAgent.onPause(context);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (reportEnabled && context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    /** The event with one value, sent as text; a null value sends the bare event. */
    public static void onEvent(Context context, String eventId, Object value) {
        if (value == null) {
            onEvent(context, eventId);
        } else if (reportEnabled && context != null) {
            MobclickAgent.onEvent(context, eventId, String.valueOf(value));
        }
    }

    public static void reportError(Context context, Throwable throwable) {
        if (reportEnabled && context != null && throwable != null) {
            MobclickAgent.reportError(context, throwable);
        }
    }

    public static void reportError(Context context, String error) {
        if (reportEnabled && context != null && error != null) {
            MobclickAgent.reportError(context, error);
        }
    }

    public static void onKillProcess(Context context) {
        if (context != null) {
            MobclickAgent.onKillProcess(context);
        }
    }
}
