/*
 * Drives a grab application from start to finish under Robolectric. A signed-in user fills the
 * apply form and submits it. The test then opens the my-grabs screen, finds the new row by its
 * title, and opens the result screen using that row's ids. The edit helper finds form fields by
 * their hints, because the test reaches the form only through its view tree. StartTest's waitUntil
 * polls each asynchronous step, and the steps must run in this order because each one reads what
 * the step before it created.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import static com.guanquan.StartTest.findText;
import static com.guanquan.StartTest.signIn;
import static com.guanquan.StartTest.waitUntil;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.vip.MyGrabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.grab.ui.MyGrabFragment;

/** Applying for a grab: it shows, unpaid, in "my grabs", and its result names its red packets. */
@RunWith(RobolectricTestRunner.class)
public class ApplyGrabActivityTest {

    /**
     * Depth-first search from root for the first EditText whose hint equals hint. It returns null
     * when nothing matches, so if a layout hint changes, the caller's setText throws a
     * NullPointerException instead of failing an assertion.
     */
    static EditText edit(View root, String hint) {
        // String.valueOf turns a missing hint into the text "null", so a field without a hint is
        // compared without throwing.
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view that did not match ends
        // the search with no children visited.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = edit(((ViewGroup) root).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void appliedGrabShowsInMyGrabsAndItsResult() throws Exception {
        signIn("13700000021");
        ApplyGrabActivity apply = Robolectric.buildActivity(ApplyGrabActivity.class).setup().get();
        View form = apply.getWindow().getDecorView();
        edit(form, "活动标题").setText("周末盖楼抢红包");
        // The total 10 and the count 3 are the figures the result screen later reads back as
        // 共3个红包，合计10.0元. Changing either value means changing that expected text.
        edit(form, "红包总额（元）").setText("10");
        edit(form, "红包个数").setText("3");
        edit(form, "手机号").setText("13700000021");
        findText(form, "提交申请").performClick();
        // The form closing is taken as the sign that the submission went through.
        waitUntil("the application was not taken", apply::isFinishing);

        MyGrabActivity mine = Robolectric.buildActivity(MyGrabActivity.class).setup().get();
        // A one-element array lets the polling lambda hand back the view it found.
        TextView[] title = new TextView[1];
        waitUntil("the grab is not in my grabs",
                () -> (title[0] = findText(mine.getWindow().getDecorView(), "周末盖楼抢红包")) != null);
        View row = title[0];
        // Walks up from the title text to the list row, which is the ancestor whose tag holds the
        // GrabViewHolder.
        while (!(row.getTag() instanceof MyGrabFragment.GrabViewHolder)) {
            row = (View) row.getParent();
        }
        // Not paid yet: the row offers paying for it.
        assertNotNull(findText(row, "付款"));

        // The holder's article supplies both ids the result screen reads from its intent.
        MyGrabFragment.GrabViewHolder grab = (MyGrabFragment.GrabViewHolder) row.getTag();
        GrabResultActivity result = Robolectric.buildActivity(GrabResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GrabResultActivity.class)
                        .putExtra(GrabResultActivity.EXTRA_ITEM_ID, grab.article.getItemId())
                        .putExtra(GrabResultActivity.EXTRA_ID, grab.article.getId())).setup().get();
        waitUntil("the grab's result is not shown",
                () -> findText(result.getWindow().getDecorView(), "共3个红包，合计10.0元") != null);
    }
}
