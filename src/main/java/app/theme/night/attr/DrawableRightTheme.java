/*
 * Replaces only the right compound drawable of a text view with the one the current theme resolves
 * for themeAttr, and keeps the other three as they are.
 */
package app.theme.night.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.base.theme.item.ThemeItem;
import app.theme.core.Themeable;

/** Themes a text view's right compound drawable. */
public class DrawableRightTheme<T extends TextView & Themeable> extends ThemeItem<T> {

    public DrawableRightTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        // The array is ordered left, top, right, bottom, so index 2 is the right slot, and the
        // other three entries are passed back unchanged.
        Drawable[] d = view.getCompoundDrawables();
        d[2] = a.getDrawable(0);
        view.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], d[2], d[3]);
        a.recycle();
    }

    @Override
    public int getThemeAttr() {
        return android.R.attr.drawableRight;
    }

    @Override
    public long getThemeFlag() {
        return 512L;
    }
}
