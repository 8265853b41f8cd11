/*
 * A ProgressBar whose background and progress drawable are themed through two helpers in a
 * ThemeRegistry. The shorter constructors chain to the three-argument form, defaulting the style
 * attribute to android.R.attr.progressBarStyle. That form calls initAttributes once to create and
 * register the helpers and pass the XML attributes to the registry. setTheme then forwards a theme
 * to the registry.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.theme.night.attr.BackgroundTheme;
import app.theme.progress.ProgressBarTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdProgressBar extends ProgressBar implements Themeable {

    public BackgroundTheme<YdProgressBar> backgroundHelper;
    public ProgressBarTheme<YdProgressBar> progressDrawableHelper;

    public YdProgressBar(Context context) {
        this(context, null);
    }

    public YdProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public YdProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdProgressBar> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        backgroundHelper = new BackgroundTheme<>(this);
        progressDrawableHelper = new ProgressBarTheme<>(this);
        themeHelper.register(backgroundHelper);
        themeHelper.register(progressDrawableHelper);
        // Both helpers are registered before the attribute set is handed over, so the registry
        // already holds them at that point.
        themeHelper.inflateAttributes(getContext(), attrs);
    }

    public long stateMask = 0;

    @Override
    public boolean matchesId(long resId) {
        return (stateMask & resId) != 0;
    }

    public void setBackgroundAttr(int id) {
        backgroundHelper.setAttr(id);
    }

    public void setProgressDrawableAttr(int id) {
        // Valid only after construction, since progressDrawableHelper is null until initAttributes
        // runs.
        progressDrawableHelper.setAttr(id);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
