/*
 * FrameLayout with a theme-switchable background through a BackgroundHelper in a ThemeRegistry,
 * and an optional listener told about system window insets before the layout handles them.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.helper.BackgroundHelper;
import app.theme.night.listener.FitSystemWindowsListener;

public class YdFrameLayout extends FrameLayout implements Themeable {
    public final ThemeRegistry<YdFrameLayout> themeManager = new ThemeRegistry<>();

    public BackgroundHelper<YdFrameLayout> backgroundHelper;
    /**
     * 0 by default, so matchesId returns false for any id.
     */
    public long stateMask = 0L;

    public YdFrameLayout(Context context) {
        // Calls super(context) directly rather than the constructor chain below, and initializes
        // with null attributes.
        super(context);
        initAttributes(null);
    }


    public YdFrameLayout(Context context, AttributeSet attrs) {
        // Passes defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public YdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        backgroundHelper = new BackgroundHelper<>(this);
        themeManager.register(backgroundHelper);
        themeManager.inflateAttributes(getContext(), attrs);
    }

    /**
     * The collection of idValue which this {@link Themeable} matches
     * Object idValue requires that there are enough bits to mask. 当前主题id状态掩码
     *
     * @param idValue 某个主题id
     * @return {@code true} if this Themeable matches the idValue.
     */
    @Override
    public boolean matchesId(long idValue) {
        // Example: stateMask 0b0001 matches idValue 0b0011 but not 0b0010.
        return (idValue & stateMask) != 0;
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setBackgroundAttr(int attrId) {
        backgroundHelper.setAttrRes(attrId);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeManager.applyTheme(theme);
    }

    /**
     * Null until setOnFitSystemWindowsListener is called; null skips the notification.
     */
    public FitSystemWindowsListener fitWindowsListener;

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // Notified before super handles the insets; the return value is super's, so the listener
        // cannot change whether they are consumed.
        if (fitWindowsListener != null) {
            fitWindowsListener.onFitSystemWindows(insets);
        }
        return super.fitSystemWindows(insets);
    }

    public void setOnFitSystemWindowsListener(FitSystemWindowsListener listener) {
        fitWindowsListener = listener;
    }
}
