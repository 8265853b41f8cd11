/*
 * Opens the welvivo page for a given clip and passes each part of its work to a
 * WelvivoMainController. Three starters carry the clipId and optionally a type or an "open_url"
 * link. initContent reads these extras, builds the controller on the azm_ll_main view and gives it
 * the pending URL and, when present, the type before calling setup2. Activity results, pause,
 * resume and destroy are forwarded to the controller whenever it exists. Separately, once the
 * window is attached, a stored open_url is opened after 200 ms and then cleared.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.comment.LinkJumper;
import app.util.StringUtils;
import welvivo.home.header.WelvivoMainController;

/**
 * Host screen for the welvivo pages. Most of the work is handed to WelvivoMainController.
 */
@NBSInstrumented
public class WelvivoMainActivity extends FrameActivityBase {
    /**
     * Null until initContent runs, which is why each forwarding method checks it first.
     */
    public WelvivoMainController pageController;
    public String clipId;
    public String type;
    /**
     * Holds the "open_url" extra until onAttachedToWindow's delayed task consumes it and sets it
     * back to null.
     */
    public String openUrl;

    public View topView;



    public static void startWithClip(Context context, String clipId) {
        Intent intent = new Intent(context, WelvivoMainActivity.class);
        intent.putExtra("clipId", clipId);
        context.startActivity(intent);
    }

    public static void startWithClipType(Context context, String clipId, String type) {
        Intent intent = new Intent(context, WelvivoMainActivity.class);
        intent.putExtra("clipId", clipId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithClipUrl(Context context, String clipId, String openUrl) {
        Intent intent = new Intent(context, WelvivoMainActivity.class);
        intent.putExtra("clipId", clipId);
        intent.putExtra("open_url", openUrl);
        context.startActivity(intent);
    }

    /**
     * Unlike the editor screen, this only turns on dark status-bar text. It sets no bar colour and
     * keeps no reference to the ImmersionBar.
     */
    public void initImmersionBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            //不支持修改状态栏文字颜色
            return;
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    public WelvivoMainController getPageController() {
        return pageController;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageController != null) {
            pageController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Skipped entirely when there is no URL at attach time. The delayed task stops if the activity
     * is finishing or destroyed within the 200 ms. It re-reads the field before jumping and clears
     * it right after, so a given URL is opened at most once by this path.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (StringUtils.hasText(openUrl)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(getActivity().isFinishing() || getActivity().isDestroyed()){
                        return;
                    }

                    if (StringUtils.hasText(getOpenUrl(WelvivoMainActivity.this))) {
                        String url = getOpenUrl(WelvivoMainActivity.this);
                        if (StringUtils.hasText(url)) {
                            LinkJumper.jump(getActivity(), new LinkBvo("url", url));
                            setOpenUrl(WelvivoMainActivity.this, null);
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * After the superclass teardown, the controller's initContent is called.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageController != null) {
            pageController.initContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageController != null) {
            pageController.onPause();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WelvivoMainActivity.class.getName());
        super.onResume();
        if (pageController != null) {
            // Every resume, including the first, asks the controller to record a page view.
            pageController.trackPageView(null, true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The theme is set before setContentView, so the layout is inflated with app_theme.
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_welvivo_main);

        clipId = getIntent().getStringExtra("clipId");
        type = getIntent().getStringExtra("type");
        openUrl = getIntent().getStringExtra("open_url");

        pageController = new WelvivoMainController(getActivity(), findViewById(R.id.azm_ll_main), clipId);
        // The URL is passed even when it is null, whereas the type is passed only when it has
        // text.
        pageController.setPendingUrl(openUrl);
        if(StringUtils.hasText(type)){
             pageController.setPendingType(type);
        }
        pageController.setup2(savedInstanceState,null);

        topView = findViewById(R.id.top_view);
        initImmersionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(WelvivoMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, WelvivoMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WelvivoMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WelvivoMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WelvivoMainActivity.class.getName());
        super.onStop();
    }

    /**
     * Static accessor used by the delayed task in onAttachedToWindow to read the instance's
     * openUrl.
     */
    public static String getOpenUrl(WelvivoMainActivity welvivoMainActivity) {
        return welvivoMainActivity.openUrl;
    }

    /**
     * Stores the value on the given instance and returns that same value. onAttachedToWindow
     * passes null to mark the URL as consumed.
     */
    public static String setOpenUrl(WelvivoMainActivity welvivoMainActivity, String openUrl) {
        welvivoMainActivity.openUrl = openUrl;
        return openUrl;
    }
}
