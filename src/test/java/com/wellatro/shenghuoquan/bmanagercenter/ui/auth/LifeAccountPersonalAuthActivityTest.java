/*
 * Walks a newly signed-in user through the personal-authentication form. The user opens it from
 * the auth-type chooser, fills the occupation through the two-level career picker, and types a
 * name and an ID number. The face check is then started without ID-card photos. Each step reads
 * the intent just started and builds that activity. Lists that load asynchronously are polled with
 * waitUntil before anything is tapped.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.StartTest;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class LifeAccountPersonalAuthActivityTest {

    /**
     * A new user picks the personal authentication; the occupation row opens the career picker (a category shows
     * its careers, and the one picked fills the row); with the name and ID number typed but no ID-card photos
     * taken, the face check asks for the rest first.
     */
    @Test
    public void faceCheckAsksForTheIdCardPhotosOfANewUser() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137021");
        // A user with no authentication record yet goes through the chooser, where
        // view_personal_auth selects the personal path.
        Router.getPage().dispatchToPage("/b/manager_center/life_account_auth", null);
        Robolectric.buildActivity(LifeAccountAuthActivity.class, StartTest.started(LifeAccountAuthActivity.class)).setup().get()
                .findViewById(R.id.view_personal_auth).performClick();
        LifeAccountPersonalAuthActivity auth = Robolectric.buildActivity(LifeAccountPersonalAuthActivity.class,
                StartTest.started(LifeAccountPersonalAuthActivity.class)).setup().get();
        // Keeps the auth activity alive while the picker runs, so the picked career can be checked
        // on its row later.
        auth.getViewBinding().svOccupation.performClick();
        ChooseCareerActivity careers = Robolectric.buildActivity(ChooseCareerActivity.class, StartTest.started(ChooseCareerActivity.class))
                .setup().get();
        View categories = careers.findViewById(R.id.rv_list_first);
        // The categories load after setup, so tapping before they appear would find nothing.
        StartTest.waitUntil("the categories are not listed", () -> StartTest.findText(categories, "零售") != null);
        StartTest.tapItem(StartTest.findText(categories, "零售"));
        View jobs = careers.findViewById(R.id.rv_list_second);
        // The second list fills only after a category is tapped, and it shows that category's
        // careers.
        StartTest.waitUntil("the category's careers are not listed", () -> StartTest.findText(jobs, "导购") != null);
        StartTest.tapItem(StartTest.findText(jobs, "导购"));
        // The chosen career reaches the auth screen asynchronously, hence polling its row rather
        // than asserting at once.
        StartTest.waitUntil("the occupation is not filled",
                () -> StartTest.findText(auth.getViewBinding().svOccupation, "导购") != null);

        ((TextView) auth.findViewById(R.id.ev_real_name).findViewById(R.id.et_content)).setText("李明");
        ((TextView) auth.findViewById(R.id.ev_id_card_number).findViewById(R.id.et_content)).setText("110101199003074512");
        // The face-check button is found by its visible text inside av_face_auth.
        StartTest.findText(auth.findViewById(R.id.av_face_auth), "开始识别").performClick();
        // Name, ID number and occupation are all set, so this toast is caused by the missing
        // ID-card photos.
        assertEquals("请补全信息后重试", ShadowToast.getTextOfLatestToast());
    }
}
