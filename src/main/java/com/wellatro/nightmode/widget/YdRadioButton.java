/*
 * A RadioButton whose background, text appearance and text color are each handled by a theme
 * helper kept in a ThemeRegistry. initAttributes creates and registers the three helpers, then
 * gives the registry the XML attributes. The setXxxAttr methods forward an id to one helper, and
 * setTheme forwards a theme to the registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.theme.night.attr.BackgroundTheme;
import app.theme.night.attr.TextAppearanceTheme;
import app.theme.night.attr.TextColorTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdRadioButton  extends RadioButton implements Themeable {

    public BackgroundTheme<YdRadioButton> backgroundHelper;
    public TextAppearanceTheme<YdRadioButton> textAppearanceHelper;
    public TextColorTheme<YdRadioButton> textColorHelper;

    public YdRadioButton(Context context) {
        super(context);
        // The single-argument constructor calls super directly with no default style attribute.
        // The two-argument one passes android.R.attr.radioButtonStyle instead.
        initAttributes(null);
    }

    public YdRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public YdRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdRadioButton> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        backgroundHelper = new BackgroundTheme<>(this);
        textAppearanceHelper = new TextAppearanceTheme<>(this);
        textColorHelper = new TextColorTheme<>(this);
        // The registry receives background first, then text appearance, then text color.
        themeHelper.register(backgroundHelper);
        themeHelper.register(textAppearanceHelper);
        themeHelper.register(textColorHelper);
        themeHelper.inflateAttributes(getContext(), attrs);
    }

    public long stateMask = 0;

    @Override
    public boolean matchesId(long resId) {
        // Example: stateMask 0x3 matches id 0x1 but not 0x4; with the initial 0, nothing matches.
        return (stateMask & resId) != 0;
    }

    public void setBackgroundAttr(int id) {
        backgroundHelper.setAttr(id);
    }

    public void setTextAppearanceAttr(int id){
        textAppearanceHelper.setAttr(id);
    }

    public void setTextColorAttr(int id){
        textColorHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
