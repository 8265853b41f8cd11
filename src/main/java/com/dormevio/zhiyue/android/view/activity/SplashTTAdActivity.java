/*
 * Shows a full-screen splash ad from the bytedance open ad SDK and closes itself with a fade once
 * the ad is skipped, runs out, fails or times out, or once the screen resumes after being stopped.
 * onCreate picks a layout, gets the shared ad loader, posts a delayed message 1 and starts the
 * load. The load callbacks and that message all end in goToMainActivity, which returns while
 * already finishing, so the screen closes at most once. adLoaded, set by every load callback,
 * tells the delayed message whether the SDK has already answered, and forceGoMain, set in onStop,
 * makes the next onResume close the screen.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.ad.mix.AdSizeUtils;
import app.ad.mix.TTAdHelper;
import app.ad.mix.WeakMessageHandler;
import app.util.AppLogger;
import app.util.LogSwitch;

@NBSInstrumented
public class SplashTTAdActivity extends ZhiyueActivity implements WeakMessageHandler.MessageListener {

    private static final String TAG = "SplashTTAdActivity";
    private FrameLayout splashContainer;
    private TTAdNative adNative;
    /**
     * Delivers the backup timeout message to onMessageReceived. Its queue is cleared when an ad
     * loads and on a forced return, so the timeout cannot fire after either of those.
     */
    private final WeakMessageHandler handler = new WeakMessageHandler(this);
    /**
     * Set in onStop and never cleared, so any resume that follows a stop closes the splash instead
     * of showing it again.
     */
    private boolean forceGoMain;//是否强制跳到主页面
    /**
     * True once the SDK has called back with an error, a timeout or a loaded ad. The delayed
     * timeout message closes the screen only while this is still false.
     */
    private boolean adLoaded;//广告是否加载完成
    private Button skipButton;

    /**
     * Starts the splash for a result under requestCode, passing the ad slot id as the codeId extra
     * that onCreate reads. It swaps in fade animations for the transition.
     */
    public static void launchForResult(Activity activity, String codeId, int requestCode) {
        AppLogger.logVerbose(TAG, "SplashTTAdActivity startForResult");
        Intent intent = new Intent(activity, SplashTTAdActivity.class);
        intent.putExtra("codeId", codeId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void initStatusBar() {
        // Without dark status-bar font support the immersion bar is not set up at all, and the
        // system bars keep their defaults.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this)).statusBarDarkFont(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED).
                hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    /**
     * Timeout in milliseconds, used both for the SDK load call and for the backup delayed message:
     * 30000 when LogSwitch.enabled, else 6000.
     */
    private int getAdTimeout() {
        return LogSwitch.enabled ? 30000 : 6000;
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // Several paths can reach this: SDK callbacks, the skip button, the delayed message and
        // onResume. The check stops finish and the transition from running twice.
        if(isFinishing()){
            return;
        }

        AppLogger.logVerbose(TAG, "goToMainActivity");
        finish();
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void loadSplashAd(String codeId) {
        AppLogger.logVerbose(TAG, "loadSplashAd  TTAdStartUpKey:" + codeId);
        // Express size is derived from the screen size and the image size is the full screen, so
        // either ad kind is requested at splash dimensions.
        float expressWidth = AdSizeUtils.getExpressWidth(this);
        int screenWidth = AdSizeUtils.getScreenWidth(this);
        int screenHeight = AdSizeUtils.getScreenHeight(this);
        float expressHeight = AdSizeUtils.getExpressHeight(this, screenHeight);
        final AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setIsAutoPlay(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();

        // The slot is built first, but no request is made when the loader is missing; onCreate has
        // already called finish in that case.
        if (adNative == null) {
            return;
        }

        // The SDK gets the same timeout as the delayed message, so whichever fires first closes
        // the screen. A later one is ignored through adLoaded or isFinishing.
        adNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                AppLogger.logInfo(TAG, "TTAdSlot Wrong " + slot.getCodeId() + ": " + message);
                adLoaded = true;
                showToast(message);
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                adLoaded = true;
                showToast("开屏广告加载超时");
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                showToast("开屏广告请求成功");
                adLoaded = true;
                //清除所有消息
                handler.removeCallbacksAndMessages(null);
                // The backup timeout was removed just above, so from here the screen closes only
                // through these branches, the ad's skip and time-over callbacks, the skip button
                // or a forced resume.
                if (ad == null) {
                    showToast("onSplashAdLoad ad == null");
                    goToMainActivity();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // removeAllViews runs first so only this ad view fills the container.
                if (view != null) {
                    //把SplashView 添加到ViewGroup中
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    showToast("onSplashAdLoad view == null");
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AppLogger.logVerbose(TAG, "onAdClicked");
                        showToast("开屏广告点击 type:" + type);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AppLogger.logVerbose(TAG, "onAdShow");
                        showToast("开屏广告展示 type:" + type);
                    }

                    // Both the user skipping and the ad's own countdown ending close the screen;
                    // clicks and shows only log.
                    @Override
                    public void onAdSkip() {
                        AppLogger.logVerbose(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        AppLogger.logVerbose(TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // The download listener is attached only for download-type ads. It toasts active
                // progress once, through loadingShown, and toasts every pause or failure.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean loadingShown = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!loadingShown) {
                                showToast("下载中...");
                                loadingShown = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }

        }, getAdTimeout());
    }

    /**
     * 执行超时逻辑，避免广告一直不回调开发者app
     */
    @Override
    public void onMessageReceived(Message msg) {
        // Only message 1, the delayed timeout posted in onCreate, is handled. It closes the screen
        // only if no SDK callback has arrived yet.
        switch (msg.what) {
            case 1:
                //广告超时
                if (!adLoaded) {
                    showToast("广告已超时，跳到主页面");
                    goToMainActivity();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SplashTTAdActivity.class.getName());
        super.onCreate(savedInstanceState);
        AppLogger.logVerbose(TAG, "SplashTTAdActivity onCreate");
        // When isUxAbtest() is 1, the layout has no skip button and skipButton stays null. The
        // screen then closes only through ad, timeout or resume paths.
        if(ZhiyueApplication.getInstance().getZhiyueModel().isUxAbtest() == 1){
            setContentView(R.layout.activity_tt_ad_splash_ux);
            splashContainer = findViewById(R.id.splash_container);
        }else {
            setContentView(R.layout.activity_tt_ad_splash);
            splashContainer = findViewById(R.id.splash_container);
            skipButton = findViewById(R.id.btn_skip);
            skipButton.setOnClickListener(view -> goToMainActivity());
        }

        String codeId = getIntent().getStringExtra("codeId");
        adNative = TTAdHelper.getAdNative();
        // Without a loader the activity finishes, but the timeout message is still posted and
        // loadSplashAd returns early on the null loader.
        if (adNative == null) {
            AppLogger.logVerbose(TAG, "SplashTTAdActivity mTTAdNative==null finish");
            finish();
        }
        // 设置开屏广告请求消息跳转超时时间，避免广告发起后长时间不回调onTimeout
        handler.sendEmptyMessageDelayed(1, getAdTimeout());
        // 发起广告请求
        loadSplashAd(codeId);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logVerbose(TAG, "onDestroy");
    }


    @Override
    public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(SplashTTAdActivity.class.getName());
        AppLogger.logVerbose(TAG, "onResume  mForceGoMain : " + forceGoMain);
        // A splash that was stopped is not shown again: on return the pending timeout is dropped
        // and the screen closes.
        if (forceGoMain) {
            //清除所有消息
            handler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SplashTTAdActivity.class.getName());
        super.onStop();
        AppLogger.logVerbose(TAG, "onStop");
        // Marks the splash to close on its next onResume.
        forceGoMain = true;
    }

    private void showToast(String msg) {
        // Toasts appear only when LogSwitch.enabled is on; the message is logged either way.
        if (LogSwitch.enabled) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        AppLogger.logVerbose(TAG, "showToast msg  : " + msg);
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {            NBSActionInstrumentation.onKeyDownAction(keyCode, SplashTTAdActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

	@Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SplashTTAdActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

	@Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SplashTTAdActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
