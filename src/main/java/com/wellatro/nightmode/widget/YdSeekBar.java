/*
 * An AppCompatSeekBar whose progress drawable is themed through a single helper in a
 * ThemeRegistry. Every constructor calls super with its own arguments and then initAttributes,
 * which registers the helper and passes the XML attributes on. setTheme forwards a theme to the
 * registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import app.theme.progress.SeekBarTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdSeekBar extends AppCompatSeekBar implements Themeable {

    public SeekBarTheme<YdSeekBar> progressDrawableHelper;

    public YdSeekBar(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public YdSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdSeekBar> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        progressDrawableHelper = new SeekBarTheme<>(this);
        themeHelper.register(progressDrawableHelper);
        themeHelper.inflateAttributes(getContext(), attrs);
    }

    public long stateMask;

    @Override
    public boolean matchesId(long resId) {
        // stateMask has no initializer, so it is 0 and matches no id until assigned.
        return (stateMask & resId) != 0;
    }

    public void setProgressDrawableAttr(int id) {
        // Forwards id to the helper, which exists from construction onward.
        progressDrawableHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
