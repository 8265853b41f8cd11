/*
 * HorizontalScrollView whose background helper is registered with a ThemeRegistry, which reads its
 * XML attributes at construction and receives new themes through setTheme.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.helper.BackgroundHelper;

public class YdHorizontalScrollView extends HorizontalScrollView implements Themeable {

    public final ThemeRegistry<YdHorizontalScrollView> themeManager = new ThemeRegistry<>();
    public BackgroundHelper<YdHorizontalScrollView> backgroundHelper;
    /**
     * 0 by default, so matchesId returns false for every id.
     */
    public long stateMask = 0L;

    public YdHorizontalScrollView(Context context) {
        // Skips the constructor chain and calls super(context) directly, then initializes with
        // null attributes.
        super(context);
        initAttributes(null);
    }

    public YdHorizontalScrollView(Context context, AttributeSet attrs) {
        // Passes the platform horizontalScrollViewStyle so inflated views keep the standard scroll
        // view style.
        this(context, attrs, android.R.attr.horizontalScrollViewStyle);
    }

    public YdHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Example: stateMask 0b0100 matches idValue 0b0110; idValue 0b0001 does not.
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
