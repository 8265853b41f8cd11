/*
 * An ImageSpan that centres its drawable on the text line instead of on the baseline. getSize
 * widens the line's font metrics so the drawable fits around the text's middle, and draw moves the
 * canvas to that same middle before drawing.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline icon in text (a pin, a tag badge) drawn centred on the line's text instead of sitting
 * on the baseline. The drawable's bounds give its size.
 */
public class DrawableSpan2 extends ImageSpan {

    public DrawableSpan2(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            // center is the midpoint between ascent and descent, both measured from the baseline:
            // ascent -40 and descent 10 give -15, so a 20 px icon gets ascent -25 and descent -5.
            int center = pfm.ascent + fontHeight / 2;
            fm.ascent = center - rect.height() / 2;
            fm.descent = center + rect.height() / 2;
            fm.top = Math.min(pfm.top, fm.ascent);
            fm.bottom = Math.max(pfm.bottom, fm.descent);
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
