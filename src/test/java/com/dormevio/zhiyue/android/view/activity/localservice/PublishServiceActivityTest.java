/*
 * Robolectric tests of the service form's shop row and of publishing a service. The first test
 * signs in a user without shops and waits until the form has looked them up. It then checks that
 * the shop row starts the shop form. The second test creates a shop with
 * CreateShopActivityTest.createShop, walks the service type picker into a sub-type, and fills and
 * publishes the form that picker starts. It then finds the service among the user's own services.
 * Each screen is built from the intent the screen before it started, so the flow runs the way the
 * user would step through it.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageServiceListActivity;
import com.guanquan.R;
import com.guanquan.StartTest;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PublishServiceActivityTest {

    /** On the service form, a user who has no shop yet taps "选择店铺" and gets the shop form. */
    @Test
    public void shopRowOpensTheShopFormForAUserWithoutShops() throws Exception {
        // The app is started and a user signed in before the form opens, since the form looks up
        // that user's shops.
        StartTest.launchToMain();
        StartTest.signIn("13700137007");
        PublishServiceActivity form = Robolectric.buildActivity(PublishServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishServiceActivity.class)).setup().get();
        // Waiting for noShops makes the tap below meet the state where the lookup has found no
        // shop.
        StartTest.waitUntil("the user's shops were not looked up", () -> form.noShops);

        StartTest.tapItem(StartTest.findText(form.getWindow().getDecorView(), "选择店铺"));
        assertEquals(CreateShopActivity.class.getName(),
                shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * A user with a shop picks the second service type (维修), which shows its own sub-types, and one of them;
     * on the service form (the shop picked for them) adds a picture from the album, fills the rest and publishes;
     * the service shows in my services.
     */
    @Test
    public void aServiceOfTheSecondTypeIsPublishedAndListedInMyServices() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137009");
        // The shop is created first so that the service form has a shop to pick for this user.
        CreateShopActivityTest.createShop("Quick Fix", "3 Hill Road");
        // A plain activity serves as the caller, so the intent launchForResult starts can be read
        // from its shadow.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceTypeActivity.launchForResult(page, 10970, "30");
        ServiceTypeActivity types = Robolectric.buildActivity(ServiceTypeActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View typesRoot = types.getWindow().getDecorView();
        StartTest.waitUntil("the service types are not listed", () -> StartTest.findText(typesRoot, "维修") != null);
        // Tapping the second type replaces the listed sub-types. The null check shows the first
        // type's sub-type is gone, and tapping a sub-type starts the service form for a result.
        StartTest.tapItem(StartTest.findText(typesRoot, "维修"));
        assertNull("the first type's sub-types stay", StartTest.findText(typesRoot, "保洁"));
        StartTest.tapItem(StartTest.findText(typesRoot, "家电维修"));

        PublishServiceActivity form = Robolectric.buildActivity(PublishServiceActivity.class,
                shadowOf(types).getNextStartedActivityForResult().intent).setup().get();
        // The form picks the user's shop on its own after loading, so the test waits until the
        // shop's name is shown.
        StartTest.waitUntil("the user's shop is not picked", () -> "Quick Fix".contentEquals(form.shopSelectedText.getText()));
        // Both storage permissions are granted before the picture row is tapped, so the album
        // choice goes ahead without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.addImgLayout.performClick();
        // The picture row opens a dialog, and the album option is tapped in the most recent
        // dialog.
        StartTest.tapItem(StartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选"));
        StartTest.pickFromAlbum(form, "fridge");
        form.titleEditText.setText("上门维修各类家电");
        form.desEditText.setText("空调冰箱洗衣机，当天上门");
        ((TextView) form.projectContainer.findViewById(R.id.aps_et_sp_name)).setText("空调加氟");
        ((TextView) form.projectContainer.findViewById(R.id.aps_et_sp_price)).setText("120");
        // The form finishing is taken as the sign that the service was published.
        form.publishButton.performClick();
        StartTest.waitUntil("the service was not published", form::isFinishing);

        // My services is opened with the signed-in user's own User object, so it lists that user's
        // services.
        HomePageServiceListActivity mine = Robolectric.buildActivity(HomePageServiceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageServiceListActivity.class)
                        .putExtra("user", ZhiyueApplication.getInstance().getZhiyueModel().getUser())).setup().get();
        // The list loads after setup, so the test waits until the published title appears.
        StartTest.waitUntil("the service is not in my services",
                () -> StartTest.findText(mine.getWindow().getDecorView(), "上门维修各类家电") != null);
    }
}
