package app.theme.night.helper;

import android.widget.TextView;
import app.theme.core.Themeable;
import app.theme.night.attr.TextAppearanceTheme;

/** The TextAppearanceTheme of a widget, set by attribute resource id. */
public class TextAppearanceHelper<T extends TextView & Themeable> extends TextAppearanceTheme<T> {

    public TextAppearanceHelper(T view) {
        super(view);
    }

    public void setAttrRes(int attrId) {
        setAttr(attrId);
    }
}
