/*
 * Watches the visible height of the activity's window through a global layout listener on its
 * decor view, and reports a large shrink as the keyboard showing and a large growth as it hiding.
 * The constructor registers the listener, and the last height is the baseline that each later
 * layout pass is compared against. Call stop to unregister it.
 */
package app.comment.panel;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    public KeyboardListener listener;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public int previousHeight;
    public View rootView;

    public KeyboardWatcher(Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int h = rect.height();
                // Zero means nothing has been measured yet, so the first layout pass only records
                // the baseline and reports nothing.
                if (previousHeight == 0) {
                    previousHeight = h;
                    return;
                }
                if (previousHeight == h) {
                    return;
                }
                // Changes of 200 px or less are ignored and the baseline is kept. A drop of more
                // than 200 px goes to onKeyboardShown and a rise to onKeyboardHidden, each with
                // the difference in px.
                if (previousHeight - h > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(previousHeight - h);
                    }
                    // The baseline moves only after a reported change, even when no listener is
                    // set. Small steps that add up past 200 px are therefore measured from the old
                    // height: 1900, then 1800, then 1600 reports shown with 300.
                    previousHeight = h;
                } else if (h - previousHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(h - previousHeight);
                    }
                    previousHeight = h;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stop() {
        if (layoutListener != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
