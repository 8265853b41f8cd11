/*
 * Answers a login bridge call. If the user is signed in, it immediately invokes the page callback
 * with status 0 and the user's info as escaped JSON; otherwise it starts the login screen for a
 * result. When that screen returns, onActivityResult checks the stored callback name and request
 * code, then reports either success with user info or -1. doJsApi must run first, because it
 * records callbackName for the later result.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.UserPrefs;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.UserInfoToJsApi;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.google.gson.Gson;

import java.util.HashMap;

public class LoginJsApi extends JsApi {
	public static int loginId;
	public int requestCode;
	public WebView webView;
	public String callbackName;
	public Activity activity;
    public LoginJsApi(Activity activity, int requestCode, WebView wv) {
        super("login", loginId);
        this.activity = activity;
        this.requestCode = requestCode;
        this.webView = wv;
    }

    @Override
    public void doJsApi() {
    	try {
    		AppLogger.logVerbose("LoginJsApi","doJsApi");
            HashMap<String, String> map = getOtherApiParams();
    		// The callback name is taken only when there is a web view to run it in; otherwise the
    		// field keeps its previous value, possibly null.
    		if(webView != null && map != null) {
    			callbackName = map.get("callback");
    		}
    		ZhiyueApplication zhiyueApplication = ZhiyueApplication.getInstance();
    		ZhiyueModel zhiyueModel = zhiyueApplication.getZhiyueModel();
    		if(zhiyueModel!=null && zhiyueModel.isUserAnonymous()) {
                AppLogger.logVerbose("LoginJsApi","doJsApi  VipLoginActivity  startForResult  request_login: " + requestCode);
                VipLoginActivity.startForResult(activity, requestCode);
    		}else{
    			// The value becomes the JS call's argument list, for example 0,'{...}', so the
    			// JSON is passed through escapeJson before being embedded in single quotes.
    			executeToJsWithValue(webView,callbackName, "0,'" + getUserInfoJson() + "'");
			}
    	} catch (Exception e) {
    		AppLogger.logWarning("LoginJsApi","doJsApi error ", e);
    	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
    		AppLogger.logVerbose("LoginJsApi","onActivityResult  requestCode: " + requestCode);
    		// Both a callback name and a matching request code are needed to answer the page.
    		// Other results fall through to the reload branch, which runs only for a signed-in
    		// user with a web view.
    		if(StringUtils.hasText(callbackName) && this.requestCode == requestCode) {
    			AppLogger.logVerbose("LoginJsApi","onActivityResult  callBack is not blank");
    			// Result code 1 is what counts as a successful login here, not Activity.RESULT_OK.
    			if(resultCode == 1) {
    				executeToJsWithValue(webView,callbackName, "0,'" + getUserInfoJson() + "'");
    			} else {
    				executeToJsWithValue(webView,callbackName, "-1,''");
    			}
    		} else if(ZhiyueApplication.getInstance()!=null&&ZhiyueApplication.getInstance().getZhiyueModel()!=null&&!ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()&&webView!=null){
                // Reload the page so it reflects the logged-in state
                String url=webView.getUrl();
                webView.loadUrl(url,ZhiyueApplication.getInstance().getHttpHeaders());
            }
    	} catch (Exception e) {
    		AppLogger.logWarning("LoginJsApi","onActivityResult error ", e);
    	}
    }
    
    /**
     * Fills a UserInfoToJsApi with the current user's id, name, avatar, phone and stored token.
     * With no user, the bean stays empty but is still serialised.
     */
    public final String getUserInfoJson() {
    	UserInfoToJsApi userInfoToJsApi = new UserInfoToJsApi();
    	try {
    		ZhiyueApplication zhiyueApplication = ZhiyueApplication.getInstance();
    		ZhiyueModel zhiyueModel = zhiyueApplication.getZhiyueModel();
        	User user = zhiyueModel.getUser();
        	if(user != null) {
        		userInfoToJsApi.setUserId(user.getId());
        		userInfoToJsApi.setName(user.getName());
        		userInfoToJsApi.setAvatar(user.getAvatar());
        		userInfoToJsApi.setPhone(user.getPhone());
        		UserPrefs userPrefs = zhiyueApplication.getUserPrefs();
        		userInfoToJsApi.setToken(userPrefs.getUserToken());
        	}
    	} catch (Exception e) {
    		AppLogger.logWarning("LoginJsApi","getUserInfoJson error ", e);
    	} finally {
    		// Whatever was filled in is returned, even if reading the user failed
    		try {
    			// Returning from finally discards any exception raised in the try block, so a
    			// failure while reading the user still yields JSON of the partly filled bean. Only
    			// a serialisation failure leads to the empty string below.
    			return StringUtils.escapeJson(new Gson().toJson(userInfoToJsApi));
        	} catch (Exception e) {
        		AppLogger.logWarning("LoginJsApi","getUserInfoJson ex error ", e);
        	}
    	}
    	return "";
    }
}
