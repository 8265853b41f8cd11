/*
 * CheckBox whose background can be re-resolved from a new theme: initAttributes registers a
 * BackgroundHelper with the ThemeRegistry and lets it read its XML attributes, and setTheme hands
 * a theme to the registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.CheckBox;

import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.helper.BackgroundHelper;

/**
 * CheckBox的替代类
 * 添加Theme支持和背景Background切换
 */

public class YdCheckedBox extends CheckBox implements Themeable {
    public final ThemeRegistry<YdCheckedBox> themeManager = new ThemeRegistry<>();
    public BackgroundHelper<YdCheckedBox> backgroundHelper;
    /**
     * A mask of 0 makes matchesId false for any id until other code sets bits.
     */
    public long stateMask = 0L;

    public YdCheckedBox(Context context) {
        // Calls the one-argument super constructor directly, so no default style attribute is
        // passed on this path.
        super(context);
        initAttributes(null);
    }

    public YdCheckedBox(Context context, AttributeSet attrs) {
        // Passes the platform checkbox style attribute so XML-inflated boxes keep the standard
        // checkbox look.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public YdCheckedBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

    @Override
    public void setTheme(Resources.Theme theme) {
        themeManager.applyTheme(theme);
    }

}
