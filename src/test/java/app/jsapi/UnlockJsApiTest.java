/*
 * Gives the user door-access info, opens the door page and calls as/syncKey with a callback name.
 * The page must then be told that the sync failed.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The door-access page's JS API (as.*). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class UnlockJsApiTest {

    @Test
    public void aKeySyncThatFailsIsReportedAsFailed() {
        User user = new User();
        // The user carries a new, empty VoAsInfo as their door-access info.
        user.setAsInfo(new VoAsInfo());
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(user);
        SimpleBorwser page = Robolectric.buildActivity(SimpleBorwser.class, SimpleBorwser.createIntent(
                RuntimeEnvironment.getApplication(), "", "https://m.example.com/door", 0, null, "", "", false)).setup().get();

        // The lock vendor's key service is not reachable here, so the sync fails.
        shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "https://m.example.com/jsapi/as/syncKey?callback=onSync");

        // The callback receives 1 for the failed sync, delivered as a javascript: URL loaded into
        // the web view.
        assertEquals("javascript:onSync(1)", shadowOf(page.webView).getLastLoadedUrl());
    }
}
