/*
 * Base for divider items, keyed by android.R.attr.divider with flag 16. Subclasses only supply
 * applyDrawable, which sets the resolved drawable on their view type.
 */
package app.theme.divider;

import android.view.View;

import app.theme.core.Themeable;
import app.base.theme.item.ThemeItem;

/**
 * ListView and LinearLayout both use R.attr.divider.
 */

abstract public class DividerTheme<T extends View & Themeable> extends ThemeItem<T> {

    public DividerTheme(T view) {
        super(view);
    }

    @Override
    public int getThemeAttr() {
        return android.R.attr.divider;
    }

    @Override
    public long getThemeFlag() {
        return 16L;
    }


}
