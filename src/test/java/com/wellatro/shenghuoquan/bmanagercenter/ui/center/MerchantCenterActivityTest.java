/*
 * Checks the merchant center in two states. The first test opens it by route with no signed-in
 * user and checks its launch flags and that it stays open without bound data. The second test
 * signs in, completes the personal authentication, enters the center from the completion screen,
 * and opens the account-switch dialog from the account name. Results are awaited through
 * StartTest.waitUntil because accounts load asynchronously.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.StartTest;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthActivity;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountPersonalAuthCompleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.core.router.Router;

@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class MerchantCenterActivityTest {

    /** The app's route opens the center on top of a cleared stack; without a signed-in user no account is bound. */
    @Test
    public void routeOpensCenterThatBindsNoAccountOffline() {
        Router.getPage().dispatchToPage("/b/manager_center/merchant_center", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MerchantCenterActivity.class.getName(), started.getComponent().getClassName());
        // The route must start the center as a new task that clears the activities above an
        // existing instance and reuses the top one, and it must set no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                started.getFlags());

        MerchantCenterActivity activity = Robolectric.buildActivity(MerchantCenterActivity.class, started).setup().get();
        // Runs the posted main-looper work so that any load or finish triggered at start has
        // already happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Even without a user the center stays open instead of finishing.
        assertFalse(activity.isFinishing());
        // With no bound account the merchant asset section stays hidden.
        assertEquals(View.GONE, activity.getViewBind().merchantAsset.getVisibility());
    }

    /** A user with a life account taps its name on the center and picks among their accounts in the switch dialog. */
    @Test
    public void accountNameOpensSwitchDialogListingTheAccounts() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700137003");
        Router.getPage().dispatchToPage("/b/manager_center/life_account_personal_auth", null);
        Robolectric.buildActivity(LifeAccountPersonalAuthActivity.class, StartTest.started(LifeAccountPersonalAuthActivity.class))
                .setup().get().getViewBinding().tvNext.performClick();
        // Entering the center from the completion screen is the path that opens
        // MerchantCenterActivity here.
        Robolectric.buildActivity(LifeAccountPersonalAuthCompleteActivity.class,
                StartTest.started(LifeAccountPersonalAuthCompleteActivity.class)).setup().get()
                .findViewById(R.id.tv_enter_merchant_center).performClick();
        MerchantCenterActivity center = Robolectric.buildActivity(MerchantCenterActivity.class,
                StartTest.started(MerchantCenterActivity.class)).setup().get();
        TextView name = center.findViewById(R.id.tv_life_account_name);
        // The account name is the signed-in number masked to its first three and last four digits.
        StartTest.waitUntil("the account is not shown", () -> "137****7003".contentEquals(name.getText()));

        name.performClick();
        // The dialog may not exist yet, so the null check comes before its decor view is searched;
        // "个人认证" is the tag of the account created by personal authentication.
        StartTest.waitUntil("the switch dialog does not list the account", () -> ShadowDialog.getLatestDialog() != null
                && StartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人认证") != null);
        // The same masked number is listed in the dialog as the account to pick.
        assertNotNull(StartTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "137****7003"));
    }
}
