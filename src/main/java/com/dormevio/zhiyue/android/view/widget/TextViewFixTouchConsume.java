/*
 * A TextView whose links react to taps, while other touches pass through to the parent.
 * LinkTouchMovementMethod maps a touch to a character offset. It highlights the ClickableSpan
 * under the touch on ACTION_DOWN, runs its onClick on ACTION_UP, and sets clickHandled on the
 * widget when the widget is this class. onTouchEvent clears that flag, lets the superclass run the
 * movement method, then returns the flag, so the view claims only touches that hit a link. Long
 * clicks and focus are reported as absent.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewFixTouchConsume extends TextView {

    /**
     * When true, onTouchEvent reports only link hits as consumed; when false, it returns the
     * superclass result.
     */
    boolean consumeTouch = true;
    boolean clickHandled;

    public TextViewFixTouchConsume(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset before each event so a flag from an earlier link tap cannot carry over into this
        // one.
        clickHandled = false;
        boolean ret = false;
        // The superclass passes the event to the movement method, which is where clickHandled may
        // be set.
        ret = super.onTouchEvent(event);
        if (consumeTouch)
            return clickHandled;
        else
            return ret;
    }

    @Override
    public boolean performLongClick() {
        // turn off the long click event
        return false;
    }

    /**
     * Always reports no focus, whatever the real focus state.
     */
    @Override
    public boolean hasFocus() {
        return false;
    }

    public static class LinkTouchMovementMethod extends LinkMovementMethod {

        /**
         * Created on the first getInstance call and shared by every caller after that.
         */
        static LinkTouchMovementMethod Instance;
        public static LinkTouchMovementMethod getInstance() {
            if (Instance == null)
                Instance = new LinkTouchMovementMethod();
            return Instance;
        }
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates: subtract the padding, then add
                // the scroll offset so scrolled text maps to the right line.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range at the offset returns the spans covering that character;
                // only the first match is used.
                ClickableSpan[] link = buffer.getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);

                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Highlights the whole link while the finger is down.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).clickHandled = true;
                    }
                    return true;

                } else {
                    // No link here: clear any highlight and let Touch handle scrolling, but report
                    // the event as unhandled.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            // Moves and other actions go straight to Touch, with no link lookup.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }

    public void setTextViewHTML(String text)
    {
        // Parses the HTML into styled text; the SpannableStringBuilder copy gives the view mutable
        // spans.
        CharSequence sequence = Html.fromHtml(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        setText(strBuilder);
    }
}
