/*
 * Runs ShareService's wxShare action against a shadowed WeChat API that accepts every request and
 * keeps the last one. share opens a browser page, sends the JSON and returns the media object that
 * went out. A plain share must become a web page object, and one with a miniprogram must become a
 * mini program object.
 */
package app.merchant.bridge;

import static org.junit.Assert.assertEquals;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.route.ResultCallback2;

/** The merchant pages' share to WeChat (shareService, wxShare). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class, shadows = ShareServiceTest.ShadowWxApi.class)
public class ShareServiceTest {

    /** WeChat as if installed: keeps what it is sent. */
    @Implements(className = "com.tencent.mm.opensdk.openapi.BaseWXApiImplV10", isInAndroidSdk = false)
    public static class ShadowWxApi {
        /**
         * Static so the test can read it after the service call. share resets it to null first, so
         * a share that sends nothing fails when the field is read.
         */
        static SendMessageToWX.Req sent;

        @Implementation
        protected boolean sendReq(BaseReq req) {
            // Returning true tells the caller the request went out, as an installed WeChat would.
            sent = (SendMessageToWX.Req) req;
            return true;
        }
    }

    private static WXMediaMessage.IMediaObject share(String json) throws Exception {
        ShadowWxApi.sent = null;
        // A browser activity is set up first, so the share runs with a page on screen.
        Robolectric.buildActivity(SimpleBorwser.class, SimpleBorwser.createIntent(
                RuntimeEnvironment.getApplication(), "", "https://m.example.com/shop", 0, null, "", "", false)).setup();
        // The callbacks are left empty; the test reads what was sent from the shadow instead.
        new ShareService().handleAction("", "wxShare", new JSONObject(json), new JSONObject(), new ResultCallback2() {
            public void onResult(Object result) {
            }

            public void onError(int code, String message, String tips) {
            }
        });
        return ShadowWxApi.sent.message.mediaObject;
    }

    @Test
    public void aShareWithoutAnImageGoesOut() throws Exception {
        WXMediaMessage.IMediaObject sent = share("{title:'Shop', content:'Open', url:'https://m.example.com/shop'}");
        assertEquals("https://m.example.com/shop", ((WXWebpageObject) sent).webpageUrl);
    }

    @Test
    public void aShareWithAMiniProgramSendsTheMiniProgram() throws Exception {
        WXMediaMessage.IMediaObject sent = share("{title:'Shop', content:'Open', url:'https://m.example.com/shop',"
                + " miniprogram:{userName:'gh_shop', path:'pages/shop'}}");
        assertEquals("pages/shop", ((WXMiniProgramObject) sent).path);
    }
}
