/*
 * A ToggleButton whose text appearance and background are handled by two theme helpers kept in a
 * ThemeRegistry. Both constructors need an attribute set and call initAttributes once. That method
 * registers text appearance first and background second before passing the XML attributes to the
 * registry. setTheme forwards a theme to the same registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import app.theme.night.attr.BackgroundTheme;
import app.theme.night.attr.TextAppearanceTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdToggleButton extends ToggleButton implements Themeable {

    public BackgroundTheme<YdToggleButton> backgroundHelper;
    public TextAppearanceTheme<YdToggleButton> textAppearanceHelper;

    public YdToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YdToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdToggleButton> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        textAppearanceHelper = new TextAppearanceTheme<>(this);
        backgroundHelper = new BackgroundTheme<>(this);
        themeHelper.register(textAppearanceHelper);
        themeHelper.register(backgroundHelper);

        themeHelper.inflateAttributes(getContext(), attrs);
    }

    public long stateMask = 0;

    @Override
    public boolean matchesId(long resId) {
        // Example: stateMask 0x10 matches id 0x30 because bit 0x10 is shared, but not id 0x20.
        return (stateMask & resId) != 0;
    }

    public void setBackgroundAttr(int id) {
        backgroundHelper.setAttr(id);
    }

    public void setTextAppearanceAttr(int id) {
        // The helper is created in initAttributes, which both constructors call, so it is not null
        // afterward.
        textAppearanceHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
