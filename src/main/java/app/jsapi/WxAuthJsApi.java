/*
 * Runs WeChat authorization for a page script and returns the user's WeChat profile. The
 * constructor subscribes to EventBus, doJsApi sends an auth request through the WeChat SDK, and
 * the resulting WxAuthEvent arrives in onEventMainThread. getWxInfo then swaps the returned code
 * for an access token and user info on a background task. From the event onward, results go to the
 * inherited callback when one is set, and otherwise go to the WebView as JSON.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoVendor;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.rong.eventbus.EventBus;

import java.util.HashMap;

import app.event.WxAuthEvent;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

@NBSInstrumented
public class WxAuthJsApi extends JsApi {

    public static String apiName = "openWXAuth";
    /**
     * Created on the first event and reused; it is shown non-cancelable until a result goes out.
     */
    public Dialog loadingDialog;

    public static int requestCode = 0;

    public WebView webView;
    public Activity activity;
    public String appId;
    /**
     * Captured at construction and used both for the vendor keys and for the user manager's
     * network calls.
     */
    public ZhiyueModel model;

    public WxAuthJsApi(Activity activity, WebView webView) {
        super(apiName, requestCode);
        AppLogger.logInfo("WXAuthJsApi","WXAuthJsApi ");
        if(!EventBus.getDefault().isRegistered(this)){
            AppLogger.logInfo("WXAuthJsApi","WXAuthJsApi EventBus register");
            EventBus.getDefault().register(this);
        }
        AppLogger.logVerbose("WXAuthJsApi","doJsApi orderId: ");
        this.activity = activity;
        this.webView = webView;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }


    @Override
    public void doJsApi() {
        try {
            appId = ZhiyueApplication.getInstance().getWxAppId();
            // The request is sent only when the WeChat vendor has a key with a token; otherwise
            // the call ends with no reply to the script.
            Vendors vendors = model.getVendors();
            if(vendors != null) {
                VoVendor vender = vendors.getVendor(Vender.WEIXIN_TAG);
                if (vender != null && vender.getKey() != null && StringUtils.hasText(vender.getKey().getToken())) {
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
                    api.registerApp(appId);

                    // Without the WeChat app installed, a toast is shown and no request goes out.
                    if (!api.isWXAppInstalled()) {
                        ToastUtils2.showResource(activity, R.string.login_weixin_not_install);
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "openWXAuth";
                    req.transaction = "openWXAuth";
                    api.sendReq(req);
                }
            }
        }catch (Exception ex){
            AppLogger.logInfo("WXAuthJsApi",ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregisters each time the host resumes, so events posted after that do not reach this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter is Object, so every posted event arrives here; only a WxAuthEvent gets past
     * the checks, and only once the inherited parsed flag is set.
     */
    public void onEventMainThread(Object event) {

        if(!parsed){
            return;
        }
        if(event == null){
            return;
        }
        if(!(event instanceof WxAuthEvent)){
            return;
        }
        if(loadingDialog == null){
            loadingDialog = DialogHelper.createProgressDialog(activity);
        }
        // The user cannot dismiss the dialog, so it stays up until one of the result paths below
        // dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        WxAuthEvent authEvent = (WxAuthEvent) event;
        AppLogger.logVerbose("WXAuthJsApi","onEventMainThread event instanceof WXAuthEvent authEvent.getCode(): " + authEvent.getCode());
        // An error code of 0 goes on to the token exchange; any other code, say -4, is reported at
        // once as a map of code -4 and errStr.
        if(authEvent.getErrCode()== 0){
            getWxInfo(authEvent.getToken());
            AppLogger.logVerbose("WXAuthJsApi","onEventMainThread event instanceof WXAuthEvent authEvent.getToken(): " + authEvent.getToken());
        }else{
            // Dismisses the dialog only when it is showing and the activity is not finishing,
            // which avoids dismissing a window that is being torn down.
            if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.dismiss();
            }
            HashMap<String, Object> result = new HashMap<>();
            result.put("code", authEvent.getErrCode());
            result.put("errStr", authEvent.getErrStr());
            // A set callback gets the raw map; otherwise the map goes to the WebView serialized by
            // Gson.
            if (callback == null) {
                callBackToJs(webView, NBSGsonInstrumentation.toJson(new Gson(), result));
            }else{
                callback.onResult(result);
            }
        }

    }

    /**
     * Needs both a token and a secret on the WeChat vendor key. The secret passed on is derived by
     * StringUtils.rotateLeft with the token. The query exchanges the event's code for an access
     * token under the authorization_code grant, then fetches user info for that token and openid.
     */
    public final void getWxInfo(String token){
        AppLogger.logVerbose("WXAuthJsApi","getWXInfo token: " + token);
        Vendors vendors = model.getVendors();
        if(vendors != null){
            AppLogger.logVerbose("WXAuthJsApi","getWXInfo vendors != null ");
            VoVendor vender = vendors.getVendor(Vender.WEIXIN_TAG);
            if(vender != null && vender.getKey() != null) {
                if (StringUtils.hasText(vender.getKey().getToken()) && StringUtils.hasText(vender.getKey().getSecret())) {

                    final String appToken = vender.getKey().getToken();
                    final String wxSecret =  StringUtils.rotateLeft(vender.getKey().getSecret(),appToken);
                    AppLogger.logVerbose("WXAuthJsApi","getWXInfo vender.getKey().getToken(): " + vender.getKey().getToken());
                    (new ImageUploadTask2<HashMap<String, Object>>() {

                        @Override
                        public void query(ImageUploadResult result) throws Exception {
                            try {
                                AppLogger.logVerbose("WXAuthJsApi","getWXInfo GenericAsyncTask query getWxAccessToken");
                                WxAccessToken wxAccessToken = model.getUserManager().getWxAccessToken(appToken, wxSecret, token, "authorization_code");
                                // Only an access token with text leads to the user info call;
                                // otherwise, or on any exception, such as a null user info,
                                // result.data is left unset.
                                if (wxAccessToken != null && StringUtils.hasText(wxAccessToken.getAccess_token())) {
                                    AppLogger.logVerbose("WXAuthJsApi","getWXInfo GenericAsyncTask query getWxUserInfo");
                                    WxUserInfo wxUserInfo = model.getUserManager().getWxUserInfo(wxAccessToken.getAccess_token(), wxAccessToken.getOpenid());
                                    HashMap<String, Object> resultMap = new HashMap<>();
                                    // The success map holds code 0, the openid, and the user's
                                    // nickname, head image URL and unionid.
                                    resultMap.put("code", 0);
                                    resultMap.put("channel_third_id", wxAccessToken.getOpenid());
                                    resultMap.put("nikename", wxUserInfo.getNickname());
                                    resultMap.put("head_img_url", wxUserInfo.getHeadimgurl());
                                    resultMap.put("unionid", wxUserInfo.getUnionid());
                                    result.data = resultMap;
                                }
                            } catch (Exception ex) {
                                AppLogger.logWarning("WXAuthJsApi", "getWXInfo query error ", ex);
                            }
                        }
                    }).setCallback(new QueryTask.QueryCallback<HashMap<String, Object>>() {
                        @Override
                        public void handle(Exception ex, HashMap<String, Object> result, int from) {
                            AppLogger.logVerbose("WXAuthJsApi","getWXInfo GenericAsyncTask handle ");
                            // Runs after the query; it dismisses the dialog and delivers the map
                            // in the same two ways as the error path.
                            if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                                loadingDialog.dismiss();
                            }
                            if (callback == null) {
                                callBackToJs(webView,NBSGsonInstrumentation.toJson(new Gson(),result));
                            } else {
                                callback.onResult(result);
                            }
                        }

                        @Override
                        public void onBegin() {

                        }
                    }).execute();
                    // Returns so that the failure path below runs only when vendor data is
                    // missing.
                    return;
                }
            }
        }
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
        // Without a usable vendor key, the reply is a null map, which Gson writes as null.
        HashMap<String, Object> result = null;
        if (callback == null) {
            callBackToJs(webView, NBSGsonInstrumentation.toJson(new Gson(), result));
        } else {
            callback.onResult(result);
        }
    }
}
