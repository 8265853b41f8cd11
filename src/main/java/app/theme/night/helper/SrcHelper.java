package app.theme.night.helper;

import android.widget.ImageView;
import app.theme.core.Themeable;
import app.theme.night.attr.ImageSrcTheme;

/** The ImageSrcTheme of a widget, set by attribute resource id. */
public class SrcHelper<T extends ImageView & Themeable> extends ImageSrcTheme<T> {

    public SrcHelper(T view) {
        super(view);
    }

    public void setAttrRes(int attrId) {
        setAttr(attrId);
    }
}
