/*
 * Checks that Router.navigate, given a path and a map, opens LifeAccountIdentityActivity and
 * passes the parameters on as a HashMap extra named ParamsMap. An immutable singleton map goes in,
 * and the started intent is read back from the application's shadow. The test therefore proves
 * that the screen receives a HashMap holding the same list under lifeAccountList.
 */
package app.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.wellatro.shenghuoquan.bmanagercenter.ui.auth.LifeAccountIdentityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The config names ZhiyueApplication, so the router runs against the app's own application class
 * and getApplication returns it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class RouterTest {

    /** The merchant bridge opens the identity choice with a one-pair map of the accounts listed. */
    @Test
    public void routeHandsItsParametersOnAsTheHashMapTheScreenReads() {
        ArrayList<Object> accounts = new ArrayList<>();
        assertTrue(Router.getInstance().navigate("/b/manager_center/life_account_identity",
                Collections.singletonMap("lifeAccountList", accounts)));

        // The started intent is read from the application's shadow rather than from an activity's
        // shadow, so navigate is expected to start the screen from the application context.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LifeAccountIdentityActivity.class.getName(), opened.getComponent().getClassName());
        // The cast fails unless the extra is a HashMap, even though a singletonMap was passed in.
        // The list then compares equal through ArrayList.equals.
        assertEquals(accounts, ((HashMap<?, ?>) opened.getSerializableExtra("ParamsMap")).get("lifeAccountList"));
    }
}
