/*
 * A RadioGroup with a background theme helper held in a ThemeRegistry. The constructors run
 * initAttributes once to register the helper and pass the XML attributes to the registry, and
 * setTheme forwards a theme to the registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import app.theme.night.attr.BackgroundTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdRadioGroup extends RadioGroup implements Themeable{

    public BackgroundTheme<YdRadioGroup> backgroundHelper;

    public YdRadioGroup(Context context) {
        // Delegates with attrs set to null. The superclass is only built here through its
        // two-argument constructor.
        this(context, null);
    }

    public YdRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdRadioGroup> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs){
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        backgroundHelper = new BackgroundTheme<>(this);
        themeHelper.register(backgroundHelper);
        themeHelper.inflateAttributes(getContext(), attrs);
    }

    public long stateMask;

    @Override
    public boolean matchesId(long resId) {
        // stateMask has no initializer and so starts at 0, which makes every id miss until it is
        // set.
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
