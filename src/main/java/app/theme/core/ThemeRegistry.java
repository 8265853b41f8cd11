/*
 * A registry of ThemeItems for one view, keyed by theme attribute id. The items are filled from
 * XML via inflateAttributes, then re-applied together whenever the theme changes.
 */
package app.theme.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import app.base.theme.item.ThemeItem;

public class ThemeRegistry<T extends View & Themeable> extends SparseArray<ThemeItem<T>> {

    public ThemeRegistry<T> register(ThemeItem<T> themeItem) {
        if (themeItem != null) {
            // The key is the item's theme attribute, so registering a second item with the same
            // attribute replaces the first.
            put(themeItem.getThemeAttr(), themeItem);
        }
        return this;
    }

    public void inflateAttributes(Context context, AttributeSet attrs) {
        AttributeParser.applyAttributes(context, attrs, this);
    }

    public void applyTheme(Resources.Theme theme) {
        for (int i = 0; i < size(); i++) {
            ThemeItem item = valueAt(i);
            item.applyTheme(theme);
        }

    }

}
