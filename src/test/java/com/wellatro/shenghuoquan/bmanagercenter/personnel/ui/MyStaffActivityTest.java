/*
 * Drives the staff screens through their routes under Robolectric. The first test opens the list
 * with no signed-in account and follows the add button. The second test signs in, completes the
 * personal authentication so a life account exists, adds a staff member, and polls the list until
 * the member appears. The third test calls onAccountListLoaded directly with an answer whose admin
 * list is empty.
 */
package com.wellatro.shenghuoquan.bmanagercenter.personnel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.google.gson.Gson;
import com.guanquan.StartTest;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.personnel.bean.AccountListDto;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthActivity;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthCompleteActivity;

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
        // Route dispatch does not create the activity; it only records a start request on the
        // application, which is read back on the next line.
        Router.getPage().dispatchToPage("/b/manager_center/my_staff", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyStaffActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the recorded intent so that it sees the same extras the route
        // supplied.
        MyStaffActivity activity = Robolectric.buildActivity(MyStaffActivity.class, started).setup().get();
        assertEquals("我的员工", activity.getViewBind().include.tvTitle.getText().toString());
        // With no chosen account nothing is loaded, so the name view keeps its empty text.
        assertEquals("", activity.getViewBind().name.getText().toString());

        activity.getViewBind().addStaff.performClick();
        // Clicks from the activity are recorded on the application, so the same shadow yields the
        // add-staff start.
        assertEquals(AddStaffActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The manager of a life account adds a staff member by phone number and code, and finds them in the staff list. */
    @Test
    public void anAddedStaffMemberShowsInTheStaffList() throws Exception {
        // Sign-in needs the main screen launched first; the number then identifies the signed-in
        // user.
        StartTest.launchToMain();
        StartTest.signIn("13700137004");
        Router.getPage().dispatchToPage("/b/manager_center/life_account_personal_auth", null);
        // Submitting the personal authentication creates the life account that staff are added to.
        Robolectric.buildActivity(LifeAccountPersonalAuthActivity.class, StartTest.started(LifeAccountPersonalAuthActivity.class))
                .setup().get().getViewBinding().tvNext.performClick();
        StartTest.started(LifeAccountPersonalAuthCompleteActivity.class);

        Router.getPage().dispatchToPage("/b/manager_center/add_staff", null);
        AddStaffActivity add = Robolectric.buildActivity(AddStaffActivity.class, StartTest.started(AddStaffActivity.class)).setup().get();
        ((TextView) add.findViewById(R.id.et_mobile)).setText("137 0013 7005");
        ((TextView) add.findViewById(R.id.et_sms_code)).setText("555555");
        // tv_menu is the submit action of the add-staff screen.
        add.findViewById(R.id.tv_menu).performClick();
        MyStaffActivity staff = Robolectric.buildActivity(MyStaffActivity.class, StartTest.started(MyStaffActivity.class)).setup().get();
        // The list loads asynchronously, so the test polls instead of asserting once.
        StartTest.waitUntil("the new staff member is not listed",
                () -> StartTest.findText(staff.findViewById(R.id.rv_staff_list), "13700137005") != null);
    }

    /** An account list answered without a manager still shows its staff. */
    @Test
    public void aListWithoutAdminShowsItsStaff() {
        // Built without an intent, so no route extras and no account are needed for this case.
        MyStaffActivity staff = Robolectric.buildActivity(MyStaffActivity.class).setup().get();
        staff.onAccountListLoaded(new Gson().fromJson("{\"admin\":[],\"users\":[{\"mobile\":\"13700137008\"}]}", AccountListDto.class));
        // Runs the work posted to the main looper so the adapter binds its rows before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(StartTest.findText(staff.findViewById(R.id.rv_staff_list), "13700137008"));
    }
}
