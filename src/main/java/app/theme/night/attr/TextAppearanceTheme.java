/*
 * Restyles a text view with the text appearance style that the current theme names for the
 * attribute held in themeAttr.
 */
package app.theme.night.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.TextView;

import app.base.theme.item.ThemeItem;
import app.theme.core.Themeable;

/** Themes a text view's text appearance style. */
public class TextAppearanceTheme<T extends TextView & Themeable> extends ThemeItem<T> {

    public TextAppearanceTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        // When the theme has no style for the attribute, getResourceId returns the default 0.
        // Since 0 is never a valid style id, the view is then left as it is.
        int style = a.getResourceId(0, 0);
        if (style != 0) {
            view.setTextAppearance(view.getContext(), style);
        }
        a.recycle();
    }

    @Override
    public int getThemeAttr() {
        return android.R.attr.textAppearance;
    }

    @Override
    public long getThemeFlag() {
        return 8L;
    }
}
