package com.wellatro.shenghuoquan.bmanagercenter.ui.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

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
public class StoreManagementActivityTest {

    /** Opened by its route; the add button opens the store editor tagged as an add. */
    @Test
    public void routeOpensStoresAndAddButtonOpensEditorForANewStore() {
        Router.getPage().dispatchToPage("/b/manager_center/store_management", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreManagementActivity.class.getName(), started.getComponent().getClassName());

        StoreManagementActivity activity = Robolectric.buildActivity(StoreManagementActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getViewBinding().addStoreBtn.performClick();

        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditStoreActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("fromAddStore", edit.getStringExtra("from"));
    }
}
