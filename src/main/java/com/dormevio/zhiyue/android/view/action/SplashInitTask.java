/*
 * Runs application startup off the main thread and reports progress to a SplashInitCallback. The
 * background step calls the model's appStartup, stores banner, AB test and score-task settings,
 * starts a separate login-UI query, may re-query the user, records success or failure on the
 * application and loads app clips. onPostExecute then commits a statistic for a home-page-button
 * AB test and signals completion. onInitStart, onInitFailed and onInitResult run on the background
 * thread, onInitFinished on the main thread.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.FastBleTask;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.api.model.meta.ABTestMeta;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.event.ABTestPicEvent;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.LogUtils;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.analytics.AnalyticsHelper;

import io.rong.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class SplashInitTask extends AsyncTask<Void, Void, SplashInitTask.SplashInitResult> {

    /**
     * Held weakly, so every use re-reads get() and skips analytics when the activity is gone.
     */
    WeakReference<Activity> activityRef;
    final ZhiyueApplication application;

    public SplashInitTask(Activity activity, ZhiyueApplication application) {
        this.application = application;
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Set through setCallback2 before execute; each notification checks for null, so it is
     * optional.
     */
    SplashInitCallback callback;

    public SplashInitTask setCallback2(SplashInitCallback callback) {
        this.callback = callback;
        return this;
    }

    public interface SplashInitCallback {
        public void onInitStart();

        public void onInitResult(SplashInitResult result);

        void onInitFinished(SplashInitResult splashInitResult);

        public void onInitFailed();
    }

    /**
     * startupMeta is set only when appStartup returned, e holds the exception that ended the
     * startup block, and appClips holds whatever the model returns.
     */
    public class SplashInitResult {
        public Exception e;
        public AppStartup startupMeta;
        public ClipMetaList appClips;
    }

    protected void notifyFailed() {
        if (callback != null)
            callback.onInitFailed();
    }

    @Override
    protected SplashInitResult doInBackground(Void... params) {
        return initAppInBackground(params);
    }

    /**
     * Always returns a non-null result, whatever failed.
     */
    protected SplashInitResult initAppInBackground(Void... params) {
        if (activityRef.get() != null) {
            AnalyticsHelper.init(activityRef.get());
        }
        final SplashInitResult result = new SplashInitResult();
        final ZhiyueModel zhiyueModel = application.getZhiyueModel();
        // Start time for the cost reported to analytics below.
        long ctm = System.currentTimeMillis();
        LogUtils.d("SplashInitTask", "doInBackground");
        if (callback != null)
            callback.onInitStart();

        BuildParam buildParam = zhiyueModel.getBuildParam();
        try {
            // Without a build param the startup request is made as a guest, and the build param is
            // fetched afterwards.
            boolean isGuest = (buildParam == null);
            User user = zhiyueModel.getUser();
            // Stays empty when there is no user or the user has no big-city area id.
            String bigCityId = "";

            if (user != null) {
                if (user.getBigcityAreaId() != null) {
                    bigCityId = user.getBigcityAreaId();
                }
            }
            FastBleTask.getInstance().refreshGrants();
            result.startupMeta = zhiyueModel.appStartup(application.getAppStartupParam(), isGuest, application.isNeedRefresh(), application.isAllowLocal(), bigCityId);
            LogUtils.d("测试接口请求位置","1111");

            // The login UI query runs as its own task; startup does not wait for it, and
            // LoginUiInfoHandler writes its result to the model later.
            loadLoginUiInfo(zhiyueModel);
            if (result.startupMeta.getHomeBanner() == 1) {
                zhiyueModel.setHomebanner(true);
            } else {
                zhiyueModel.setHomebanner(false);
            }
            zhiyueModel.setmABtest(result.startupMeta.getAbTest());

            zhiyueModel.setScoreTaskList(result.startupMeta.getScoreTaskList());
            if (result.startupMeta != null) {
                List<ABTestMeta> abTestMetas = result.startupMeta.getAbTest();
                // Only the first AB test entry is checked for an image id; a non-blank id posts
                // ABTestPicEvent on the default EventBus.
                String imgid = abTestMetas != null && abTestMetas.size() > 0 ? abTestMetas.get(0).getImageId() : null;
                if (StringUtils.isNotBlank(imgid)) {
                    LogUtils.d("PIC", "has pic");
                    EventBus.getDefault().post(new ABTestPicEvent());
                }
            }

            if (buildParam == null)
                application.getAppParams().fetchBuildParam();

            zhiyueModel.fetchLocalBuildParam();
            LogUtils.d("SplashInitTask", "get startup");
        } catch (Exception e) {
            // Failures are recorded, not rethrown; if appStartup had already returned, startupMeta
            // stays set and the run still counts as a success below even with e set.
            result.e = e;
            if (activityRef.get() != null) {
                AnalyticsHelper.startException(activityRef.get(), "appStartup - " + e.getMessage());
            }
        }

        // One-shot flag: the user is re-queried remote-first once, and the flag is cleared whether
        // or not that query throws.
        if (zhiyueModel.mayRegionCovered) {
            try {
                zhiyueModel.queryUser(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, application.isNeedRefresh(), application.isAllowLocal());
            } catch (Exception ee) {
            }
            zhiyueModel.mayRegionCovered = false;
        }

        // Cost is reported in whole seconds by integer division, e.g. 2500 ms gives "success cost
        // 2".
        long duration = System.currentTimeMillis() - ctm;
        LogUtils.d("SplashInitTask", "appStatup cost = " + duration);
        if (result.startupMeta != null) {
            if (activityRef.get() != null) {
                AnalyticsHelper.startupSuccess(activityRef.get(), "success cost " + (duration / 1000));
            }
            application.setStartupSucceeded(true);
            if (application.getZhiyueModel() != null)
                application.getZhiyueModel().onStartupSucceeded();
        } else {
            if (activityRef.get() != null) {
                AnalyticsHelper.startupSuccess(activityRef.get(), "failed cost " + (duration / 1000));
            }
            application.setStartupSucceeded(false);
            // Score rules are still fetched on failure, with errors ignored, before onInitFailed
            // is sent.
            try {
                zhiyueModel.getScoreRulesManager().fetchScoreRules();
            } catch (Exception ee) {
            }
            notifyFailed();
        }

        // loading clips
        result.appClips = zhiyueModel.getAppClips();
        // Clips load on both success and failure; the application flag records whether the model
        // returned non-null.
        if (result.appClips != null) {
            application.setHasAppClips(true);
        } else {
            application.setHasAppClips(false);
        }

        // Receives the same object that is later passed to onPostExecute.
        if (callback != null)
            callback.onInitResult(result);

        return result;
    }

    private void loadLoginUiInfo(ZhiyueModel zhiyueModel) {
        new LoginUiInfoQuery(this, zhiyueModel).setCallback(new LoginUiInfoHandler(this, zhiyueModel)).execute();
    }

    @Override
    protected void onPostExecute(SplashInitResult result) {
        handleResult(result);
    }

    protected void handleResult(SplashInitResult result) {
        LogUtils.d("SplashInitTask", "onPostExecute");

        super.onPostExecute(result);
        LogUtils.d("SplashInitTask", "Start successfull");
        if (result != null) {
            AppStartup startupMeta = result.startupMeta;
            if (startupMeta != null) {
                List<ABTestMeta> abTestMetas = result.startupMeta.getAbTest();
                if (abTestMetas != null && abTestMetas.size() > 0) {
                    // Stops at the first entry of type homePageButton, so at most one click
                    // statistic is committed per startup.
                    for (int i = 0; i < abTestMetas.size(); i++) {
                        ABTestMeta aBtestMeta = abTestMetas.get(i);
                        if (aBtestMeta != null) {
                            if ("homePageButton".equals(aBtestMeta.getType())) {
                                UserClickCommiter statisticsHelper = new UserClickCommiter(ZhiyueApplication.getInstance());
                                statisticsHelper.commit("postbt", "0", "20004", "", null);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Called even when startup failed, after onInitFailed in that case.
        if (callback != null)
            callback.onInitFinished(result);
    }

}
