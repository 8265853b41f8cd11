/*
 * Signs in a user, creates a company through the edit screen with a name, a description and a
 * logo, and waits for that screen to close. Opening the user's home must then route to the company
 * home page, which shows the description. A job is posted from that page's bottom button through
 * the job form, and a freshly built company page must count one post. Picker results for the logo
 * and the job category are fed straight into onActivityResult instead of opening the pickers.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.welvivo.PostaJobActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;

/** A company's home page: once a user creates it, their home page is the company's, which counts the jobs posted from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CorporateHomeEditActivityTest {

    @Test
    public void aCreatedCompanyIsItsOwnersHomePage() throws Exception {
        StartTest.signIn("13900139451");
        String userId = ZhiyueApplication.getInstance().getZhiyueModel().getUserId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CorporateHomeEditActivity.startWithUserId(from, 10086, userId);
        CorporateHomeEditActivity edit = Robolectric.buildActivity(CorporateHomeEditActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.ch_ev_shopName)).setText("好味餐厅");
        ((TextView) edit.findViewById(R.id.ch_ev_corporate_desc)).setText("家常菜馆");
        File logo = StartTest.picture("logo");
        // Request code 11 carries the logo file back as a picked picture would.
        edit.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        edit.findViewById(R.id.ch_tv_publish).performClick();
        // The edit screen closing is taken as the sign that the company was created.
        StartTest.waitUntil("the company was not created", edit::isFinishing);

        // The user's own home is opened through the general home route. The assertion below checks
        // that this route chose the company page.
        PersonalHomeIntents.openUserHomeSimple(from, userId, false, new UserProfileParams());
        Intent[] home = new Intent[1];
        StartTest.waitUntil("no home page opened", () -> (home[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(CorporateHomeActivity.class.getName(), home[0].getComponent().getClassName());
        CorporateHomeActivity page = Robolectric.buildActivity(CorporateHomeActivity.class, home[0]).setup().get();
        StartTest.waitUntil("the company's page does not show it",
                () -> StartTest.findText(page.getWindow().getDecorView(), "家常菜馆") != null);

        // A job posted from the company's page counts among its jobs.
        page.findViewById(R.id.corporate_tv_bottom_button).performClick();
        // The bottom button is expected to start the job form at once, so its intent is read
        // without waiting.
        PostaJobActivity post = Robolectric.buildActivity(PostaJobActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((TextView) post.findViewById(R.id.pj_tv_job_name)).setText("餐厅招聘服务员");
        CategoryItemBean waiter = new CategoryItemBean();
        waiter.categoryId = "101";
        waiter.name = "服务员";
        // Request code 10992 returns the chosen category under the extra
        // "result_code_select_item", as the category picker would.
        post.onActivityResult(10992, Activity.RESULT_OK, new Intent().putExtra("result_code_select_item", waiter));
        ((TextView) post.findViewById(R.id.pj_tv_salary)).setText("3000-5000元");
        ((TextView) post.findViewById(R.id.pj_tv_age_range)).setText("18-50");
        ((TextView) post.findViewById(R.id.pj_tv_corporate_welfare)).setText("包吃");
        ((TextView) post.findViewById(R.id.pj_tv_job_desc)).setText("负责点餐");
        ((TextView) post.findViewById(R.id.pj_tv_real_name)).setText("王经理");
        ((TextView) post.findViewById(R.id.pj_tv_real_post)).setText("店长");
        post.findViewById(R.id.pj_tv_post).performClick();
        StartTest.waitUntil("the job was not posted", post::isFinishing);
        // A new company page built from the same intent loads its data again, so the count
        // reflects the job just posted. The count view is checked for null before it is read.
        CorporateHomeActivity again = Robolectric.buildActivity(CorporateHomeActivity.class, home[0]).setup().get();
        StartTest.waitUntil("the company's page does not count its job",
                () -> again.findViewById(R.id.tv_posts_num) != null
                        && "1".equals(((TextView) again.findViewById(R.id.tv_posts_num)).getText().toString()));
    }
}
