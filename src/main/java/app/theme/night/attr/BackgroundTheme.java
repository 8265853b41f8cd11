/*
 * Applies to the view's background whatever drawable the current theme resolves for the attribute
 * held in themeAttr, so a theme switch repaints the background.
 */
package app.theme.night.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;

import app.base.theme.item.ThemeItem;
import app.theme.core.Themeable;

/** Themes a view's background drawable. */
public class BackgroundTheme<T extends View & Themeable> extends ThemeItem<T> {

    public BackgroundTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {
        // The one-element attribute array puts the resolved value at index 0, and the TypedArray
        // is recycled only after the drawable has been read.
        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        view.setBackground(a.getDrawable(0));
        a.recycle();
    }

    @Override
    public int getThemeAttr() {
        return android.R.attr.background;
    }

    @Override
    public long getThemeFlag() {
        return 1L;
    }
}
