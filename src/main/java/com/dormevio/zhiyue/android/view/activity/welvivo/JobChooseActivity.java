/*
 * Lets the user pick one of two roles, seeking a job or recruiting. The choice is sent to the
 * server and the returned menu goes back to the caller. A tap on either entry first logs a click
 * event with the role's position type. postChooseJob(1 or 2) then calls model.welvivoInit inside a
 * QueryTask. If the server returns result code 0, the user's occupation is set to that type and
 * the menu list is returned as JSON under "data" with RESULT_OK. On any other outcome a toast may
 * appear and the screen stays open for another try.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.InitMenuBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.danmaku.ActivityStack;
import app.json.JsonWriter;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

@NBSInstrumented
public class JobChooseActivity extends ZhiyueSlideActivity implements View.OnClickListener {

    /**
     * Taken from the application singleton in initContent. postChooseJob dereferences it, so that
     * must run before any tap.
     */
    public ZhiyueModel model;
    public LinearLayout wantJobLayout;
    public LinearLayout findWorkLayout;

    /**
     * Logs the recruiter entry tap with position type CORP. It is otherwise identical to
     * reportWantJobPage, which uses JOB_SEEKER.
     */
    public final void reportFindWorkPage(String position) {
        String positionType = UserActionLogger.PositionType.CORP;
        new UserActionLogger().commitClickLog(
                UserActionLogger.ModuleType.NEWJOB,
                UserActionLogger.PageType.JOB_ENTRY,
                UserActionLogger.ElementType2.SELECT_ENTRY,
                positionType,
                "",
                UserActionLogger.ViewType.SELECT_ENTRY,
                UserActionLogger.ClickType.BT,
                position

        );
    }

    /**
     * The type is sent as its decimal string, so 2 becomes "2". The query step catches its own
     * exception into queryResult.error so it reaches handle() rather than escaping.
     */
    public final void postChooseJob(int type) {
        (new QueryTask<CommonResponseWrapper<List<InitMenuBvo>>>() {
            @Override
            public void query(QueryTask<CommonResponseWrapper<List<InitMenuBvo>>>.Result queryResult) throws Exception {
                try {
                    queryResult.result = model.welvivoInit(type + "");
                } catch (Exception e) {
                    queryResult.error = e;
                    AppLogger.logWarning("JobChooseActivity", "postChooseJobOrResume error ", e);
                }
            }
        }).setCallback(new QueryTask.QueryCallback<CommonResponseWrapper<List<InitMenuBvo>>>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception error, CommonResponseWrapper<List<InitMenuBvo>> result, int fetchId) {
                try {
                    // A failure or a missing response shows "选择失败 " followed by the exception
                    // message, or nothing after it if there is no exception.
                    if (error != null || result == null) {
                        ToastUtils2.showCenteredText(getActivity(), "选择失败 " + (error != null ? error.getMessage() : ""));
                    } else {
                        // Result code 0 is the only success case. The occupation is updated only
                        // if a user object exists, but the data is returned and the screen closes
                        // either way.
                        if (result != null && result.getResult() == 0) {
                            if (model.getUser() != null) {
                                model.getUser().setOccupation(type);
                                AppLogger.logVerbose("JobChooseActivity", "postChooseJobOrResume setOccupation  type: " + type);

                            }
                            List<InitMenuBvo> datas = result.getData();
                            setResult(RESULT_OK, new Intent().putExtra("data", JsonWriter.toJson(datas)));
                            finish();
                        } else if (StringUtils.hasText(result.getMessage())) {
                            ToastUtils2.showCenteredText(getActivity(), result.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response, such as from JSON serialisation,
                    // is only logged, and the screen stays open.
                    AppLogger.logWarning("JobChooseActivity", "postChooseJobOrResume  handle error ", e);
                }

            }
        }).execute();
    }

    public final void reportWantJobPage(String position) {
        String positionType = UserActionLogger.PositionType.JOB_SEEKER;
        new UserActionLogger().commitClickLog(
                UserActionLogger.ModuleType.NEWJOB,
                UserActionLogger.PageType.JOB_ENTRY,
                UserActionLogger.ElementType2.SELECT_ENTRY,
                positionType,
                "",
                UserActionLogger.ViewType.SELECT_ENTRY,
                UserActionLogger.ClickType.BT,
                position

        );
    }


    /**
     * The whole setup is wrapped in a catch, so a missing view or other failure here is logged
     * rather than crashing the screen. In that case the entries are simply left without listeners.
     */
    public final void initView() {
        try {
            findViewById(R.id.ljc_header).setVisibility(View.VISIBLE);
            findViewById(R.id.ljc_btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            wantJobLayout = findViewById(R.id.ljc_ll_want_job);
            findWorkLayout = findViewById(R.id.ljc_ll_find_work);

            findWorkLayout.setOnClickListener(this);
            wantJobLayout.setOnClickListener(this);
        } catch (Exception e) {
            AppLogger.logWarning("JobChooseActivity", "initView error : ", e);
        }
    }


    /**
     * Ids other than the two entry layouts are ignored, apart from the instrumentation calls.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.ljc_ll_want_job) {
            reportWantJobPage("choosePage");
            postChooseJob(1);  //想找工作
        } else if (v.getId() == R.id.ljc_ll_find_work) {
            reportFindWorkPage("choosePage");
            // Recruiter role.
            postChooseJob(2);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(JobChooseActivity.class.getName());
        // Close this instance if a chooser is already on top of the stack
        if (ActivityStack.getInstance().getTopActivity() instanceof JobChooseActivity) {
            // finish() only marks this instance for closing. Execution continues, so
            // super.onCreate still runs.
            finish();
        }
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_job_choose);
        ZhiyueApplication app = (ZhiyueApplication) getApplication();
        // Reads the model through the static getInstance rather than the app variable just
        // obtained.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, JobChooseActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(JobChooseActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(JobChooseActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(JobChooseActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(JobChooseActivity.class.getName());
        super.onStop();
    }

}
