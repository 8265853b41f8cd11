package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class MyStaffActivityTest {

    /** Opened by its route; without a chosen life account nothing loads, and "add" opens the add-staff screen. */
    @Test
    public void routeOpensStaffListWhoseAddButtonOpensAddStaff() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getPage().dispatchToPage("/b/manager_center/my_staff", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyStaffActivity.class.getName(), started.getComponent().getClassName());

        MyStaffActivity activity = Robolectric.buildActivity(MyStaffActivity.class, started).setup().get();
        assertEquals("我的员工", activity.getViewBind().include.tvTitle.getText().toString());
        assertEquals("", activity.getViewBind().name.getText().toString());

        activity.getViewBind().addStaff.performClick();
        assertEquals(AddStaffActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
