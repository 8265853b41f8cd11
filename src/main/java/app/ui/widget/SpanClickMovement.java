/*
 * Movement method that makes a TextView fire the ClickableSpan under a touch, shared as one lazily
 * created instance.
 */
package app.ui.widget;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMovement extends BaseMovementMethod {
    public static SpanClickMovement instance = null;

    public static SpanClickMovement getInstance() {
        if (instance == null) {
            synchronized (SpanClickMovement.class) {
                if (instance == null) {
                    instance = new SpanClickMovement();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable text, MotionEvent event) {
        int action = event.getAction();
        // Only down and up are handled: a down on a span is consumed so the matching up arrives,
        // and the click fires on the up.
        if (action == 1 || action == 0) {
            // Converts the touch to layout coordinates, e.g. x 50 with left padding 10 and scroll
            // 5 gives 45; the line and character offset are then looked up there.
            int x = ((int) event.getX()) - textView.getTotalPaddingLeft();
            int y = ((int) event.getY()) - textView.getTotalPaddingTop();
            int x2 = x + textView.getScrollX();
            int y2 = y + textView.getScrollY();
            Layout layout = textView.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y2), x2);
            ClickableSpan[] spanArray = text.getSpans(off, off, ClickableSpan.class);
            // With overlapping spans the first one returned is clicked; touches off any span fall
            // through to the base class.
            if (spanArray.length != 0) {
                if (action == 1) {
                    spanArray[0].onClick(textView);
                }
                return true;
            }
        }
        return super.onTouchEvent(textView, text, event);
    }
}
