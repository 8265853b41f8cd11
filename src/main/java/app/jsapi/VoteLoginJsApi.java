/*
 * Handles a voteLogin bridge call. Anonymous users are sent to the login screen with no callback
 * afterwards. For signed-in users, the page callback named in the parameters is run with the
 * optionId parameter.
 */
package app.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import app.util.AppLogger;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import java.util.Map;

public class VoteLoginJsApi extends JsApi {
    public Activity activity;
    public WebView webView;
    public static int apiCode;


    public VoteLoginJsApi(Activity activity, WebView wv) {
        super("voteLogin", apiCode);
        this.activity = activity;
        this.webView = wv;
    }

    @Override
    public void doJsApi() {

        AppLogger.logVerbose("VoteLoginApi"," doJsApi ");

        ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        if(zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.start(activity);
        } else {
            Map<String,String> map = getParams();
            String cb = map.get("callback");
            String optionId = map.get("optionId");
            AppLogger.logVerbose("VoteLoginApi"," callback: " + cb);
            AppLogger.logVerbose("VoteLoginApi"," optionId: " + optionId);
            // The callback name and option id are inserted verbatim. For example, callback onVote
            // with optionId 12 gives javascript:onVote(12), and a missing key becomes the text
            // null in the script.
            String script = "javascript:" + cb + "("+optionId + ")";
            webView.loadUrl(script);
            AppLogger.logVerbose("VoteLoginApi"," 执行了js回调 ");

        }

    }

    public Map<String,String> getParams() {
        return getOtherApiParams();
    }


}
