/*
 * Checks that tapping the link text in the copied-link popup calls the popup's listener. The popup
 * is shown at the top of a real activity's window with a fixed size. A down event and an up event
 * are then sent through the popup's root view at the centre of its link text, as a finger tap
 * would arrive.
 */
package app.secondhand.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The popup that offers a copied link when a post is written. */
@RunWith(RobolectricTestRunner.class)
public class LinkPopupWindowTest {

    @Test
    public void tappingTheLinkTextOpensTheLink() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        LinkPopupWindow popup = new LinkPopupWindow(editor, "https://example.com/a");
        final boolean[] opened = {false};
        popup.setListener(() -> opened[0] = true);
        // A fixed width and height give the popup a size, so the link text has bounds to aim at.
        popup.setWidth(900);
        popup.setHeight(174);
        popup.showAtLocation(editor.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Events go to the popup's root view, so they travel through its view tree to urlText.
        View content = popup.getContentView().getRootView();

        // getLocationInWindow gives urlText's top-left corner in the popup's window, the same
        // coordinates the root view receives. Half the width and half the height are added to hit
        // the centre.
        int[] at = new int[2];
        popup.urlText.getLocationInWindow(at);
        float x = at[0] + popup.urlText.getWidth() / 2f;
        float y = at[1] + popup.urlText.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so the pair counts as a
        // short tap, not a long press.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A click is posted on release, so the looper is drained before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(opened[0]);
    }
}
