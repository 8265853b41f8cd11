/*
 * EditText with four theme-switchable aspects (background, text appearance, text colour, hint
 * colour), each handled by a helper registered in a ThemeRegistry that reads XML attributes in
 * initAttributes and receives new themes through setTheme. It also hides the soft keyboard when
 * Back is pressed, optionally swallowing that key.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.helper.BackgroundHelper;
import app.theme.night.helper.TextAppearanceHelper;
import app.theme.night.helper.TextColorHelper;
import app.theme.night.helper.TextColorHintHelper;

public class YdEditText extends EditText implements Themeable {
    public final ThemeRegistry<YdEditText> themeManager = new ThemeRegistry<>();

    public BackgroundHelper<YdEditText> backgroundHelper;
    public TextAppearanceHelper<YdEditText> textAppearanceHelper;
    public TextColorHelper<YdEditText> textColorHelper;
    public TextColorHintHelper<YdEditText> textColorHintHelper;
    /**
     * 0 by default, so matchesId is false for every id.
     */
    public long stateMask = 0L;

    public YdEditText(Context context) {
        this(context, null);
    }

    public YdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        backgroundHelper = new BackgroundHelper<>(this);
        textAppearanceHelper = new TextAppearanceHelper<>(this);
        textColorHelper = new TextColorHelper<>(this);
        textColorHintHelper = new TextColorHintHelper<>(this);
        themeManager.register(backgroundHelper);
        themeManager.register(textAppearanceHelper);
        themeManager.register(textColorHelper);
        themeManager.register(textColorHintHelper);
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
        // Example: stateMask 0b1000 and idValue 0b1001 share bit 0b1000, so the view matches.
        return (idValue & stateMask) != 0;
    }

    @SuppressWarnings("unused")
    public void setAbsorbBackEvent(boolean absorbBackEvent) {
        this.absorbBackEvent = absorbBackEvent;
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setBackgroundAttr(int attrId) {
        backgroundHelper.setAttrRes(attrId);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setTextAppearanceAttr(int attrId) {
        textAppearanceHelper.setAttrRes(attrId);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setTextColorAttr(int attrId) {
        textColorHelper.setAttrRes(attrId);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setTextColorHintAttr(int attrId) {
        textColorHintHelper.setAttrRes(attrId);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeManager.applyTheme(theme);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the key code is checked, not the action, so this runs for both the press and the
        // release of Back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 put no restriction on hiding; the result tells whether the hide request went
            // through.
            boolean processed = imm.hideSoftInputFromWindow(getWindowToken(), 0);
            // With absorbBackEvent on, that result is returned directly: true consumes Back here,
            // false lets it go on to the input method and normal dispatch, and super is not
            // called.
            if (absorbBackEvent) return processed;

        }
        // With absorbBackEvent off, or for any other key, the event continues through the normal
        // pre-IME dispatch after any keyboard hiding above.
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * False by default, so Back hides the keyboard and still reaches the rest of the app.
     */
    public boolean absorbBackEvent;
}
