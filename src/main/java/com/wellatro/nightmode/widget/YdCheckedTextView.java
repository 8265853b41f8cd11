/*
 * CheckedTextView with theme-switchable background and text colour: both helpers are registered
 * with a ThemeRegistry that reads their XML attributes in initAttributes, and setTheme passes a
 * new theme to that registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.helper.BackgroundHelper;
import app.theme.night.helper.TextColorHelper;

public class YdCheckedTextView extends CheckedTextView implements Themeable {

    public final ThemeRegistry<YdCheckedTextView> themeManager = new ThemeRegistry<>();
    public BackgroundHelper<YdCheckedTextView> backgroundHelper;
    public TextColorHelper<YdCheckedTextView> textColorHelper;
    /**
     * A mask of 0 means matchesId returns false for every id.
     */
    public long stateMask = 0L;

    public YdCheckedTextView(Context context) {
        // Delegates to the two-argument constructor, so every construction path runs
        // initAttributes exactly once.
        this(context, null);
    }

    public YdCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YdCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        backgroundHelper = new BackgroundHelper<>(this);
        textColorHelper = new TextColorHelper<>(this);
        themeManager.register(backgroundHelper);
        themeManager.register(textColorHelper);

        // Runs after both helpers are registered, so each can pick up its attributes from the same
        // AttributeSet.
        themeManager.inflateAttributes(getContext(), attrs);
    }


    /**
     * The collection of idValue which this {@link Themeable} matches
     * Object idValue requires that there are enough bits to mask. 当前主题id状态掩码
     *
     * @param idValue 某个主题id
     * @return {@code true} if this Themeable matches the idValue.
     */
    @Override
    public boolean matchesId(long idValue) {
        // Example: stateMask 0b0011 with idValue 0b0010 matches; with idValue 0b0100 it does not.
        return (idValue & stateMask) != 0;
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setBackgroundAttr(int attrId) {
        backgroundHelper.setAttrRes(attrId);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setTextColorAttr(int attrId) {
        textColorHelper.setAttrRes(attrId);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeManager.applyTheme(theme);
    }
}
