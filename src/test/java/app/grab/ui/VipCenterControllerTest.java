package app.grab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user center tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterControllerTest {

    @Test
    public void aSignedInUserIsNotAskedToSignIn() throws Exception {
        Intent main = StartTest.launchToMain();
        StartTest.signIn("13900139308");
        FixNavActivity home = Robolectric.buildActivity(FixNavActivity.class, main).setup().visible().get();
        home.getNavigation().tabs.get(home.getNavigation().indexOf(2)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = home.findViewById(R.id.vip_profile_manager);
        assertEquals(View.GONE, page.findViewById(R.id.rl_login_container).getVisibility());
        assertFalse(page.findViewById(R.id.tv_bt_login).isShown());
    }
}
