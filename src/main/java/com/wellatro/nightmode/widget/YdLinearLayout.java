/*
 * A LinearLayout whose background and divider come from two theme helpers in a ThemeRegistry, and
 * which reports window insets to an optional listener. The one- and two-argument constructors
 * chain into the three-argument one, defaulting attrs to null and the style attribute to 0, so
 * initAttributes runs exactly once per instance. setTheme forwards the theme to the registry that
 * holds both helpers.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.theme.night.attr.BackgroundTheme;
import app.theme.divider.LinearLayoutDividerTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;
import app.theme.night.listener.FitSystemWindowsListener;

public class YdLinearLayout extends LinearLayout implements Themeable{

    public BackgroundTheme<YdLinearLayout> backgroundHelper;
    public LinearLayoutDividerTheme<YdLinearLayout> dividerHelper;

    public YdLinearLayout(Context context) {
        this(context, null);
    }

    public YdLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YdLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdLinearLayout> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs){
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        backgroundHelper = new BackgroundTheme<>(this);
        dividerHelper = new LinearLayoutDividerTheme<>(this);
        themeHelper.register(backgroundHelper);
        themeHelper.register(dividerHelper);
        themeHelper.inflateAttributes(getContext(), attrs);
    }

    public long stateMask;

    @Override
    public boolean matchesId(long resId) {
        // True when stateMask shares at least one set bit with resId. stateMask starts at 0, so
        // every id fails until it is assigned.
        return (stateMask & resId) != 0;
    }

    public void setBackgroundAttr(int id) {
        backgroundHelper.setAttr(id);
    }

    public void setDividerAttr(int id) {
        dividerHelper.setAttr(id);
    }


    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }

    public FitSystemWindowsListener fitWindowsListener;

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // The listener sees the insets before the superclass handles them. The return value is
        // always the superclass's, and with no listener set the call is a plain pass-through.
        if(fitWindowsListener!=null){
            fitWindowsListener.onFitSystemWindows(insets);
        }
        return super.fitSystemWindows(insets);
    }

    public void setOnFitSystemWindowsListener(FitSystemWindowsListener listener){
        this.fitWindowsListener = listener;
    }
}
