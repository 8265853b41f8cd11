/*
 * A ScrollView whose background is themed through one helper in a ThemeRegistry. initAttributes
 * registers the helper and hands the XML attributes to the registry, and setTheme forwards a theme
 * to it.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.theme.night.attr.BackgroundTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdScrollView extends ScrollView implements Themeable {

    public BackgroundTheme<YdScrollView> backgroundHelper;

    public YdScrollView(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdScrollView(Context context, AttributeSet attrs) {
        // Uses android.R.attr.scrollViewStyle as the default style, while the one-argument
        // constructor calls super with no attribute set.
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public YdScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdScrollView> themeHelper = new ThemeRegistry<>();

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
        // Example: stateMask 0x3 matches id 0x2 but not 0x4.
        return (stateMask & resId) != 0;
    }

    public void setBackgroundAttr(int id) {
        // Relies on initAttributes having created the helper, which every constructor does.
        backgroundHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
