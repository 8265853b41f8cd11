/*
 * Themes a ProgressBar's progress drawable. The drawable is resolved from its theme attribute,
 * which defaults to android.R.attr.progressDrawable, and the item is tagged with flag 64.
 */
package app.theme.progress;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import app.theme.core.Themeable;
import app.base.theme.item.ThemeItem;

public class ProgressBarTheme<T extends ProgressBar & Themeable> extends ThemeItem<T> {

    public ProgressBarTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {

        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        Drawable drawable = a.getDrawable(0);

        view.setProgressDrawable(drawable);
        // Released only after setProgressDrawable has taken the drawable.
        a.recycle();

    }

    @Override
    public int getThemeAttr() {
        return android.R.attr.progressDrawable;
    }

    @Override
    public long getThemeFlag() {
        return 64L;
    }
}
