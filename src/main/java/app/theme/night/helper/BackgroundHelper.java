package app.theme.night.helper;

import android.view.View;
import app.theme.core.Themeable;
import app.theme.night.attr.BackgroundTheme;

/** The BackgroundTheme of a widget, set by attribute resource id. */
public class BackgroundHelper<T extends View & Themeable> extends BackgroundTheme<T> {

    public BackgroundHelper(T view) {
        super(view);
    }

    public void setAttrRes(int attrId) {
        setAttr(attrId);
    }
}
