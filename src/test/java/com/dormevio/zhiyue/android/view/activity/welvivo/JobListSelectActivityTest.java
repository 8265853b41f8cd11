/*
 * Tests the job-intention picker opened with request_select_type 5. One pick is confirmed with 完成,
 * and the picker then finishes. A second pick is added and left with back. On the third opening,
 * only the confirmed pick is listed, and the counter reads 1 of 8.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The qualifiers fix the screen size and density, so layouts and visibility are the same on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class JobListSelectActivityTest {

    /** The job intention picker (as the recruiting pages open it), with its job kinds loaded. */
    private static JobListSelectActivity openPicker() throws Exception {
        // request_select_type 5 gives the multi-pick picker, whose counter shows up to 8.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobListSelectActivity.class)
                .putExtra("request_select_type", 5);
        JobListSelectActivity picker = Robolectric.buildActivity(JobListSelectActivity.class, intent).setup().get();
        // The kind "物流" appearing is taken as the sign that the job kinds have loaded.
        StartTest.waitUntil("no job kinds", () -> StartTest.findText(picker.getWindow().getDecorView(), "物流") != null);
        return picker;
    }

    private static void pick(JobListSelectActivity picker, String kind, String job) throws Exception {
        // A kind's jobs show only after the kind is tapped, so the helper waits for the job before
        // tapping it.
        StartTest.tapItem(StartTest.findText(picker.getWindow().getDecorView(), kind));
        StartTest.waitUntil("the kind's jobs do not show", () -> StartTest.findText(picker.getWindow().getDecorView(), job) != null);
        StartTest.tapItem(StartTest.findText(picker.getWindow().getDecorView(), job));
    }

    /** Picks added and then left with back, without 完成, are not there when the picker opens again. */
    @Test
    public void picksLeftWithoutConfirmingAreNotKept() throws Exception {
        StartTest.signIn("13900000024");
        JobListSelectActivity first = openPicker();
        pick(first, "销售", "店员");
        first.findViewById(R.id.jls_tv_achieve).performClick();
        // Tapping 完成 saves the picks and finishes the picker.
        assertTrue("the pick was not confirmed", first.isFinishing());

        JobListSelectActivity second = openPicker();
        pick(second, "物流", "司机");
        // Two picks: the confirmed "店员" kept from the first opening plus the newly added "司机".
        assertEquals("已选(2/8)", ((TextView) second.findViewById(R.id.jls_tv_multiple_num)).getText().toString());
        second.findViewById(R.id.btn_back).performClick();
        assertTrue(second.isFinishing());

        JobListSelectActivity third = openPicker();
        ViewGroup picks = third.findViewById(R.id.jls_ll_multiple_container);
        // Back does not save, so the count falls back to the one confirmed pick.
        assertEquals("已选(1/8)", ((TextView) third.findViewById(R.id.jls_tv_multiple_num)).getText().toString());
        // The confirmed pick is the first child of the picks container.
        assertEquals("店员", ((TextView) picks.getChildAt(0)).getText().toString());
        assertNull("a pick left without confirming is kept", StartTest.findText(picks, "司机"));
    }
}
