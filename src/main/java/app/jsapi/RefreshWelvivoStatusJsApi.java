/*
 * Refreshes welvivo state after a web action. doJsApi picks the page controller of the first
 * WelvivoMainActivity on the activity stack, starts a background load of the welvivo home data
 * that is later handed to that controller, sends the "Welvivo_Refresh_Status_Url" broadcast, and
 * with type "1" also calls refreshHome. The model field is set in doJsApi and read by the task and
 * its callback, so loadWelvivoHome relies on doJsApi having run first.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;

import app.danmaku.ActivityStack;
import app.task.ImageUploadTask2;
import app.util.AppLogger;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;
import welvivo.home.header.WelvivoMainController;

import java.util.Iterator;

/**
 * Reloads the welvivo home data into an open WelvivoMainActivity and broadcasts a refresh. Nothing
 * happens when no such activity is on the stack.
 */
public class RefreshWelvivoStatusJsApi extends JsApi {

	public Activity activity;
	public ZhiyueModel model;
	public static int typeId = 0;

	public RefreshWelvivoStatusJsApi(Activity activity) {
		super("refreshWelvivoStatus", typeId);
		this.activity = activity;
	}

	@Override
	public void doJsApi() {
		try {
			AppLogger.logVerbose("RefreshWelvivoStatusJsApi", "doJsApi");
			// The model is stored in a field so the task's query and the callback, which run
			// inside loadWelvivoHome's task, use the same instance.
			model = ZhiyueApplication.getInstance().getZhiyueModel();
			String type = getType();
			WelvivoMainController pageController = null; 
			Iterator<Activity> iterator = ActivityStack.getInstance()
					.getActivities().iterator();
			while (iterator.hasNext()) {
				Activity act = iterator.next();
				if (act instanceof WelvivoMainActivity) {
					pageController = ((WelvivoMainActivity) act)
							.getPageController();
					// Only the first matching activity in the stack's iteration order is used.
					break;
				}
			}
			// Without a welvivo main screen there is nothing to refresh, so neither the load nor
			// the broadcast happens.
			if (pageController == null) {
				return;
			}
			loadWelvivoHome(pageController);
			Intent intent = new Intent("Welvivo_Refresh_Status_Url");
			activity.sendBroadcast(intent);
			// The home load and the broadcast happen for every type; only "1" also calls
			// refreshHome.
			if("1".equals(type)){
				pageController.refreshHome();
			}
		} catch (Exception e) {
			AppLogger.logError("RefreshWelvivoStatusJsApi", "doJsApi error ", e);
		}
	}
	
	public String getType(){
		return getApiParam2(0);
	}

	public final void loadWelvivoHome(final WelvivoMainController pageController) {
		ImageUploadTask2<CommonResponseWrapper<HomeBvo>> task = new ImageUploadTask2<CommonResponseWrapper<HomeBvo>>() {

			@Override
			public void query(
					ImageUploadTask2<CommonResponseWrapper<HomeBvo>>.ImageUploadResult result)
					throws Exception {
				try {
					CommonResponseWrapper<HomeBvo> welvivoHome = model
							.welvivoHome("");
					// A failure is recorded in result.error and logged rather than rethrown.
					result.data = welvivoHome;
				} catch (Exception e) {
					result.error = e;
					AppLogger.logWarning("RefreshWelvivoStatusJsApi",
							"loadData error ", e);
				}
			}
		};
		task.setCallback(new QueryTask.QueryCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void handle(Exception e, Object result, int answerId) {
				// An error or an empty result leaves the controller's current home data unchanged.
				if (e != null || result == null) {
					return;
				}
				try {
					CommonResponseWrapper<HomeBvo> response = (CommonResponseWrapper<HomeBvo>) result;
					// A result code of 0 marks success; any other code is ignored.
					if (response != null && response.getResult() == 0) {
						if (response.getData() != null) {
							// A logged-in user whose home data carries a resume gets resume set to
							// 1 locally before the controller receives the data.
							if (model != null && model.getUser() != null
									&& !model.getUser().isAnonymous()
									&& response.getData().getResume() != null) {
								model.getUser().setResume(1);
							}
							pageController.setHomeBvo(response.getData());
						}
					}
				} catch (Exception e2) {
					AppLogger
							.logWarning("RefreshWelvivoStatusJsApi",
									"loadHomeData handle error  ",
									e2);
				}
			}

			@Override
			public void onBegin() {

			}
		});
		task.execute();
	}

}
