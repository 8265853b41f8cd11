/*
 * Lets the user pick a corporate or a personal account before an upgrade, and reports the outcome
 * to the caller through the result code it finishes with. initContent loads the layout and the
 * shared ZhiyueModel, then initView wires the back button, the submit button and the two option
 * rows. Taps on the rows change accountType and redraw the two check icons. Submit either asks the
 * server to upgrade to corporate, or opens the personal-account screen. onActivityResult turns
 * what those follow-up screens return into this activity's own result.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.task.QueryTask;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

@NBSInstrumented
public class CorporateOrPersonalActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Set in initContent and read later for the user id. The upgrade request therefore depends on
     * initContent having run first.
     */
    public ZhiyueModel model;
    public TextView btnSubmit;
    public ImageView corporateIcon;
    public ImageView personalIcon;
    public LinearLayout corporateLayout;
    public LinearLayout personalLayout;
    // 1：企业，2：个人
    public int accountType = 1;

    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CorporateOrPersonalActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.activity_corporate_or_personal);
        ZhiyueApplication app = (ZhiyueApplication) getApplication();
        model = ZhiyueApplication.getInstance().getZhiyueModel();

        initView();
    }

    public final void initView() {
        // If any lookup or cast throws, the error is only logged. Later fields stay null, and the
        // listeners after the failing line are never set.
        try {
            View btnBack = findViewById(R.id.btn_back);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            btnSubmit = findViewById(R.id.tv_btn_submit);
            btnSubmit.setOnClickListener(this);

            corporateIcon= (ImageView) findViewById(R.id.iv_cop_is_corporate);
            personalIcon= (ImageView) findViewById(R.id.iv_cop_is_personal);
            corporateLayout= (LinearLayout) findViewById(R.id.ll_cop_is_corporate);
            personalLayout= (LinearLayout) findViewById(R.id.ll_cop_is_personal);
            corporateLayout.setOnClickListener(this);
            personalLayout.setOnClickListener(this);
        } catch (Exception e) {
            AppLogger.d("CorporateOrPersonalActivity", "initView error : ", e);
        }
    }

    /**
     * Records a user action for the corporate-upgrade element with empty ids. It is called with
     * CLICK when submit starts the request, and with SUCCESS when the server answers 0.
     */
    public final void trackEvent(String actionType) {
        UserActionLogger logger = new UserActionLogger();
        String elementId = "";
        String messageId = "";
        String eleName = UserActionLogger.PositionType.UPGRADE;
        String positionId = "";
        logger.commitView(UserActionLogger.ElementType2.CORPORATE, eleName, elementId, actionType, positionId, messageId, "");
    }

    public final void updateTypeIcons(){
        // Exactly one icon gets the selected drawable. For example, tapping the personal row sets
        // accountType to 2, so the personal icon shows selected and the corporate icon shows
        // unselected.
        if (accountType == 1) {
            corporateIcon.setImageDrawable(getResources() .getDrawable(R.drawable.corporate_or_personal_selected));
            personalIcon.setImageDrawable(getResources() .getDrawable(R.drawable.corporate_or_personal_unselected));
        } else if (accountType == 2) {
            corporateIcon.setImageDrawable(getResources() .getDrawable(R.drawable.corporate_or_personal_unselected));
            personalIcon.setImageDrawable(getResources() .getDrawable(R.drawable.corporate_or_personal_selected));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 is the request code passed to CorporateHomeEditActivity in uplevelCorporate. A
        // RESULT_OK from it ends this screen with 10081, the same result as a direct upgrade
        // success.
        if (requestCode == 10086 && resultCode == RESULT_OK) {
            setResult(10081);
            finish();
        } else if (requestCode == 4) {
            setResult(10082);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Submit acts on the most recently tapped row. If no row was tapped, it uses the default
        // of 1, which is corporate.
        if (view.getId() == R.id.tv_btn_submit) {
            if (accountType == 1) {
                uplevelCorporate();
            } else if (accountType == 2) {
                WhatICanDoActivity.startWithFrom(getActivity(), 4, "", true);
            }
        } else if (view.getId() == R.id.ll_cop_is_corporate) {
            accountType = 1;
            updateTypeIcons();
        } else if (view.getId() == R.id.ll_cop_is_personal) {
            accountType = 2;
            updateTypeIcons();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Logs the click, then runs a QueryTask that calls corporateUplevel with the current user id.
     * The callback branches on the returned result. A result of 0 means the upgrade is done. A
     * result of 1 opens the corporate edit screen and waits for its answer in onActivityResult.
     * Any other value shows the server message, and shows nothing if that message is blank.
     */
    public void uplevelCorporate() {
        trackEvent(UserActionLogger.ViewType.CLICK);
        QueryTask<NormalResultCode> task = new QueryTask<NormalResultCode>() {
            @Override
            public void query(Result holder) throws Exception {
                NormalResultCode result = ZhiyueApplication.getInstance().getZhiyueModel()
                        .corporateUplevel(CorporateOrPersonalActivity.this.model.getUserId());
                holder.result = result;
            }
        };
        task.setCallback(new QueryTask.QueryCallback<NormalResultCode>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, NormalResultCode item, int size) {
                if (e == null && item != null) {
                    if (item.getResult() == 0) {
                        trackEvent(UserActionLogger.ViewType.SUCCESS);
                        setResult(10081);
                        finish();
                    } else if (item.getResult() == 1) {
                        CorporateHomeEditActivity.startWithUserId(getActivity(), 10086,
                                CorporateOrPersonalActivity.this.model.getUserId());
                    } else {
                        if (StringUtils.hasText(item.getMessage())) {
                            ToastUtils2.showCenteredText(getActivity(), item.getMessage());
                        }
                    }
                } else {
                    AppLogger.d("CorporateOrPersonalActivity", "uplevelCorporate error ", e);
                    ToastUtils2.showCenteredText(getActivity(), "升级中失败！");
                }
            }
        });
        task.execute();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The NBS instrumentation calls wrap each lifecycle callback around the super call. The
        // same pattern repeats in the overrides below.
        NBSTraceEngine.startTracing(CorporateOrPersonalActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CorporateOrPersonalActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CorporateOrPersonalActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CorporateOrPersonalActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CorporateOrPersonalActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CorporateOrPersonalActivity.class.getName());
        super.onStop();
    }

}
