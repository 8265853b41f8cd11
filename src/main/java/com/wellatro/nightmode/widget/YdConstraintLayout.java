/*
 * ConstraintLayout with a theme-switchable background through a BackgroundHelper registered in a
 * ThemeRegistry, plus an optional listener that is told about system window insets before the
 * layout handles them.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.helper.BackgroundHelper;
import app.theme.night.listener.FitSystemWindowsListener;

public class YdConstraintLayout extends ConstraintLayout implements Themeable {

    public final ThemeRegistry<YdConstraintLayout> themeManager = new ThemeRegistry<>();
    public BackgroundHelper<YdConstraintLayout> backgroundHelper;
    /**
     * 0 by default, so matchesId is false for any id until bits are set.
     */
    public long stateMask = 0L;

    public YdConstraintLayout(Context context) {
        // Both shorter constructors funnel into the three-argument one with defStyleAttr 0, so
        // initAttributes runs once per instance.
        this(context, null);
    }

    public YdConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YdConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        backgroundHelper = new BackgroundHelper<>(this);
        themeManager.register(backgroundHelper);
        themeManager.inflateAttributes(getContext(), attrs);
    }

    @Override
    public boolean matchesId(long idValue) {
        return (idValue & stateMask) != 0;
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setBackgroundAttr(int attrId) {
        backgroundHelper.setAttrRes(attrId);
    }

    /**
     * Null until setOnFitSystemWindowsListener is called; a null listener simply skips the
     * notification.
     */
    public FitSystemWindowsListener fitWindowsListener;

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // The listener is notified first and sees the insets before super may apply them; the
        // return value is still whatever super decides.
        if (fitWindowsListener != null) {
            fitWindowsListener.onFitSystemWindows(insets);
        }
        return super.fitSystemWindows(insets);
    }

    public void setOnFitSystemWindowsListener(FitSystemWindowsListener listener) {
        fitWindowsListener = listener;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeManager.applyTheme(theme);
    }
}
