/*
 * Runs the app's startup request in the background and stores its results on the model and
 * application. doInBackground calls appStartup with the user's big-city area id. It then copies
 * the home-banner flag, A/B test list and score task list onto the model, and posts a
 * StartupImageEvent when the first A/B entry has an image id. Finally it records whether startup
 * succeeded and loads app clips. The listener's onStart, onFailed and onComplete are called from
 * that background thread, while onResult comes from onPostExecute on the main thread.
 */
package app.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.FastBleTask;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ABTestMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.event.StartupImageEvent;
import app.util.AppLogger;
import app.util.StringUtils;
import app.analytics.EventTracker;

import io.rong.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>
 * 启动时的应用初始化流程控制;<br>
 * </p>
 * 
 */
public class SplashInitTask extends AsyncTask<Void, Integer, SplashInitTask.SplashResult> {

	public class SplashResult {
		public AppStartup startup;
		public Exception error;
		public ClipMetaList clips;
	}

	public static interface SplashListener {

		void onStart();

		void onResult(SplashResult result);

		void onFailed();

		void onComplete(SplashResult result);

	}

	public SplashListener callback;
	public final ZhiyueApplication app;

	/**
	 * Weak so the task does not keep the activity alive; each use checks get() for null first, and
	 * tracking is skipped once the activity is gone.
	 */
	public WeakReference<Activity> mActivity;

	public SplashInitTask(Activity activity, ZhiyueApplication app) {
		this.app = app;
		this.mActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public SplashResult doInBackground(Void... values) {
		if (mActivity.get() != null) {
			EventTracker.enableDebugLogging(mActivity.get());
		}
		SplashResult result = new SplashResult();
		ZhiyueModel model = app.getZhiyueModel();
		long start = System.currentTimeMillis();
		AppLogger.logVerbose("SplashInitTask", "doInBackground");
		if (null != callback) {
			callback.onStart();
		}
		BuildParam param = model.getBuildParam();
		try {
			User user = model.getUser();
			// Stays an empty string when there is no user or no area id, so appStartup never gets
			// null here.
			String bigcityAreaId = "";
			if (user != null && user.getBigcityAreaId() != null) {
				bigcityAreaId = user.getBigcityAreaId();
			}
			FastBleTask.getInstance().refresh();
			// The second argument is true when no build parameter was available before the call.
			result.startup = model.appStartup(app.getAppStartupParam(),
					param == null, app.isNeedRefresh(),
					app.isAllowLocal(),bigcityAreaId);
			AppLogger.logVerbose("测试接口请求位置", "1111");
			// Runs only if appStartup did not throw, and it catches its own errors, so a WeChat
			// check failure cannot fail startup.
			checkWxInstalled(model);
			if (result.startup != null) {
				// Only the value 1 turns the banner on; any other value, such as 0 or 2, turns it
				// off.
				if (result.startup.getHomeBanner() == 1) {
					model.setHomebanner(true);
				} else {
					model.setHomebanner(false);
				}
				model.setmABtest(result.startup.getAbTest());
				// 积分任务列表
				model.setScoreTaskList(result.startup.getScoreTaskList());
			}

			if (result.startup != null) {
				List<ABTestMeta> selects = result.startup.getAbTest();
				String imageId = null;
				// Only the first A/B entry is checked for a startup image id.
				if (selects != null && selects.size() > 0) {
					imageId = selects.get(0).getImageId();
				}
				if (StringUtils.hasText(imageId)) {
					AppLogger.logVerbose("PIC", "has pic");
					EventBus.getDefault().post(new StartupImageEvent());
				}
			}
			// Uses the build parameter read before appStartup ran.
			if (param == null) {
				app.getAppSettings().onBuildParamMissing();
			}
			model.fetchLocalBuildParam();
			AppLogger.logVerbose("SplashInitTask", "get startup");
		} catch (Exception e) {
			// A failure leaves startup null, which sends the code below into the failed branch.
			result.error = e;
			if (mActivity.get() != null) {
				EventTracker.trackStartException(mActivity.get(), "appStartup - " + e.getMessage());
			}
		}

		// The flag is cleared even when the user query throws, so the query is attempted once per
		// time the flag is set.
		if (model.mayRegionCovered) {
			try {
				model.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, app.isNeedRefresh(),
						app.isAllowLocal());
			} catch (Exception e) {
			}
			model.mayRegionCovered = false;
		}

		long cost = System.currentTimeMillis() - start;
		AppLogger.logVerbose("SplashInitTask", "appStatup cost = " + cost);

		if (result.startup != null) {
			if (mActivity.get() != null) {
				// Cost is reported in whole seconds by integer division; for example, 2500 ms
				// gives success cost 2.
				EventTracker.trackStartupSuccess(mActivity.get(), "success cost " + (cost / 1000));
			}
			app.setStartupSucceeded(true);
			if (app.getZhiyueModel() != null) {
				app.getZhiyueModel().onStartupSucceeded();
			}
		} else {
			if (mActivity.get() != null) {
				EventTracker.trackStartupSuccess(mActivity.get(), "failed cost " + (cost / 1000));
			}
			app.setStartupSucceeded(false);
			try {
				// On failure, score rules are fetched separately. Errors here are ignored, so
				// onFailed and the clip step still run.
				model.getScoreRulesManager().fetchScoreRules();
			} catch (Exception ex) {
			}
			notifyFailed();
		}

		// clip
		result.clips = model.getAppClips();
		// Clips are read from the model on both the success and failure paths, and a null result
		// marks the app as having none.
		if (result.clips != null) {
			app.setHasAppClips(true);
		} else {
			app.setHasAppClips(false);
		}

		if (null != callback) {
			callback.onComplete(result);
		}
		return result;
	}

	public final void checkWxInstalled(ZhiyueModel model) {
		try {
			String appid = ZhiyueApplication.getInstance().getWxAppId();
			IWXAPI api = WXAPIFactory.createWXAPI(app, appid, true);
			model.setUseOnlyWXLoginUI(api.isWXAppInstalled());
		} catch (Exception e) {
			AppLogger.logWarning("SplashInitTask", "getLoginABtest error ", e);
		}
	}

	@Override
	public void onPostExecute(SplashResult result) {
		AppLogger.logVerbose("SplashInitTask", "onPostExecute");
		super.onPostExecute(result);
		AppLogger.logVerbose("SplashInitTask", "Start successfull");
		// Only the first A/B entry of type homePageButton triggers a click commit; the loop breaks
		// after it.
		if (null != result && null != result.startup) {
			List<ABTestMeta> userPostTestLi = result.startup.getAbTest();
			if (null != userPostTestLi && userPostTestLi.size() > 0) {
				for (int i = 0; i < userPostTestLi.size(); i++) {
					ABTestMeta tmpABTestType = userPostTestLi.get(i);
					if (null != tmpABTestType) {
						String postbt = tmpABTestType.getType();
						if ("homePageButton".equals(postbt)) {
							UserClickCommiter commiter = new UserClickCommiter(ZhiyueApplication.getInstance());
							commiter.commit("postbt", "0", "20004", "", (String[]) null);
							break;
						}
					}

				}
			}
		}

		// onResult also receives a result whose startup is null, so a null startup or the earlier
		// onFailed call is how callers tell failure apart.
		if (null != callback) {
			callback.onResult(result);
		}
	}

	public void notifyFailed() {
		if (null != callback) {
			callback.onFailed();
		}
	}

	/**
	 * Must be called before execute(), since onStart is called early in doInBackground.
	 */
	public SplashInitTask setCallback(SplashListener callback) {
		this.callback = callback;
		return this;
	}

}
