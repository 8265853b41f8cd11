package com.dormevio.zhiyue.android.view.activity.welvivo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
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

    /** A job posted from the posting screen shows in the job list of the recruiting pages; its row opens the job. */
    @Test
    public void postedJobShowsInTheJobListAndOpens() throws Exception {
        StartTest.signIn("13900000021");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostaJobActivity.class).putExtra("sourcePage", 1);
        PostaJobActivity post = Robolectric.buildActivity(PostaJobActivity.class, intent).setup().get();
        ((TextView) post.findViewById(R.id.pj_tv_job_name)).setText("餐厅招聘服务员");
        post.findViewById(R.id.pj_tv_job_type).performClick();
        CategoryItemBean waiter = new CategoryItemBean();
        waiter.categoryId = "101";
        waiter.name = "服务员";
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_code_select_item", waiter));
        // The salary, age and education rows open the picker, whose 完成 takes each page's choice in turn.
        StartTest.tapItem(StartTest.findText(post.getWindow().getDecorView(), "年龄要求"));
        assertNotNull(StartTest.findText(post.getWindow().getDecorView(), "请填写薪资水平"));
        for (int page = 0; page < 3; page++) {
            post.findViewById(R.id.pj_tv_achieve).performClick();
        }
        ((TextView) post.findViewById(R.id.pj_tv_corporate_name)).setText("好味餐厅");
        ((TextView) post.findViewById(R.id.pj_tv_corporate_welfare)).setText("包吃/包住");
        ((TextView) post.findViewById(R.id.pj_tv_job_desc)).setText("负责点餐和上菜");
        ((TextView) post.findViewById(R.id.pj_tv_real_name)).setText("王经理");
        ((TextView) post.findViewById(R.id.pj_tv_real_post)).setText("店长");
        post.findViewById(R.id.pj_tv_post).performClick();
        StartTest.waitUntil("the job was not posted", post::isFinishing);

        WelvivoMainActivity jobs = Robolectric.buildActivity(WelvivoMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelvivoMainActivity.class).putExtra("clipId", "7")).setup().get();
        StartTest.waitUntil("the job list does not show the job",
                () -> StartTest.findText(jobs.getWindow().getDecorView(), "餐厅招聘服务员") != null);

        StartTest.tapItem(StartTest.findText(jobs.getWindow().getDecorView(), "餐厅招聘服务员"));
        ArticleForumActivity detail = Robolectric.buildActivity(ArticleForumActivity.class,
                StartTest.started(ArticleForumActivity.class)).setup().get();
        StartTest.waitUntil("the job does not show",
                () -> StartTest.findText(detail.getWindow().getDecorView(), "餐厅招聘服务员") != null);
    }
}
