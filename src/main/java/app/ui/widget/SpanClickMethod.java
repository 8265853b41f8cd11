/*
 * Handles touches on text that contains clickable spans, using one shared, lazily created
 * instance. A down or up event over a span selects the span or runs its click, marks a
 * MentionTextView as having consumed the click, and returns true. Every other action goes to the
 * base Touch handling.
 */
package app.ui.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.MentionTextView;

public class SpanClickMethod extends LinkMovementMethod {

    public static SpanClickMethod instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SpanClickMethod getInstance(){
        if (instance==null){
            instance = new SpanClickMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to text layout coordinates by removing padding and adding
            // scroll. Example: a touch at x 50 with left padding 10 and scrollX 20 maps to 60.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Finds the spans covering the character under the touch; only the first one found is
            // used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                if (widget instanceof MentionTextView){
                    ((MentionTextView) widget).clickConsumed = true;
                }
                return true;
            } else {
                // With no span, the selection is cleared and the base handling runs, but its
                // result is dropped and false is returned.
                Selection.removeSelection(buffer);
                super.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
        // Move, cancel and other actions skip the span lookup and go straight to Touch, which
        // scrolls the text.
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
