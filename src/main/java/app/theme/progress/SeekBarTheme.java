package app.theme.progress;

import android.content.res.Resources;
import android.graphics.Rect;
import android.widget.AbsSeekBar;

import app.theme.core.Themeable;

public class SeekBarTheme<T extends AbsSeekBar & Themeable> extends ProgressBarTheme<T> {

    public SeekBarTheme(T view) {
        super(view);
    }


    @Override
    public void applyDrawable(Resources.Theme theme) {
        //keep the bounds of the old progress drawable for the new one
        Rect bounds = view.getProgressDrawable().getBounds();
        // The bounds must be read before super replaces the drawable. Afterwards
        // getProgressDrawable returns the new one.
        super.applyDrawable(theme);
        view.getProgressDrawable().setBounds(bounds);
    }

}
