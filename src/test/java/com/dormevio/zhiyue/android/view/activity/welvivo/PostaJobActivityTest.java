/*
 * Tests the job-posting form on a fixed 360x640 dp xhdpi screen. The first test fills in every
 * field as a user would: the job type from JobListSelectActivity, salary, age and education from
 * the wheel popup, and benefits from their own popup. It then posts the job and checks that it is
 * listed and opens in ArticleForumActivity. The second test picks a salary on the wheel and checks
 * the shown text against buildJob. shown() scrolls each view onto the screen and fails unless it
 * is visible there.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * At xhdpi the density is 2, so a 40 dp wheel row is 80 px; the drags below depend on this.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PostaJobActivityTest {

    /** A job posted from the posting screen (its type and benefits picked as a user does) shows in the job list of the recruiting pages; its row opens the job. */
    @Test
    public void postedJobShowsInTheJobListAndOpens() throws Exception {
        StartTest.signIn("13900000021");
        // Both tests open the form with sourcePage 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostaJobActivity.class).putExtra("sourcePage", 1);
        PostaJobActivity post = Robolectric.buildActivity(PostaJobActivity.class, intent).setup().get();
        ((TextView) post.findViewById(R.id.pj_tv_job_name)).setText("超市招聘店员");
        shown(post.fullTimeRadio).performClick();
        // The job type: a kind on the left, then one of its jobs on the right.
        shown(post.jobTypeText).performClick();
        // Tapping the job type starts the type picker, which is built here from the recorded
        // intent.
        Intent select = shadowOf(post).getNextStartedActivity();
        JobListSelectActivity types = Robolectric.buildActivity(JobListSelectActivity.class, select).setup().get();
        StartTest.waitUntil("no job kinds", () -> StartTest.findText(types.getWindow().getDecorView(), "销售") != null);
        StartTest.tapItem(StartTest.findText(types.getWindow().getDecorView(), "销售"));
        StartTest.waitUntil("the kind's jobs do not show", () -> StartTest.findText(types.getWindow().getDecorView(), "店员") != null);
        StartTest.tapItem(StartTest.findText(types.getWindow().getDecorView(), "店员"));
        // Picking a single job finishes this picker at once, with no 完成 step.
        assertTrue("the job type was not picked", types.isFinishing());
        // The activities are built separately, so the picker's result is handed to the form by
        // hand.
        shadowOf(post).receiveResult(select, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("店员", ((TextView) post.findViewById(R.id.pj_tv_job_type)).getText().toString());
        // The salary, age and education rows open the picker over the form; its 完成 takes each page's choice in turn
        // (the salary and age as they stand, the education two rows down its wheel).
        StartTest.tapItem(shown(StartTest.findText(post.getWindow().getDecorView(), "年龄要求")));
        // Although the age row was tapped, the popup opens on the salary page.
        assertNotNull(StartTest.findText(shown(post.popupContainer), "请选择月薪范围"));
        shown(post.achieveButton).performClick();
        // Two 完成 taps accept the salary and the age as they stand.
        shown(post.achieveButton).performClick();
        float x = shown(post.loopView1).getWidth() / 2f, y = post.loopView1.getHeight() / 2f;
        // Two rows: 2 × 40 dp × 2.0 = 160 px of drag.
        float rows = 2 * 40 * post.getResources().getDisplayMetrics().density;
        // Down at the wheel's centre, a move 160 px up over 500 ms, then up at 1500 ms. Dragging
        // upward moves the choice two rows down.
        post.loopView1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        post.loopView1.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, x, y - rows, 0));
        post.loopView1.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, x, y - rows, 0));
        // One second lets the wheel settle on a row before 完成 reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown(post.achieveButton).performClick();
        assertFalse(post.popupContainer.isShown());
        // The salary and age keep their first values, 面议 and 18-50; the education is the one two
        // rows down.
        assertEquals("面议 18-50 中专/中技", post.salaryValue.getText() + " " + post.ageRangeValue.getText() + " " + post.educationValue.getText());
        ((TextView) post.findViewById(R.id.pj_tv_corporate_name)).setText("好邻居超市");
        // The benefits: the popup's grid shows the full-time benefits of the posting form.
        StartTest.waitUntil("the posting form did not load", () -> post.formJob != null);
        shown(post.welfare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(StartTest.findText(post.welfarePopup, "包吃")).performClick();
        shown(StartTest.findText(post.welfarePopup, "包住")).performClick();
        shown(post.welfareAchieveButton).performClick();
        // The picked benefits are shown joined with "/" in the order they were tapped.
        assertEquals("包吃/包住", post.welfare.getText().toString());
        ((TextView) post.findViewById(R.id.pj_tv_job_desc)).setText("负责理货和收银");
        ((TextView) post.findViewById(R.id.pj_tv_real_name)).setText("王经理");
        ((TextView) post.findViewById(R.id.pj_tv_real_post)).setText("店长");
        shown(post.postButton).performClick();
        // Posting is asynchronous; the form finishing marks it as done.
        StartTest.waitUntil("the job was not posted", post::isFinishing);

        // Opens the recruiting pages with clipId "7", where the job list must show the new job.
        WelvivoMainActivity jobs = Robolectric.buildActivity(WelvivoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelvivoMainActivity.class).putExtra("clipId", "7")).setup().get();
        StartTest.waitUntil("the job list does not show the job",
                () -> StartTest.findText(jobs.getWindow().getDecorView(), "超市招聘店员") != null);

        StartTest.tapItem(StartTest.findText(jobs.getWindow().getDecorView(), "超市招聘店员"));
        // The row's tap is recorded, and the detail screen is built from that intent.
        ArticleForumActivity detail = Robolectric.buildActivity(ArticleForumActivity.class,
                StartTest.started(ArticleForumActivity.class)).setup().get();
        StartTest.waitUntil("the job does not show",
                () -> StartTest.findText(detail.getWindow().getDecorView(), "超市招聘店员") != null);
    }

    /** A full-time job's monthly salary range picked on the wheel is the one the form shows and posts. */
    @Test
    public void aFullTimeSalaryPickedOnTheWheelIsTheRangeShownAndPosted() throws Exception {
        StartTest.signIn("13900000023");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostaJobActivity.class).putExtra("sourcePage", 1);
        PostaJobActivity post = Robolectric.buildActivity(PostaJobActivity.class, intent).setup().get();
        shown(post.fullTimeRadio).performClick();
        // This time the popup is opened from the salary row directly.
        StartTest.tapItem(shown(StartTest.findText(post.getWindow().getDecorView(), "薪资范围")));
        assertNotNull(StartTest.findText(shown(post.popupContainer), "请选择月薪范围"));
        // Two rows down the wheel from 面议: 1000-2000元.
        float x = shown(post.loopView1).getWidth() / 2f, y = post.loopView1.getHeight() / 2f;
        float rows = 2 * 40 * post.getResources().getDisplayMetrics().density;
        post.loopView1.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        post.loopView1.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, x, y - rows, 0));
        post.loopView1.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, x, y - rows, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shown(post.achieveButton).performClick();
        assertEquals("1000-2000元", post.salaryValue.getText().toString());
        // buildJob must carry the same salary text that the form shows.
        assertEquals("1000-2000元", post.buildJob().getSalary());
    }

    /** The view, brought on the phone's screen as a user scrolls to it; fails unless it shows there. */
    private static <V extends View> V shown(V view) {
        // Runs pending main-thread work first, so the layout and sizes are current.
        shadowOf(Looper.getMainLooper()).idle();
        // Asks the parents to scroll the whole view onto the screen immediately, as a user would.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // The view must be shown, and some part of it must lie inside the window; isShown alone
        // would pass for a view that is scrolled off screen.
        assertTrue(view + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(new Rect()));
        return view;
    }
}
