/*
 * Walks a signed-in user through the me page's helper JS APIs. call sends a jsapi URL through the
 * web view's client and returns the activity that starts. Before the user has saved what they can
 * do, myHelperWaitingReply opens WhatICanDoActivity. After the answer is saved, the same call
 * opens the waiting-requests list and myHelperReplied opens the replied list.
 */
package app.jsapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.help.HelpMyRepliedActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.guanquan.R;
import com.guanquan.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The me tab's 待我回答 and 我的回答 (JS APIs of its pages) for a user who becomes a helper. */
@RunWith(RobolectricTestRunner.class)
public class MyHelperJsApisTest {

    /**
     * Invokes shouldOverrideUrlLoading as the web view would for a link, then polls the next
     * started activity from the page's shadow. Polling removes it from the queue, so each call
     * sees only the activity it started.
     */
    private static Intent call(SimpleBorwser page, String api) {
        shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "https://m.example.com/jsapi/" + api);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void aUserWhoSavesWhatTheyCanDoReachesTheRequestsAndTheirReplies() throws Exception {
        StartTest.launchToMain();
        StartTest.signIn("13700000041");
        SimpleBorwser page = Robolectric.buildActivity(SimpleBorwser.class, SimpleBorwser.createIntent(
                RuntimeEnvironment.getApplication(), "", "https://m.example.com/me", 0, null, "", "", false)).setup().get();
        Intent ask = call(page, "myHelperWaitingReply");
        assertEquals(WhatICanDoActivity.class.getName(), ask.getComponent().getClassName());
        WhatICanDoActivity canDo = Robolectric.buildActivity(WhatICanDoActivity.class, ask).setup().get();
        ((TextView) canDo.findViewById(R.id.ev_aicd_title)).setText("修理家电，搬重物");
        canDo.findViewById(R.id.bt_aicd_submit).performClick();
        // Submitting finishes the screen once the answer is saved. waitUntil polls for that before
        // the page's APIs are called again.
        StartTest.waitUntil("what the user can do was not saved", canDo::isFinishing);

        // The saved answer makes the user a helper.
        assertEquals(HelpWaitMeReplyActivity.class.getName(), call(page, "myHelperWaitingReply").getComponent().getClassName());
        assertEquals(HelpMyRepliedActivity.class.getName(), call(page, "myHelperReplied").getComponent().getClassName());
    }
}
