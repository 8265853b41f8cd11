/*
 * Button that can be restyled in place when the theme changes. initAttributes registers background
 * and text-colour helpers with a ThemeRegistry, lets it read their XML attributes, and reads
 * use_state_alpha; setTheme then hands a new theme to the registry. matchesId tests a theme id
 * against stateMask, and drawableStateChanged dims the button when state alpha is on.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.wellatro.nightmode.R;

import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.helper.BackgroundHelper;
import app.theme.night.helper.TextColorHelper;

public class YdButton extends Button implements Themeable {

    public final ThemeRegistry<YdButton> themeManager = new ThemeRegistry<>();

    public BackgroundHelper<YdButton> backgroundHelper;

    public TextColorHelper<YdButton> textColorHelper;

    /**
     * Starts at 0 unless other code sets it, and a mask of 0 makes matchesId false for every id.
     */
    public long stateMask;

    public YdButton(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YdButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        backgroundHelper = new BackgroundHelper<>(this);
        textColorHelper = new TextColorHelper<>(this);
        themeManager.register(backgroundHelper);
        themeManager.register(textColorHelper);
        themeManager.inflateAttributes(getContext(), attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomWidgetStateAlpha, 0, 0);
        useStateAlpha = a.getBoolean(R.styleable.CustomWidgetStateAlpha_use_state_alpha, false);
        a.recycle();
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
        // Example: stateMask 0b0110 and idValue 0b0100 share a bit and match; idValue 0b1000
        // shares none and does not.
        return (idValue & stateMask) != 0;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Fully opaque only when enabled and not pressed; disabled or pressed gives 0.6. Any call
        // made while the superclass constructor runs sees useStateAlpha still false, so no alpha
        // is set then.
        if (useStateAlpha) setAlpha(isEnabled() && !isPressed() ? 1.0F : 0.6F);
    }

    @SuppressWarnings("unused")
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

    public boolean useStateAlpha;
}
