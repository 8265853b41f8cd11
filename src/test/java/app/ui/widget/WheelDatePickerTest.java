/*
 * Checks that a WheelDatePicker reused after dismissal keeps day 31 when it is reopened on 31
 * January. Its previous opening was in February. Months here count from one, as the expected month
 * of 1 shows, and clicking the delete view is what reports the picked date to the listener.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The birthday picker of the dating profile page, which keeps one picker and opens it again. */
@RunWith(RobolectricTestRunner.class)
public class WheelDatePickerTest {

    @Test
    public void reopenedPickerKeepsTheThirtyFirstOfJanuary() {
        Activity profilePage = Robolectric.buildActivity(Activity.class).setup().get();
        WheelDatePicker picker = new WheelDatePicker(profilePage);
        final String[] picked = new String[3];
        picker.setListener(new WheelDatePicker.DateSelectListener() {
            @Override
            public void onDateSet(String year, String month, String day) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = day;
            }
        });

        // Opening in month 2 first leaves the wheels in a month with fewer than 31 days, which the
        // next opening must not carry over.
        picker.show(1990, 2, 10);
        picker.dismiss();
        picker.show(1990, 1, 31);
        // Reaches the dialog field directly to click the view that reports the date.
        picker.dialog.findViewById(R.id.delete).performClick();

        // Year, month and day arrive as strings, with no zero padding on the month.
        assertEquals("1990", picked[0]);
        assertEquals("1", picked[1]);
        assertEquals("31", picked[2]);
    }
}
