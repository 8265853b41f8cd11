package app.theme.night.helper;

import android.widget.TextView;
import app.theme.core.Themeable;
import app.theme.night.attr.TextColorTheme;

/** The TextColorTheme of a widget, set by attribute resource id. */
public class TextColorHelper<T extends TextView & Themeable> extends TextColorTheme<T> {

    public TextColorHelper(T view) {
        super(view);
    }

    public void setAttrRes(int attrId) {
        setAttr(attrId);
    }
}
