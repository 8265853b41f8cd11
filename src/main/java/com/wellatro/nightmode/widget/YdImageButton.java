/*
 * ImageButton whose image source is re-resolved from a theme through a SrcHelper registered in a
 * ThemeRegistry, with optional dimming while pressed or disabled, controlled by the
 * use_state_alpha attribute.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.wellatro.nightmode.R;

import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.helper.SrcHelper;

public class YdImageButton extends ImageButton implements Themeable {

    public final ThemeRegistry<YdImageButton> themeManager = new ThemeRegistry<>();

    public SrcHelper<YdImageButton> srcHelper;
    /**
     * Not initialized, so it starts at 0 and matchesId is false for every id until bits are set.
     */
    public long stateMask;

    public YdImageButton(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdImageButton(Context context, AttributeSet attrs) {
        // Passes the platform imageButtonStyle attribute so inflated buttons keep the default
        // image button style.
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public YdImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        srcHelper = new SrcHelper<>(this);
        themeManager.register(srcHelper);
        themeManager.inflateAttributes(getContext(), attrs);

        // The TypedArray is recycled right after the one read, so it must not be used past that
        // point.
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
        return (idValue & stateMask) != 0;
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Example: enabled and not pressed gives alpha 1.0; pressed or disabled gives 0.6. Has
        // effect only after initAttributes has set useStateAlpha to true.
        if (useStateAlpha) setAlpha(isEnabled() && !isPressed() ? 1.0F : 0.6F);
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public void setSrcAttr(int attrId) {
        srcHelper.setAttrRes(attrId);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeManager.applyTheme(theme);
    }

    public boolean useStateAlpha;
}
