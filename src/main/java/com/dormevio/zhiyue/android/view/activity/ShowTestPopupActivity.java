/*
 * Lets a tester trigger each of three server-side test popups from buttons and confirms each
 * successful request with a toast. The ButterKnife-bound click handler maps each button to a type
 * code of 1, 2 or 3. loadTestPopup sends that code through the shared ZhiyueModel inside a
 * QueryTask and reports the outcome in its callback. initContent binds the views and fetches the
 * model before clicks are handled. The lifecycle overrides only wrap the superclass calls with
 * instrumentation hooks.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.task.QueryTask;

@NBSInstrumented
public class ShowTestPopupActivity extends FrameActivityBase {

    /**
     * Set in initContent and fetched again inside the query if still null, so a request never runs
     * against a missing model.
     */
    public ZhiyueModel model;

    @OnClick({R.id.img_back, R.id.btn_ticket, R.id.btn_commentator, R.id.btn_hot})
    public void onViewClicked(View view) {
        // Each button maps to a fixed type code: ticket to 1, commentator to 2, hot to 3, while
        // the back image closes the screen; any other id does nothing.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ticket:
                loadTestPopup(1);
                break;
            case R.id.btn_commentator:
                loadTestPopup(2);
                break;
            case R.id.btn_hot:
                loadTestPopup(3);
                break;
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setTheme(R.style.app_theme);
        setContentView(R.layout.activity_show_test_popup);
        ButterKnife.bind(this);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    /**
     * The query sends the type as a string, so 2 becomes "2", and stores the model's reply in
     * broker.result for handle to read. The type is final so the callback can choose the matching
     * toast from it.
     */
    public final void loadTestPopup(final int type) {
        new QueryTask<WelvivoResult>() {
            @Override
            public void query(QueryTask<WelvivoResult>.Result broker) throws Exception {
                if (model == null) {
                    model = ZhiyueApplication.getInstance().getZhiyueModel();
                }

                broker.result = model.showTestPopup(String.valueOf(type));
            }
        }.setCallback(new QueryTask.QueryCallback<WelvivoResult>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, WelvivoResult result , int haveMore) {
                // A thrown error or a missing result is only logged, so the tester sees no toast
                // when the request fails.
                if (error != null || result == null) {
                    AppLogger.error("FrameActivityBase", "showTestPopup error : ", error);
                    return;
                }

                // A type outside 1 to 3 succeeds without any toast.
                switch (type) {
                    case 1:
                        Toast.makeText(ShowTestPopupActivity.this, "调取了优惠券弹窗", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(ShowTestPopupActivity.this, "调取了评论员活动弹窗", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(ShowTestPopupActivity.this, "调取了热文榜弹窗", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }).execute(new Void[0]);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded before normal handling; the other lifecycle overrides likewise
        // surround the superclass call with instrumentation calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShowTestPopupActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShowTestPopupActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowTestPopupActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowTestPopupActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShowTestPopupActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowTestPopupActivity.class.getName());
        super.onStop();
    }
}
