/*
 * Checks that MutualRadioPair makes two standalone radio buttons exclude each other and reports
 * each choice to its SelectionListener in the order the buttons are checked. A real activity
 * exists here only to give the buttons a context. The listener records each callback into a list,
 * and then the first and second buttons are checked in turn.
 */
package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two radio buttons that exclude each other tell their listener which one was chosen. */
@RunWith(RobolectricTestRunner.class)
public class MutualRadioPairTest {

    @Test
    public void checkingAButtonReportsThatButtonAndUnchecksTheOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RadioButton first = new RadioButton(activity);
        RadioButton second = new RadioButton(activity);
        MutualRadioPair pair = new MutualRadioPair(first, second);
        List<String> chosen = new ArrayList<>();
        pair.setListener(new MutualRadioPair.SelectionListener() {
            @Override
            public void onFirstSelected() {
                chosen.add("first");
            }

            @Override
            public void onSecondSelected() {
                chosen.add("second");
            }
        });

        // The buttons belong to no RadioGroup, so the first can only become unchecked through the
        // pair reacting to the second's check.
        first.setChecked(true);
        second.setChecked(true);

        assertFalse(first.isChecked());
        assertEquals(List.of("first", "second"), chosen);
    }
}
