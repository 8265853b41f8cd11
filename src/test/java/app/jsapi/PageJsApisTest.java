/*
 * Opens a SimpleBorwser page before each test and drives its JS APIs by routing jsapi URLs through
 * the web view client. Each test reads either the activity the page starts, or the javascript: URL
 * the page loaded last, since callbacks reach the page's script that way. Together they cover
 * opening pages, settings and group buying, closing, login callbacks, a visibility listener and a
 * header menu.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;
import com.wellatro.shenghuoquan.bxbirdbusiness.ui.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** JS APIs a page calls to open, leave or close screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PageJsApisTest {
    /**
     * The controller is kept alongside the activity so a test can drive the lifecycle, as the
     * visibility test does with pause and resume.
     */
    private ActivityController<SimpleBorwser> screen;
    private SimpleBorwser page;

    @Before
    public void openPage() {
        screen = Robolectric.buildActivity(SimpleBorwser.class, SimpleBorwser.createIntent(
                RuntimeEnvironment.getApplication(), "", "https://m.example.com/h5", 0, null, "", "", false))
                .setup();
        page = screen.get();
    }

    /**
     * Answers to the page are loaded as javascript: URLs, so the last loaded URL is the last
     * script the page was given.
     */
    private String lastScript() {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    private Intent call(String api) {
        shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "https://m.example.com/jsapi/" + api);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void newPageOpensTheLinkInTheBrowser() {
        // The link is percent-encoded as a single path segment. It must come out decoded in the
        // url extra of the new browser.
        Intent opened = call("newPage/https%3A%2F%2Fm.example.com%2Fact%3Fid%3D7");
        assertEquals(SimpleBorwser.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example.com/act?id=7", opened.getStringExtra("url"));
    }

    @Test
    public void gotoSettingOpensSettings() {
        assertEquals(SettingActivity.class.getName(), call("gotoSetting").getComponent().getClassName());
    }

    @Test
    public void closePageClosesTheBrowser() {
        call("closePage");
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginAnswersASignedInUserOnTheFirstCall() {
        // With a user already set in the model, the first login call runs onLogin with 0 as its
        // first argument.
        ZhiyueApplication.getInstance().getZhiyueModel().setUser(new User());
        call("login?callback=onLogin");
        assertTrue(lastScript().startsWith("javascript:onLogin(0,'"));
    }

    @Test
    public void loginAnswersWhenTheLoginScreenReturns() {
        Intent login = call("login?callback=onLogin");
        // Returns result code 1 with no data for the login intent. That alone must make the page
        // call onLogin with 0.
        shadowOf(page).receiveResult(login, 1, null);
        assertTrue(lastScript().startsWith("javascript:onLogin(0,'"));
    }

    @Test
    public void visibleListenerHearsThePageShownAgain() {
        call("addVisibleListener/onShow");
        screen.pause().resume();
        assertEquals("javascript:onShow()", lastScript());
    }

    @Test
    public void headerMenuShowsItsItemInTheHeader() {
        // The segments after headerMenu are percent-encoded. The title decodes to 分享, and the last
        // URL segment is what tapping the header item opens.
        call("headerMenu/url/%E5%88%86%E4%BA%AB/https%3A%2F%2Fm.example.com%2Fshare/0/0");
        assertEquals("分享", ((TextView) page.getRightTextView()).getText().toString());
        page.getRightTextView().performClick();
        assertEquals("https://m.example.com/share", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void gotoPinTuanOpensTheGroupBuyingPage() {
        Intent opened = call("gotoPinTuan/https%3A%2F%2Fm.example.com%2Fpt");
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example.com/pt", ((HashMap<?, ?>) opened.getSerializableExtra("ParamsMap")).get("page_url"));
    }
}
