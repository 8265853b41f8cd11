/*
 * Wraps a Context and forwards each lookup to it. Pixel sizes and dimensions go through its
 * Resources, strings with or without format arguments go through getString, and colours and
 * drawables go through ContextCompat.
 */
package com.dormevio.zhiyue.android.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The app's resources looked up through its context: dimensions in pixels, texts, colours and
 * drawables by resource id.
 */
public class AppResources {
    private final Context context;

    public AppResources(Context context) {
        // Keeps the application context when there is one, so holding this object does not keep a
        // passed-in Activity alive. It falls back to the given context when getApplicationContext
        // returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public int getDimensionPixelSize(int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public float getDimension(int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public String getString(int stringId) {
        return context.getString(stringId);
    }

    public String getString(int stringId, Object... args) {
        return context.getString(stringId, args);
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
