/*
 * Resolves the divider theme attribute against the given theme and installs the result as the
 * LinearLayout's divider drawable.
 */
package app.theme.divider;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import app.theme.core.Themeable;

public class LinearLayoutDividerTheme<T extends LinearLayout & Themeable> extends DividerTheme<T> {

    public LinearLayoutDividerTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        Drawable drawable = a.getDrawable(0);
        view.setDividerDrawable(drawable);
        // The drawable was already extracted, so the TypedArray can be returned to the pool.
        a.recycle();
    }

}
