/*
 * Sets a text view's hint color from the color state list that the current theme resolves for
 * themeAttr.
 */
package app.theme.night.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.TextView;

import app.base.theme.item.ThemeItem;
import app.theme.core.Themeable;

/** Themes a text view's hint color. */
public class TextColorHintTheme<T extends TextView & Themeable> extends ThemeItem<T> {

    public TextColorHintTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        // When the theme defines no value, the view keeps its current hint color instead of taking
        // whatever getColorStateList returns for a missing value.
        if (a.hasValue(0)) {
            view.setHintTextColor(a.getColorStateList(0));
        }
        a.recycle();
    }

    @Override
    public int getThemeAttr() {
        return android.R.attr.textColorHint;
    }

    @Override
    public long getThemeFlag() {
        return 32L;
    }
}
