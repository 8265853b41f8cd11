/*
 * Sets the image view's picture to the drawable that the current theme resolves for the attribute
 * held in themeAttr.
 */
package app.theme.night.attr;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.ImageView;

import app.base.theme.item.ThemeItem;
import app.theme.core.Themeable;

/** Themes an image view's picture. */
public class ImageSrcTheme<T extends ImageView & Themeable> extends ThemeItem<T> {

    public ImageSrcTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {
        // Index 0 holds the single requested attribute, and the array is recycled only after the
        // drawable has been read.
        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        view.setImageDrawable(a.getDrawable(0));
        a.recycle();
    }

    @Override
    public int getThemeAttr() {
        return android.R.attr.src;
    }

    @Override
    public long getThemeFlag() {
        return 4L;
    }
}
