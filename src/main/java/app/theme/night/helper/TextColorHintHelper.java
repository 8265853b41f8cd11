package app.theme.night.helper;

import android.widget.TextView;
import app.theme.core.Themeable;
import app.theme.night.attr.TextColorHintTheme;

/** The TextColorHintTheme of a widget, set by attribute resource id. */
public class TextColorHintHelper<T extends TextView & Themeable> extends TextColorHintTheme<T> {

    public TextColorHintHelper(T view) {
        super(view);
    }

    public void setAttrRes(int attrId) {
        setAttr(attrId);
    }
}
