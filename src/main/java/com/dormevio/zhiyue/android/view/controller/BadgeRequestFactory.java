package com.dormevio.zhiyue.android.view.controller;

import android.content.Context;
import android.content.Intent;

/**
 * Badge counts on the main tabs, sent as broadcasts within the app: one action per kind of
 * badge, carrying the count and the tab it is for.
 */
public class BadgeRequestFactory {
    private static final String EXTRA_COUNT = "count";
    private static final String EXTRA_TAB = "tab";

    /** Kinds of badges: drafts waiting to be uploaded. */
    public enum Type {
        draft
    }

    /** The broadcast action of a kind of badge. */
    public static String actionOf(Type type) {
        return "com.dormevio.zhiyue.android.badge." + type.name();
    }

    public static int countOf(Intent intent) {
        return intent.getIntExtra(EXTRA_COUNT, 0);
    }

    public static String tabOf(Intent intent) {
        return intent.getStringExtra(EXTRA_TAB);
    }

    /** Shows count on the badges of type (0 clears them). */
    public static void updateBadge(Context context, int count, Type type) {
        Intent intent = new Intent(actionOf(type)).setPackage(context.getPackageName());
        intent.putExtra(EXTRA_COUNT, count);
        intent.putExtra(EXTRA_TAB, type.name());
        context.sendBroadcast(intent);
    }
}
