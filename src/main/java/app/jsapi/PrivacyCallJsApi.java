/*
 * Handles the privacyCall script call by opening the app's call dialog for a phone number taken
 * from parameter 0. The channel comes from parameter 1 and defaults to "jsapi" when blank.
 * Optional type and itemId come from the extra named parameters, and any exception is caught and
 * logged.
 */
package app.jsapi;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.AppLogger;
import app.util.StringUtils;
import app.image.upload.CallDialogHelper;

import java.util.HashMap;

public class PrivacyCallJsApi extends JsApi {

	public static int typeCode = 1;
	public Activity activity;
	public WebView webView;

	public final String tag="PrivacyCallJsApi";

	public PrivacyCallJsApi(Activity activity,WebView webView) {
		super("privacyCall", typeCode);
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void doJsApi() {
		try {

            String phoneNum = getPhoneNum();

            // An empty number skips the dialog entirely, so the call does nothing.
            if(! TextUtils.isEmpty(phoneNum)) {

				String ce = getChannel();

				if(StringUtils.isBlank(ce))
					ce = "jsapi";

				// Empty strings, not null, are passed on when the extra parameters are null or
				// lack these keys.
				String type = "";
				String itemId = "";

				HashMap<String,String> others = getOtherApiParams();

				if(others!=null && others.containsKey("type")){
					type = others.get("type");
				}

				if(others!=null && others.containsKey("itemId")){
					itemId = others.get("itemId");
				}

				AppLogger.logVerbose(tag,"doJsApi  phoneNum: "+phoneNum + "  ce: "+ce + "   type: "+type + "   itemId:"+itemId);

				CallDialogHelper.showCallDialog(ZhiyueApplication.getInstance().getZhiyueModel(), activity, phoneNum, type, "", ce, "", "", itemId, "");

            }

		} catch (Exception e) {
			AppLogger.logWarning(tag, "doJsApi error ", e);
		}
	}

	public String getPhoneNum() {
		return getApiParam2(0);
	}

	public String getChannel(){
		return getApiParam2(1);
	}


}
