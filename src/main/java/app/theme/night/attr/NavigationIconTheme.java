/*
 * Sets the toolbar's navigation icon to the drawable the current theme resolves for themeAttr. The
 * attribute id comes from the AppCompat library, not from the framework.
 */
package app.theme.night.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import androidx.appcompat.widget.Toolbar;

import app.base.theme.item.ThemeItem;
import app.theme.core.Themeable;

/** Themes a toolbar's navigation icon. */
public class NavigationIconTheme<T extends Toolbar & Themeable> extends ThemeItem<T> {

    public NavigationIconTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {
        // The value sits at index 0 of the one-attribute array and is read before the array is
        // recycled.
        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        view.setNavigationIcon(a.getDrawable(0));
        a.recycle();
    }

    @Override
    public int getThemeAttr() {
        return androidx.appcompat.R.attr.navigationIcon;
    }

    @Override
    public long getThemeFlag() {
        return 2048L;
    }
}
