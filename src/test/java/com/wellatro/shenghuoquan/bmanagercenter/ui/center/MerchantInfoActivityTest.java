/*
 * Signs in a user, creates a life account through personal authentication, and opens the account
 * info screen. The test finds the row showing the account's masked name and opens the rename
 * screen from that row's arrow. After saving a new name, it polls the original info screen until
 * the new name shows there.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.center;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.StartTest;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthActivity;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthCompleteActivity;
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthIdentityInfoEditView;
import com.wellatro.shenghuoquan.bmanagercenter.widget.MerchantInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class MerchantInfoActivityTest {

    /** The merchant renames the life account from its info screen, which then shows the new name. */
    @Test
    public void renamedAccountShowsItsNewName() throws Exception {
        StartTest.launchToMain();
        // Because this number differs from the other tests, the account starts named after its own
        // masked number, 137****7008.
        StartTest.signIn("13700137008");
        Router.getPage().dispatchToPage("/b/manager_center/life_account_personal_auth", null);
        Robolectric.buildActivity(LifeAccountPersonalAuthActivity.class, StartTest.started(LifeAccountPersonalAuthActivity.class))
                .setup().get().getViewBinding().tvNext.performClick();
        StartTest.started(LifeAccountPersonalAuthCompleteActivity.class);

        Router.getPage().dispatchToPage("/b/manager_center/life_account_info", null);
        MerchantInfoActivity info = Robolectric.buildActivity(MerchantInfoActivity.class, StartTest.started(MerchantInfoActivity.class)).setup().get();
        // The root is kept from the first info screen, so the final wait checks that this same
        // screen refreshes after the rename.
        View root = info.getWindow().getDecorView();
        StartTest.waitUntil("the account's name is not shown", () -> StartTest.findText(root, "137****7008") != null);
        View nameRow = StartTest.findText(root, "137****7008");
        // Several rows have an iv_next arrow, so the walk goes up from the found text to its own
        // MerchantInfoView; the text must sit inside one, or the walk reaches a non-View parent.
        while (!(nameRow instanceof MerchantInfoView)) {
            nameRow = (View) nameRow.getParent();
        }
        nameRow.findViewById(R.id.iv_next).performClick();
        LifeAccountModifyNameActivity rename = Robolectric.buildActivity(LifeAccountModifyNameActivity.class,
                StartTest.started(LifeAccountModifyNameActivity.class)).setup().get();
        ((LifeAccountAuthIdentityInfoEditView) rename.findViewById(R.id.ev_life_account_name)).setContent("街角面包店");
        // The right header action submits the new name.
        rename.onRightClick();
        // Polling is needed because the save and the refresh both finish asynchronously.
        StartTest.waitUntil("the new name is not shown", () -> StartTest.findText(root, "街角面包店") != null);
    }
}
