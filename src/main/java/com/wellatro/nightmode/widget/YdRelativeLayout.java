/*
 * A RelativeLayout with a background theme helper in a ThemeRegistry and an optional hook for
 * window insets. Constructors run initAttributes once to register the helper and feed the XML
 * attributes to the registry. setTheme forwards a theme to the registry, and fitSystemWindows
 * tells the listener about insets before normal handling.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.theme.night.attr.BackgroundTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.listener.FitSystemWindowsListener;

public class YdRelativeLayout extends RelativeLayout implements Themeable {

    public BackgroundTheme<YdRelativeLayout> backgroundHelper;

    public YdRelativeLayout(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdRelativeLayout(Context context, AttributeSet attrs) {
        // Defaults the style attribute to 0, so no theme-level default style is looked up.
        this(context, attrs, 0);
    }

    public YdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdRelativeLayout> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        backgroundHelper = new BackgroundTheme<>(this);
        themeHelper.register(backgroundHelper);
        themeHelper.inflateAttributes(getContext(), attrs);
    }

    public long stateMask = 0;

    @Override
    public boolean matchesId(long resId) {
        return (stateMask & resId) != 0;
    }

    public void setBackgroundAttr(int id) {
        backgroundHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }

    public FitSystemWindowsListener fitWindowsListener;

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // With no listener this is a straight pass-through, and the return value always comes from
        // the superclass.
        if (fitWindowsListener != null) {
            fitWindowsListener.onFitSystemWindows(insets);
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * Replaces any earlier listener; passing null turns the hook off.
     */
    public void setOnFitSystemWindowsListener(FitSystemWindowsListener listener) {
        this.fitWindowsListener = listener;
    }
}
