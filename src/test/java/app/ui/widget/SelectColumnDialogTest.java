/*
 * Checks that SelectColumnDialog, given two columns, opens and lists both in their given order.
 * showClips is the only call made on the dialog, so it must both fill the list and show the
 * dialog. Idling the main looper lets the list lay out its rows before they are counted.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.api.model.meta.ClipMetaResultData;
import com.guanquan.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The column dialog of the square page's publish button: it shows the columns that arrive. */
@RunWith(RobolectricTestRunner.class)
public class SelectColumnDialogTest {

    @Test
    public void dialogShowsTheColumnsThatArrive() {
        Activity squarePage = Robolectric.buildActivity(Activity.class).setup().get();
        SelectColumnDialog dialog = new SelectColumnDialog(squarePage);
        ClipMetaResultData lost = new ClipMetaResultData();
        lost.name = "失物招领";
        ClipMetaResultData jobs = new ClipMetaResultData();
        jobs.name = "招聘";
        dialog.showClips(Arrays.asList(lost, jobs));
        // Runs the posted layout work so that the RecyclerView has created its rows.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rv_dsc_list);
        // Both rows must exist as children, which shows that the dialog's list has been laid out.
        assertEquals(2, list.getChildCount());
        // Rows follow the order of the list passed in: the second column sits at child index 1.
        assertEquals("招聘", ((TextView) list.getChildAt(1).findViewById(R.id.tv_isc_title)).getText().toString());
    }
}
