package com.wellatro.shenghuoquan.bmanagercenter.ui.auth;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.StartTest;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class LifeAccountPersonalAuthActivityTest {

    /** The occupation row opens the career picker: a category shows its careers, and the one picked fills the row. */
    @Test
    public void pickedCareerFillsTheOccupation() throws Exception {
        Router.getPage().dispatchToPage("/b/manager_center/life_account_personal_auth", null);
        LifeAccountPersonalAuthActivity auth = Robolectric.buildActivity(LifeAccountPersonalAuthActivity.class,
                StartTest.started(LifeAccountPersonalAuthActivity.class)).setup().get();
        auth.getViewBinding().svOccupation.performClick();
        ChooseCareerActivity careers = Robolectric.buildActivity(ChooseCareerActivity.class, StartTest.started(ChooseCareerActivity.class))
                .setup().get();
        View categories = careers.findViewById(R.id.rv_list_first);
        StartTest.waitUntil("the categories are not listed", () -> StartTest.findText(categories, "零售") != null);
        StartTest.tapItem(StartTest.findText(categories, "零售"));
        View jobs = careers.findViewById(R.id.rv_list_second);
        StartTest.waitUntil("the category's careers are not listed", () -> StartTest.findText(jobs, "导购") != null);
        StartTest.tapItem(StartTest.findText(jobs, "导购"));
        StartTest.waitUntil("the occupation is not filled",
                () -> StartTest.findText(auth.getViewBinding().svOccupation, "导购") != null);
    }
}
