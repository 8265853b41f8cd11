/*
 * Opens the dating page in one of two ways. The static helpers send an "open" command to an applet
 * service with a page URL that carries the clip id. The activity path reads the clip id and an
 * optional type from the launching intent and builds a DatingMainController around the main
 * layout. It then forwards the result, pause, resume and destroy events to that controller. Every
 * lifecycle method checks the controller for null, because it exists only once onCreateContent has
 * run.
 */
package com.dormevio.zhiyue.android.view.activity.dating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.applet.PageUrlBuilder;
import app.dating.main.DatingMainController;
import app.router.zap.AppletCommand;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DatingMainActivity extends FrameActivityBase {
    /**
     * Created in onCreateContent; stays null before then, which is why each forwarding lifecycle
     * method checks it first.
     */
    public DatingMainController presenter;
    public String clipId;
    public String type;
    public View topView;




    /**
     * Delegates to openApplet with an empty third argument.
     */
    public static void open(Context context,String clipId) {
        openApplet(context,clipId,"");
    }

    /**
     * Builds the command params as {"url": pageUrl + "?clipId=" + id}; for id "42" the URL becomes
     * the date page URL followed by "?clipId=42". JSONObject.put is the only step here that can
     * throw JSONException, and that case is only logged, so no command runs.
     */
    public static void openApplet(Context context, String id, String introduce){
        try {
            AppletCommand command = new AppletCommand("SHQAppletService");
            command.setAction("open");
            String pageUrl = PageUrlBuilder.getDatePageUrl();
            command.setParams(new JSONObject().put("url", pageUrl+"?clipId="+id));
            command.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置状态栏黑色字体
     */
    public void setStatusBarDarkFont() {
        // Leaves the status bar untouched on devices that cannot draw dark status-bar text.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.initContent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        // The instrumentation begin and end calls bracket super.onResume, so the timed span covers
        // the base class's resume work.
        NBSAppInstrumentation.activityResumeBeginIns(DatingMainActivity.class.getName());
        super.onResume();
        if (presenter != null) {
            // Records a page view on every resume, including the first one after creation.
            presenter.trackPageView(null, true);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_dating_main);
        // Either extra may be absent, in which case the field is null.
        clipId = getIntent().getStringExtra("clipId");
        type = getIntent().getStringExtra("type");
        // The controller is bound to azm_ll_main, so setContentView must run before this lookup or
        // the view would be null.
        presenter = new DatingMainController(getActivity(), findViewById(R.id.azm_ll_main), clipId);
        presenter.setup2(savedInstanceState,null);
        // The page URL is overridden only when the "type" extra is non-empty.
        if (StringUtils.hasText(type)) {
            presenter.setPageUrl(type);
        }
        topView=findViewById(R.id.top_view);
        setStatusBarDarkFont();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and its end is marked after it, so the span
        // includes the base class's creation work.
        NBSTraceEngine.startTracing(DatingMainActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DatingMainActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DatingMainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DatingMainActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DatingMainActivity.class.getName());
        super.onStop();
    }
}
