/*
 * Robolectric tests of the shop flow. createShop drives the shop form's views directly: it answers
 * the map picker's request with a location result and runs the real area picker to choose an area.
 * It then sets all-day hours, accepts the agreement and posts, and reads the new shop's id from
 * the form's result. The test signs a user in, creates a shop through that helper and opens the
 * shop list with the new id. It checks the shop's name and address there and that the add-shop
 * entry starts the shop form. PublishServiceActivityTest calls createShop too, so the helper must
 * keep working for any signed-in user.
 */
package com.dormevio.zhiyue.android.view.activity.localservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProductEditAddrMapActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.json.JsonParser;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class CreateShopActivityTest {

    /**
     * The signed-in user creates a shop on the shop form (its place from the map picker, an area from the site's
     * areas, open all day); returns the id of the shop created.
     */
    static String createShop(String name, String address) throws Exception {
        // setup() runs the form's lifecycle so its views exist before the test types into them.
        CreateShopActivity form = Robolectric.buildActivity(CreateShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateShopActivity.class)).setup().get();
        ShadowActivity shadowForm = shadowOf(form);
        form.storeNameEdit.setText(name);
        form.telephoneEdit.setText("02187654321");

        form.addressLayout.performClick();
        // The address row must start the map picker for a result. Its intent is then answered with
        // RESULT_OK and a JSON location holding a name, a longitude and a latitude.
        Intent map = shadowForm.getNextStartedActivityForResult().intent;
        assertEquals(ServiceProductEditAddrMapActivity.class.getName(), map.getComponent().getClassName());
        shadowForm.receiveResult(map, Activity.RESULT_OK, new Intent().putExtra(ServiceProductEditAddrMapActivity.EXTRA_LOCATION,
                "{\"name\":\"" + address + "\",\"lng\":\"121.5\",\"lat\":\"31.3\"}"));

        form.coverageLayout.performClick();
        Intent areasIntent = shadowForm.getNextStartedActivityForResult().intent;
        // The area picker is built from the very intent the form started, so it gets the request
        // exactly as the form sent it.
        ServiceCoverageListActivity areas = Robolectric.buildActivity(ServiceCoverageListActivity.class, areasIntent).setup().get();
        View root = areas.getWindow().getDecorView();
        // The site's areas are loaded after setup, so the test waits until the area's text appears
        // in the view tree before ticking its row's checkbox.
        StartTest.waitUntil("the site's areas are not listed", () -> StartTest.findText(root, "西城区") != null);
        ((CheckBox) ((View) StartTest.findText(root, "西城区").getParent()).findViewById(R.id.scli_cb_select)).setChecked(true);
        // Confirming sets the picker's result. The next line hands that code and intent back to
        // the form, as the system would once the picker finishes.
        areas.findViewById(R.id.ascl_tv_confirm).performClick();
        shadowForm.receiveResult(areasIntent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("西城区", form.coverageText.getText().toString());

        // The hours picker is opened before its all-day box and confirm button are used.
        form.serviceTimeLayout.performClick();
        form.allDayCheckBox.setChecked(true);
        form.selectTimeConfirm.performClick();
        form.agreementCheckBox.setChecked(true);
        form.postButton.performClick();
        // The form finishing is taken as the sign that the shop was created.
        StartTest.waitUntil("the shop was not created", form::isFinishing);
        // The result carries a JSON list of created shops under "shopIds", and the first entry's
        // item id is the new shop's id.
        return JsonParser.parseListDefault(shadowForm.getResultIntent().getStringExtra("shopIds"), OrderItemMeta.class)
                .get(0).getItemId();
    }

    /**
     * A signed-in user creates a shop and finds it, with its address, in the shop list that the service form
     * picks from; the list's add-shop entry, below it, opens the shop form.
     */
    @Test
    public void aCreatedShopShowsInTheShopList() throws Exception {
        // The app is started to its main screen and a user signed in before any form opens, so the
        // shop is created as that user.
        StartTest.launchToMain();
        StartTest.signIn("13700137002");
        String created = createShop("Lotus Laundry", "8 Lake Street");

        // The created shop's id goes to the list as "selectIds".
        SelectShopListActivity list = Robolectric.buildActivity(SelectShopListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectShopListActivity.class)
                        .putExtra("selectIds", created)).setup().get();
        View listRoot = list.getWindow().getDecorView();
        // The list fills after setup, so the test waits for the shop's name, then expects its
        // address in the same view tree.
        StartTest.waitUntil("the shop is not in the shop list", () -> StartTest.findText(listRoot, "Lotus Laundry") != null);
        assertNotNull(StartTest.findText(listRoot, "8 Lake Street"));

        // The entry is the row below the shop: its label shows there (the shop's row hides it).
        ListView rows = list.listView.getRefreshableView();
        // add keeps the last visible label found. Rows without the label, or with it hidden, leave
        // it as it was, so a hidden copy never replaces a shown one.
        TextView add = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = StartTest.findText(rows.getChildAt(i), "添加店铺");
            add = label != null && label.isShown() ? label : add;
        }
        assertNotNull("the add-shop entry is not shown", add);
        // Tapping the entry must start the shop form for a result.
        StartTest.tapItem(add);
        assertEquals(CreateShopActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
