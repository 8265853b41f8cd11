/*
 * Sets a text view's text color from the color state list that the current theme resolves for
 * themeAttr.
 */
package app.theme.night.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.TextView;

import app.base.theme.item.ThemeItem;
import app.theme.core.Themeable;

/** Themes a text view's text color. */
public class TextColorTheme<T extends TextView & Themeable> extends ThemeItem<T> {

    public TextColorTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        // When the theme defines no value, the view keeps its current text color instead of taking
        // whatever getColorStateList returns for a missing value.
        if (a.hasValue(0)) {
            view.setTextColor(a.getColorStateList(0));
        }
        a.recycle();
    }

    @Override
    public int getThemeAttr() {
        return android.R.attr.textColor;
    }

    @Override
    public long getThemeFlag() {
        return 2L;
    }
}
