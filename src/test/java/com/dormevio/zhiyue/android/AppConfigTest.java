/*
 * Checks that the web query string follows the current user. It is read once before a user is set
 * and again after, and the second reading must end with that user's id. The first getQueryString
 * call makes sure the second does not just return what was built earlier.
 */
package com.dormevio.zhiyue.android;

import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The query the app's web pages are opened with names the user signed in now. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void webPagesGetTheUserWhoSignedInAfterAnEarlierPage() throws Exception {
        FixNavActivity main = Robolectric.buildActivity(FixNavActivity.class, StartTest.launchToMain()).setup().get();
        AppConfig config = ZhiyueApplication.getInstance().getAppConfig();
        config.getQueryString();

        User user = new User();
        user.id = "7";
        // The user is set through the activity's model after the first query string has been
        // built.
        main.model.setUser(user);

        String query = config.getQueryString();
        // The query doubles as the assertion message, so a failure shows what was built.
        assertTrue(query, query.endsWith("&userId=7"));
    }
}
