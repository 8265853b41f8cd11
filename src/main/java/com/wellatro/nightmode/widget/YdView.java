/*
 * A plain View with a themed background. initAttributes registers one background helper in a
 * ThemeRegistry and hands the XML attributes to the registry, and setTheme forwards a theme to
 * that registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import app.theme.night.attr.BackgroundTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdView extends View implements Themeable {

    public BackgroundTheme<YdView> backgroundHelper;

    public YdView(Context context) {
        // Both shorter constructors chain into the three-argument one with null attrs or a 0 style
        // attribute, so initAttributes runs exactly once.
        this(context, null);
    }

    public YdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdView> themeHelper = new ThemeRegistry<>();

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
        // Example: stateMask 0x5 matches 0x4 and 0x1 but not 0x2.
        return (stateMask & resId) != 0;
    }

    public void setBackgroundAttr(int id) {
        backgroundHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
