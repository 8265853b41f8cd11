/*
 * An AndroidX Toolbar whose navigation icon is themed through a single helper in a ThemeRegistry.
 * Each constructor calls super with its arguments and then initAttributes, which registers the
 * helper and passes the XML attributes to the registry. setTheme forwards a theme there.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import app.theme.night.attr.NavigationIconTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdToolbar extends Toolbar implements Themeable {

    public NavigationIconTheme<YdToolbar> navigationIconHelper;

    public YdToolbar(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YdToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdToolbar> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        navigationIconHelper = new NavigationIconTheme<>(this);
        themeHelper.register(navigationIconHelper);
        themeHelper.inflateAttributes(getContext(), attrs);
    }

    public long stateMask = 0;

    @Override
    public boolean matchesId(long resId) {
        // True only if stateMask and resId share a set bit; with the initial 0, no id matches.
        return (stateMask & resId) != 0;
    }

    public void setNavigationIconAttr(int id) {
        // Forwards id to the navigation icon helper rather than setting an icon directly.
        navigationIconHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
