/*
 * An abstract ViewGroup base with a themed background held by one helper in a ThemeRegistry;
 * subclasses still have to supply onLayout, as ViewGroup requires. Constructors run initAttributes
 * once, and setTheme forwards a theme to the registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.theme.night.attr.BackgroundTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public abstract class YdViewGroup extends ViewGroup implements Themeable {

    public BackgroundTheme<YdViewGroup> backgroundHelper;

    public YdViewGroup(Context context) {
        super(context);
        // The one-argument constructor calls super directly and passes null attributes, while the
        // two-argument one chains on with a 0 style attribute.
        initAttributes(null);
    }

    public YdViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YdViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdViewGroup> themeHelper = new ThemeRegistry<>();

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
        // The helper is available once any constructor has returned, since initAttributes creates
        // it.
        backgroundHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
