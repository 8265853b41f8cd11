/*
 * Covers the store screens. The first test opens the store list by route and checks that the add
 * button opens the editor with "from" set to "fromAddStore". The second test signs in, completes
 * personal authentication so a life account exists, and enters the merchant center. It then saves
 * a new store through the editor, with the map picker's answer fed in through onActivityResult,
 * and finds that store in the store list and in the store picker. The third test feeds two
 * address-search answers directly into SearchAddActivity.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.StartTest;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountAuthActivity;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthActivity;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthCompleteActivity;
import com.wellatro.shenghuoquan.bmanagercenter.ui.center.MerchantCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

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
        // Runs posted main-looper work so the list screen finishes starting before the button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getViewBinding().addStoreBtn.performClick();

        // The editor is started from the activity, so its own shadow records the intent.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditStoreActivity.class.getName(), edit.getComponent().getClassName());
        // The "from" extra is what marks the editor as adding a store rather than editing one.
        assertEquals("fromAddStore", edit.getStringExtra("from"));
    }

    /**
     * A signed-in user picks and completes the personal authentication, which makes their life account (the
     * merchant center opens on it), then adds a store in the store editor and finds it in the list.
     */
    @Test
    public void anAuthenticatedUsersNewStoreShowsInTheStoreList() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137001");
        // A new user, who has no authentication record yet, picks the personal one.
        Router.getPage().dispatchToPage("/b/manager_center/life_account_auth", null);
        Robolectric.buildActivity(LifeAccountAuthActivity.class, StartTest.started(LifeAccountAuthActivity.class)).setup().get()
                .findViewById(R.id.view_personal_auth).performClick();
        LifeAccountPersonalAuthActivity auth = Robolectric.buildActivity(LifeAccountPersonalAuthActivity.class,
                StartTest.started(LifeAccountPersonalAuthActivity.class)).setup().get();
        auth.getViewBinding().tvNext.performClick();
        Intent complete = StartTest.started(LifeAccountPersonalAuthCompleteActivity.class);
        // Completing authentication must leave a life account id stored, because store calls need
        // it.
        assertNotNull(LifeAccountManager.getLifeAccountId());
        Robolectric.buildActivity(LifeAccountPersonalAuthCompleteActivity.class, complete).setup().get()
                .findViewById(R.id.tv_enter_merchant_center).performClick();
        // The center opens only when the new account is in the user's account list.
        StartTest.started(MerchantCenterActivity.class);

        Router.getPage().dispatchToPage("/b/manager_center/store_management", null);
        // The controller is kept so the list screen can be paused and resumed after the editor
        // closes.
        ActivityController<StoreManagementActivity> stores = Robolectric.buildActivity(StoreManagementActivity.class,
                StartTest.started(StoreManagementActivity.class)).setup();
        stores.get().getViewBinding().addStoreBtn.performClick();
        EditStoreActivity edit = Robolectric.buildActivity(EditStoreActivity.class, StartTest.started(EditStoreActivity.class)).setup().get();
        // The name and phone are filled before the address, because the save action needs all
        // three.
        edit.getViewBinding().storeName.setText("Corner Bakery");
        edit.getViewBinding().storePhoneNum.setText("02112345678");
        // The address picker (a map) answers with the place chosen.
        edit.onActivityResult(200, 200, new Intent().putExtra("title", "12 River Road")
                .putExtra("latitude", "31.2").putExtra("longitude", "121.4"));
        // The right header action saves the store.
        edit.onRightClick();
        // The editor finishes only after the save succeeds, so finishing stands for a saved store.
        StartTest.waitUntil("the store was not saved", edit::isFinishing);

        // Pausing and resuming the list is what makes it reload on resume and pick up the new
        // store.
        stores.pause().resume();
        RecyclerView list = stores.get().getViewBinding().storeList;
        // Exactly one store is expected, because this user had none before.
        StartTest.waitUntil("the store is not listed", () -> list.getAdapter().getItemCount() == 1);
        // Under Robolectric a RecyclerView creates item views only after measure and layout, so
        // without these calls findText would see no rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertNotNull(StartTest.findText(list, "Corner Bakery"));
        assertNotNull(StartTest.findText(list, "12 River Road"));

        // The store picker lists it too.
        Router.getPage().dispatchToPage("/b/manager_center/choose_store", null);
        // A separate picker screen reads the same stores and must list the new one too.
        ChooseStoreActivity picker = Robolectric.buildActivity(ChooseStoreActivity.class, StartTest.started(ChooseStoreActivity.class)).setup().get();
        StartTest.waitUntil("the store picker does not list the store",
                () -> StartTest.findText(picker.findViewById(R.id.rv_store), "Corner Bakery") != null);
    }

    /** In the address search, a second keyword that finds nothing leaves none of the first keyword's places to pick. */
    @Test
    public void searchWithNoPlacesClearsThePlacesOfTheSearchBefore() {
        // Built without an intent, because only the search callback is exercised.
        SearchAddActivity search = Robolectric.buildActivity(SearchAddActivity.class).setup().get();
        ArrayList<PoiItem> found = new ArrayList<>();
        found.add(new PoiItem("B0001", new LatLonPoint(39.9, 116.4), "Corner Bakery", "1 Main St"));
        // The first answer holds one place, which fills the adapter.
        search.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("bakery", "", "北京"), null, null, null, 1, 1, found), 1000);
        // The second answer is an empty page with the same result code, which must replace the
        // first answer's places rather than keep them.
        search.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("zzzz", "", "北京"), null, null, null, 1, 1, new ArrayList<>()), 1000);

        // None of the first search's places may remain to be picked.
        assertEquals(0, search.adapter.getItemCount());
        // An empty result shows the empty-page view.
        assertEquals(View.VISIBLE, search.getViewBinding().pvEmptyPage.getVisibility());
    }
}
