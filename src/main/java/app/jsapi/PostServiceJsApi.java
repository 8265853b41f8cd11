/*
 * Starts posting a local service from a postService bridge call. Anonymous users go to login with
 * request 287, and a return with result 1 reruns doJsApi. Signed-in users with a clip id either go
 * straight to service type selection (request 10970) or first see a dialog choosing corporate or
 * individual. The corporate choice opens the corporate home editor with request 286 and moves on
 * to type selection when it returns RESULT_OK. clipId is kept in a field so these later results
 * can reuse it.
 */
package app.jsapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.UserPrefs;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.localservice.ServiceTypeActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;

public class PostServiceJsApi extends JsApi {
	public static int apiCode = 1;

	public Activity activity;
	public WebView webView;
	public String clipId;
	public ZhiyueModel zhiyueModel;

	public PostServiceJsApi(Activity activity, WebView wv) {
		super("postService", apiCode);
		this.activity = activity;
		this.webView = wv;
	}

	@Override
	public void doJsApi() {

		try {
			if (ZhiyueApplication.getInstance().getZhiyueModel().isUserAnonymous()) {
				VipLoginActivity.startForResult(activity, 287);
			} else {
				clipId = getClipId();
				AppLogger.logVerbose("PostServiceJsApi", "doJsApi  clipId: " + clipId);
				// A blank clip id ends the call silently, without any page callback.
				if (StringUtils.isBlank(clipId)) {
					AppLogger.logVerbose("PostServiceJsApi", "clipId is blank ");
					return;
				}

				ZhiyueApplication application = ZhiyueApplication.getInstance();
				zhiyueModel = application.getZhiyueModel();
				UserPrefs userPrefs = application.getUserPrefs();

				// Type selection opens directly when the model or user is missing, the user is
				// corporate, or the role dialog was already shown for this user id.
				if (zhiyueModel == null || zhiyueModel.getUser() == null || zhiyueModel.getUser().getIsCorporate()
						|| userPrefs.isPostServiceRoleOpened(zhiyueModel.getUserId())) {
					ServiceTypeActivity.launchForResult(activity, 10970, clipId);
				}

				else {
					showServiceRoleDialog(activity, clipId);
					// The dialog is marked as shown immediately, so dismissing it without a choice
					// still skips it the next time.
					userPrefs.markPostServiceRoleOpened(zhiyueModel.getUserId());
				}
			}
		} catch (Exception e) {
			AppLogger.logWarning("PostServiceJsApi", "doJsApi error ", e);
		}
	}

	@Override
	public boolean isAsync() {
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 286 && resultCode == Activity.RESULT_OK) {
			ServiceTypeActivity.launchForResult(activity, 10970, clipId);
		} else if (requestCode == 287 && resultCode == 1) {
			doJsApi();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void showServiceRoleDialog(Activity activity,String clipId) {
		final Dialog dialog = new Dialog(activity, R.style.normal_dialog);
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cutt_local_service_role, null);
		view.findViewById(R.id.dclsr_rl_corporate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the row keeps a quick second tap from starting the editor again before
				// the dismiss takes effect.
				view.findViewById(R.id.dclsr_rl_corporate).setEnabled(false);
				CorporateHomeEditActivity.startWithUserId(activity, 286,
						ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.dclsr_rl_individual).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.findViewById(R.id.dclsr_rl_individual).setEnabled(false);
				ServiceTypeActivity.launchForResult(PostServiceJsApi.this.activity, 10970, clipId);
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
		// Sizing is applied after show(), giving the full screen width and the screen height minus
		// the status bar.
		dialog.getWindow().setLayout(DensityUtils.screenWidth,
				DensityUtils.screenHeight - ImmersionBar.getStatusBarHeight(activity));
	}

	public String getClipId() {
		return getApiParamNoOtherApiParam(0);
	}
}
