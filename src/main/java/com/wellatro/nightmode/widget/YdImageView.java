/*
 * An ImageView whose image source and background are themed by two helpers held in a
 * ThemeRegistry, and which can dim itself when pressed or disabled. Each constructor calls
 * initAttributes once. That method registers both helpers, gives the registry the XML attributes
 * and reads use_state_alpha. setTheme later passes a theme to the same registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellatro.nightmode.R;

import app.theme.night.attr.BackgroundTheme;
import app.theme.night.attr.ImageSrcTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdImageView extends ImageView implements Themeable {

    public BackgroundTheme<YdImageView> backgroundHelper;
    public ImageSrcTheme<YdImageView> srcHelper;

    public YdImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YdImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdImageView> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        srcHelper = new ImageSrcTheme<>(this);
        backgroundHelper = new BackgroundTheme<>(this);
        themeHelper.register(srcHelper);
        themeHelper.register(backgroundHelper);

        themeHelper.inflateAttributes(getContext(), attrs);
        // use_state_alpha is read apart from the registry. The TypedArray is recycled once the
        // flag is stored.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomWidgetStateAlpha, 0, 0);
        useStateAlpha = typedArray.getBoolean(R.styleable.CustomWidgetStateAlpha_use_state_alpha, false);
        typedArray.recycle();

    }

    public long stateMask;

    // 按位判断掩码中是否包含该标志
    @Override
    public boolean matchesId(long resId) {
        // Example: with stateMask 6 (binary 110), matchesId(4) is true and matchesId(1) is false.
        // While stateMask is 0, every id gives false.
        return (stateMask & resId) != 0;
    }

    public boolean useStateAlpha;
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if(useStateAlpha){
            // Full opacity only when enabled and not pressed. For example, an enabled view held
            // down drops to 0.6 and returns to 1.0 on release, and a disabled view stays at 0.6.
            setAlpha(isEnabled() && !isPressed() ? 1.0f: 0.6f);
        }
    }

    public void setBackgroundAttr(int id) {
        backgroundHelper.setAttr(id);
    }

    public void setSrcAttr(int id){
        srcHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
