/*
 * Opens the corporate profile editor from a web page and reports the edited name back. doJsApi
 * loads the current user's corporate profile in the background, then launches the editor either
 * prefilled from the loaded corporate or with only the user id. The editor is started with
 * requestCode, and onActivityResult matches that code to send the returned corporate name into
 * webView as a quoted string.
 */
package app.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import app.task.CorporateProfileLoader;
import app.util.AppLogger;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;

public class CorpFormJsApi extends JsApi{
	
	public WebView webView;
	
	public Activity activity;
	
	public int requestCode;
	
	public static int typeId = 0;

	public CorpFormJsApi(Activity activity, WebView webView, int requestCode) {
		super("corpForm", typeId);
		this.activity = activity;
		this.webView = webView;
		this.requestCode = requestCode;
	}

	@Override
	public void doJsApi() {
		try {
			AppLogger.logVerbose("CorpFormJsApi", "doJsApi");
			ZhiyueApplication mApplication = ZhiyueApplication.getInstance();
			ZhiyueModel mZhiyueModel = mApplication.getZhiyueModel();
			// With no model loaded nothing is launched and the page gets no reply.
			if(mZhiyueModel != null){
				CorporateProfileLoader loader = new CorporateProfileLoader(
						mZhiyueModel, mZhiyueModel.getUserId(), "");
				loader.setCallback(new CorporateProfileLoader.CorporateProfileCallback() {

					@Override
					public void onBeginLoad() {

					}

					@Override
					public void onLoaded(Exception e, VoCorporateProfile result) {
						// A failed load, an empty profile or a profile without a corporate all
						// fall through to the user-id start below.
						if (e == null && result != null) {
							VoCorporate corp = result.getCorporate();
							if (corp != null) {
								CorporateHomeEditActivity.launch(activity,
										requestCode,
										corp.getId(), corp.getName(), corp.getShortName(),
										corp.getLogo(), corp.getOwnerId(),
										corp.getDesc(), corp.getAddress(),
										corp.getLbs(), corp.getTelephone(), corp.getCorporateAuth());
								// Returning here keeps the fallback below from opening a second
								// editor.
								return;
							}
						}

						CorporateHomeEditActivity
								.startWithUserId(
										activity,
										requestCode,
										ZhiyueApplication.getInstance().getZhiyueModel()
												.getUserId());
					}
				});
				loader.execute();
			}
		} catch (Exception e) {
			AppLogger.logError("CorpFormJsApi", "doJsApi error ",e);
		}
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Results for other request codes, or a cancelled editor, are ignored, so no callback
			// reaches the page.
			if(requestCode == this.requestCode && resultCode == Activity.RESULT_OK){
				String corporateName = data.getStringExtra("corporateName");
				AppLogger.logVerbose("CorpFormJsApi", "onActivityResult  corporateName:" + corporateName);
				if(corporateName == null){
					corporateName = "";
				}
				
				// The name is JSON-escaped and wrapped in single quotes so it arrives as a JS
				// string literal; a missing name becomes ''.
				final String jsMethod = "'" + StringUtils.escapeJson(corporateName) + "'";
				callBackToJs(webView, jsMethod);
			}
		} catch (Exception e) {
			AppLogger.logWarning("CorpFormJsApi", "onActivityResult error ",e);
		}
	}

}
