/*
 * A ListView with a themed background and divider, both helpers held in a ThemeRegistry that
 * setTheme drives. Around every divider change, whether from setDividerAttr or setTheme, the
 * current divider height is saved in dividerHeight. Afterwards it is written back unless stateMask
 * has bit 32 set, so the height stays as it was while the divider itself is re-themed.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ListView;

import app.theme.night.attr.BackgroundTheme;
import app.theme.divider.ListViewDividerTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdListView extends ListView implements Themeable{

    public BackgroundTheme<YdListView> backgroundHelper;
    public ListViewDividerTheme<YdListView> dividerHelper;

    public YdListView(Context context) {
        super(context);
        initAttributes(null);
    }

    public YdListView(Context context, AttributeSet attrs) {
        // Passes android.R.attr.listViewStyle as the default style, whereas the one-argument
        // constructor calls super with no default style.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public YdListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public final ThemeRegistry<YdListView> themeHelper = new ThemeRegistry<>();

    public final void initAttributes(AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        backgroundHelper = new BackgroundTheme<>(this);
        dividerHelper = new ListViewDividerTheme<>(this);
        themeHelper.register(backgroundHelper);
        themeHelper.register(dividerHelper);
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


    public void setDividerAttr(int id) {
        dividerHeight = getDividerHeight();
        dividerHelper.setAttr(id);
        // Example: the height is 2 before the call and the helper leaves it at 10. With stateMask
        // 0 the height goes back to 2; with stateMask 0x20 it stays 10.
        if(!matchesId(32L))
            setDividerHeight(dividerHeight);
    }

    // 先保存起来，再调用dividerHelper，再判断，再设回去
    public int dividerHeight = 0;
    @Override
    public void setTheme(Resources.Theme theme) {
        dividerHeight = getDividerHeight();
        themeHelper.applyTheme(theme);
        if(!matchesId(32L))
            setDividerHeight(dividerHeight);
    }
}
