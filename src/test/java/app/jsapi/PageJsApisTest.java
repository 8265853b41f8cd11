package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** JS APIs a page calls to open, leave or close screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class PageJsApisTest {
    private SimpleBorwser page;

    @Before
    public void openPage() {
        page = Robolectric.buildActivity(SimpleBorwser.class, SimpleBorwser.createIntent(
                RuntimeEnvironment.getApplication(), "", "https://m.example.com/h5", 0, null, "", "", false))
                .setup().get();
    }

    private Intent call(String api) {
        shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "https://m.example.com/jsapi/" + api);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void newPageOpensTheLinkInTheBrowser() {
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
}
