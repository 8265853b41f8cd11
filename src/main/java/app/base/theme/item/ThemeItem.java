package app.base.theme.item;

import android.content.res.Resources;
import android.view.View;

import app.theme.core.Themeable;

/**
 * One themed attribute of a view (its text colour, background, a drawable ...): the layout refers
 * to a theme attribute ("?attr") for it, and on a theme switch the value is read from the new
 * theme and applied to the view.
 */
public abstract class ThemeItem<T extends View & Themeable> {

    public final T view;

    /** The theme attribute the layout refers to; 0 when the view uses a plain value. */
    public int themeAttr;

    public ThemeItem(T view) {
        this.view = view;
    }

    /** The view attribute this item stands for (the registry's key). */
    public abstract int getThemeAttr();

    /** The bit of the view's state mask that stands for this item. */
    public abstract long getThemeFlag();

    /** Reads the value of themeAttr from the theme and applies it to the view. */
    public abstract void applyDrawable(Resources.Theme theme);

    public void setThemeAttr(int themeAttr) {
        this.themeAttr = themeAttr;
    }

    public void setAttr(int themeAttr) {
        setThemeAttr(themeAttr);
    }

    /** Applies the theme's value when the layout referred to a theme attribute. */
    public void applyTheme(Resources.Theme theme) {
        if (themeAttr != 0 && theme != null && view != null) {
            applyDrawable(theme);
        }
    }
}
