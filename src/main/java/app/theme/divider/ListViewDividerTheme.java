/*
 * Resolves the divider theme attribute against the given theme and sets the result as the
 * ListView's divider drawable.
 */
package app.theme.divider;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import app.theme.core.Themeable;

public class ListViewDividerTheme<T extends ListView & Themeable> extends  DividerTheme<T>{

    public ListViewDividerTheme(T view) {
        super(view);
    }

    @Override
    public void applyDrawable(Resources.Theme theme) {

        TypedArray a = theme.obtainStyledAttributes(new int[]{themeAttr});
        Drawable drawable = a.getDrawable(0);

        view.setDivider(drawable);
        // Recycling happens after the drawable is read, since reading after recycle is not
        // allowed.
        a.recycle();

    }

}
