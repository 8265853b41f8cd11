/*
 * Exercises HintDialog's button layout for different numbers of options, and its click handling.
 * open builds the dialog on a fresh activity with a listener that appends "left;" or "right;" to a
 * shared StringBuilder. It calls create() so the binding views exist before tests read them
 * through getBinding(). One option goes on the right button with the left button and divider
 * hidden, two options fill left then right, and none leaves the left button visible.
 */
package app.dialog.hint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.wellatro.bcommon.bean.HintOptionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HintDialogTest {

    /**
     * Listener calls are recorded in order, so a single string comparison checks both which
     * callbacks fired and their sequence.
     */
    private final StringBuilder clicks = new StringBuilder();

    private HintDialog open(String... options) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<HintOptionBean> list = new ArrayList<>();
        for (String option : options) {
            list.add(new HintOptionBean(option));
        }
        HintDialog dialog = new HintDialog(activity, "content", list, new HintDialog.Listener() {
            @Override
            public void onLeftClick() {
                clicks.append("left;");
            }

            @Override
            public void onRightClick() {
                clicks.append("right;");
            }
        });
        // create() builds the content views without showing the dialog. Tests that check isShowing
        // call show() themselves.
        dialog.create();
        return dialog;
    }

    @Test
    public void oneOptionGoesOnTheRightButtonAlone() {
        HintDialog dialog = open("OK");
        assertEquals("content", dialog.getBinding().tvContent.getText().toString());
        assertEquals("OK", dialog.getBinding().btnRight.getText().toString());
        assertEquals(View.GONE, dialog.getBinding().btnLeft.getVisibility());
        assertEquals(View.GONE, dialog.getBinding().viewVerticalDivider.getVisibility());
        // the default text color is the resolved #333333, not a resource id
        assertEquals(Color.parseColor("#333333"), dialog.getBinding().btnRight.getCurrentTextColor());
    }

    @Test
    public void twoOptionsFillLeftThenRightAndEachClickCloses() {
        HintDialog dialog = open("No", "Yes");
        assertEquals(Arrays.asList("No", "Yes"), Arrays.asList(
                dialog.getBinding().btnLeft.getText().toString(),
                dialog.getBinding().btnRight.getText().toString()));
        // The dialog is shown again before each click, so each isShowing check reflects only that
        // click.
        dialog.show();
        dialog.getBinding().btnLeft.performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.getBinding().btnRight.performClick();
        assertFalse(dialog.isShowing());
        // The order of the text shows that the left click reached onLeftClick before the right
        // click reached onRightClick.
        assertEquals("left;right;", clicks.toString());
    }

    @Test
    public void otherOptionCountsKeepTheLayoutButtons() {
        // With no options at all, the left button keeps its visibility from the layout.
        HintDialog dialog = open();
        assertTrue(dialog.getBinding().btnLeft.getVisibility() == View.VISIBLE);
    }
}
