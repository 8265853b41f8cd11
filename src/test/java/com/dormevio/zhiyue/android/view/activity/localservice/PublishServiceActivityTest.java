package com.dormevio.zhiyue.android.view.activity.localservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PublishServiceActivityTest {

    /** On the service form, a user who has no shop yet taps "选择店铺" and gets the shop form. */
    @Test
    public void shopRowOpensTheShopFormForAUserWithoutShops() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137007");
        PublishServiceActivity form = Robolectric.buildActivity(PublishServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishServiceActivity.class)).setup().get();
        StartTest.waitUntil("the user's shops were not looked up", () -> form.noShops);

        StartTest.tapItem(StartTest.findText(form.getWindow().getDecorView(), "选择店铺"));
        assertEquals(CreateShopActivity.class.getName(),
                shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
