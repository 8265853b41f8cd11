package com.dormevio.zhiyue.android.view.activity.welvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class, qualifiers = "w360dp-h1280dp")
public class PostaJobActivityTest {

    /** A job posted from the posting screen (its type and benefits picked as a user does) shows in the job list of the recruiting pages; its row opens the job. */
    @Test
    public void postedJobShowsInTheJobListAndOpens() throws Exception {
        StartTest.signIn("13900000021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostaJobActivity.class).putExtra("sourcePage", 1);
        PostaJobActivity post = Robolectric.buildActivity(PostaJobActivity.class, intent).setup().get();
        ((TextView) post.findViewById(R.id.pj_tv_job_name)).setText("超市招聘店员");
        post.findViewById(R.id.pj_rb_full_time_job).performClick();
        // The job type: a kind on the left, then one of its jobs on the right.
        post.findViewById(R.id.pj_tv_job_type).performClick();
        Intent select = shadowOf(post).getNextStartedActivity();
        JobListSelectActivity types = Robolectric.buildActivity(JobListSelectActivity.class, select).setup().get();
        StartTest.waitUntil("no job kinds", () -> StartTest.findText(types.getWindow().getDecorView(), "销售") != null);
        StartTest.tapItem(StartTest.findText(types.getWindow().getDecorView(), "销售"));
        StartTest.waitUntil("the kind's jobs do not show", () -> StartTest.findText(types.getWindow().getDecorView(), "店员") != null);
        StartTest.tapItem(StartTest.findText(types.getWindow().getDecorView(), "店员"));
        assertTrue("the job type was not picked", types.isFinishing());
        shadowOf(post).receiveResult(select, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("店员", ((TextView) post.findViewById(R.id.pj_tv_job_type)).getText().toString());
        // The salary, age and education rows open the picker, whose 完成 takes each page's choice in turn.
        StartTest.tapItem(StartTest.findText(post.getWindow().getDecorView(), "年龄要求"));
        assertNotNull(StartTest.findText(post.getWindow().getDecorView(), "请选择月薪范围"));
        for (int page = 0; page < 3; page++) {
            post.findViewById(R.id.pj_tv_achieve).performClick();
        }
        ((TextView) post.findViewById(R.id.pj_tv_corporate_name)).setText("好邻居超市");
        // The benefits: the popup's grid shows the full-time benefits of the posting form.
        StartTest.waitUntil("the posting form did not load", () -> post.formJob != null);
        post.findViewById(R.id.pj_tv_corporate_welfare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartTest.findText(post.welfarePopup, "包吃").performClick();
        StartTest.findText(post.welfarePopup, "包住").performClick();
        post.findViewById(R.id.pj_tv_popup_welfare_achieve).performClick();
        assertEquals("包吃/包住", post.welfare.getText().toString());
        ((TextView) post.findViewById(R.id.pj_tv_job_desc)).setText("负责理货和收银");
        ((TextView) post.findViewById(R.id.pj_tv_real_name)).setText("王经理");
        ((TextView) post.findViewById(R.id.pj_tv_real_post)).setText("店长");
        post.findViewById(R.id.pj_tv_post).performClick();
        StartTest.waitUntil("the job was not posted", post::isFinishing);

        WelvivoMainActivity jobs = Robolectric.buildActivity(WelvivoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelvivoMainActivity.class).putExtra("clipId", "7")).setup().get();
        StartTest.waitUntil("the job list does not show the job",
                () -> StartTest.findText(jobs.getWindow().getDecorView(), "超市招聘店员") != null);

        StartTest.tapItem(StartTest.findText(jobs.getWindow().getDecorView(), "超市招聘店员"));
        ArticleForumActivity detail = Robolectric.buildActivity(ArticleForumActivity.class,
                StartTest.started(ArticleForumActivity.class)).setup().get();
        StartTest.waitUntil("the job does not show",
                () -> StartTest.findText(detail.getWindow().getDecorView(), "超市招聘店员") != null);
    }
}
