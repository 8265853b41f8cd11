/*
 * A TextView with nine theme helpers kept in a ThemeRegistry. They cover the background, text
 * appearance, text color, hint color, text and the four compound drawables. initAttributes creates
 * and registers all nine, passes the XML attributes to the registry, then reads use_state_alpha on
 * its own. Each setXxxAttr method forwards an id to the matching helper, and setTheme forwards a
 * theme to the registry so one call covers every helper.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellatro.nightmode.R;

import app.theme.night.attr.BackgroundTheme;
import app.theme.night.attr.DrawableBottomTheme;
import app.theme.night.attr.DrawableLeftTheme;
import app.theme.night.attr.DrawableRightTheme;
import app.theme.night.attr.DrawableTopTheme;
import app.theme.night.attr.TextAppearanceTheme;
import app.theme.night.attr.TextColorHintTheme;
import app.theme.night.attr.TextColorTheme;
import app.theme.night.attr.TextTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdTextView extends TextView implements Themeable {

    public BackgroundTheme<YdTextView> backgroundHelper;
    public TextAppearanceTheme<YdTextView> textAppearanceHelper;
    public TextColorTheme<YdTextView> textColorHelper;
    public DrawableLeftTheme<YdTextView> drawableLeftHelper;
    public DrawableRightTheme<YdTextView> drawableRightHelper;
    public DrawableTopTheme<YdTextView> drawableTopHelper;
    public DrawableBottomTheme<YdTextView> drawableBottomHelper;
    public TextTheme<YdTextView> textHelper;
    public TextColorHintTheme<YdTextView> textColorHintHelper;

    public YdTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YdTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    /**
     * Created by its field initializer, which runs after the superclass constructor returns and
     * before initAttributes is called, so it already exists when the helpers are registered.
     */
    public final ThemeRegistry<YdTextView> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        textAppearanceHelper = new TextAppearanceTheme<>(this);
        backgroundHelper = new BackgroundTheme<>(this);
        textColorHelper = new TextColorTheme<>(this);
        drawableLeftHelper = new DrawableLeftTheme<>(this);
        drawableRightHelper = new DrawableRightTheme<>(this);
        drawableTopHelper = new DrawableTopTheme<>(this);
        drawableBottomHelper = new DrawableBottomTheme<>(this);
        textHelper = new TextTheme<>(this);
        textColorHintHelper = new TextColorHintTheme<>(this);
        // Text appearance is registered first and text color after it. A text appearance can also
        // carry a color, so keep this order in mind when adding or moving helpers.
        themeHelper.register(textAppearanceHelper);
        themeHelper.register(backgroundHelper);
        themeHelper.register(textColorHelper);
        themeHelper.register(drawableLeftHelper);
        themeHelper.register(drawableRightHelper);
        themeHelper.register(drawableTopHelper);
        themeHelper.register(drawableBottomHelper);
        themeHelper.register(textHelper);
        themeHelper.register(textColorHintHelper);
        themeHelper.inflateAttributes(getContext(), attrs);

        // use_state_alpha is read outside the registry. Recycling the TypedArray returns it once
        // the flag is stored.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomWidgetStateAlpha, 0, 0);
        useStateAlpha = typedArray.getBoolean(R.styleable.CustomWidgetStateAlpha_use_state_alpha, false);
        typedArray.recycle();
    }

    public long stateMask;

    @Override
    public boolean matchesId(long resId) {
        return (stateMask & resId) != 0;
    }

    /**
     * Has no initializer, so the value stored by initAttributes during construction is not
     * overwritten afterwards.
     */
    public boolean useStateAlpha;

    @Override
    public void drawableStateChanged() {
        // Calling super first lets the normal drawable-state update finish before alpha is
        // adjusted.
        super.drawableStateChanged();
        if (useStateAlpha) {
            // Example: enabled and released gives 1.0, enabled and pressed gives 0.6, and disabled
            // gives 0.6 whether pressed or not.
            setAlpha(isEnabled() && !isPressed() ? 1.0f : 0.6f);
        }
    }

    public void setBackgroundAttr(int id) {
        backgroundHelper.setAttr(id);
    }

    public void setDrawableBottomAttr(int id) {
        // Each drawable setter reaches only its own edge's helper. All nine helpers exist once any
        // constructor returns.
        drawableBottomHelper.setAttr(id);
    }

    public void setDrawableLeftAttr(int id) {
        drawableLeftHelper.setAttr(id);
    }

    public void setDrawableRightAttr(int id) {
        drawableRightHelper.setAttr(id);
    }

    public void setDrawableTopAttr(int id) {
        drawableTopHelper.setAttr(id);
    }

    public void setTextAppearanceAttr(int id) {
        textAppearanceHelper.setAttr(id);
    }

    public void setTextAttr(int id) {
        textHelper.setAttr(id);
    }

    public void setTextColorAttr(int id) {
        textColorHelper.setAttr(id);
    }

    public void setTextColorHintAttr(int id) {
        textColorHintHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }

}
