/*
 * Second ad screen: it takes a TougaoDraft from the launch intent, prefills the phone field from
 * the draft's contact, and submits the ad when the header's right button is pressed. Submission
 * runs a QueryTask that uploads the draft's images and then calls userAdSave with the draft's
 * fields and the typed phone, with a loading dialog shown while it runs. On a zero result code it
 * opens the current user's home page, then finishes activities from the top of ActivityStack down
 * to and including a PersonalHomePageActivity. The draft is sent as received; this screen runs no
 * input checks first.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.homepage.PersonalHomePageActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.draft.upload.ImageBatchUploader;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;
import app.danmaku.ActivityStack;

import java.util.List;

/**
 * 个人广告编辑投稿 Step2
 */
@NBSInstrumented
public class ProfileADEditStep2Activity extends FrameActivity {

    /**
     * Application model from ZhiyueApplication, used for the upload, the save and the current user
     * id.
     */
    public ZhiyueModel model;
    /**
     * Read from the intent in setupContent. Submission reads the title, text, images, link type
     * and link from it without changing them.
     */
    public TougaoDraft draft;
    public Dialog progressDialog;

    @Override
    public void setupStatusBar() {
        // On devices without dark status bar text support, styling is skipped and immersionBar is
        // left untouched.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_l__district).statusBarDarkFont(true).init();
    }

    public void btnActionHeaderRight0(View v) {
        //发布数据
        final EditText phoneEditText = (EditText) findViewById(R.id.post_phone);
        // Captured into a final local before the task starts, so the anonymous task can pass the
        // typed phone on.
        final String phone = phoneEditText.getText().toString().trim();
        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask<ActionMessage>.Result result) throws Exception {

                // upload images
                ImageBatchUploader imageBatchUploader = new ImageBatchUploader();
                // A non-null upload result ends the task and becomes the outcome. Only a null
                // result continues to userAdSave with the uploader's firstMessage.
                ActionMessage actionMessage = imageBatchUploader.uploadAsImageTags(model,
                        draft.getImages());
                if (actionMessage != null) {
                    result.result = actionMessage;
                    return;
                }

                actionMessage = model.userAdSave(draft.getTitle(), draft.getPostText(),
                        phone, imageBatchUploader.firstMessage,
                        draft.getUrlType(), draft.getUrl());

                result.result = actionMessage;
            }
        }.setCallback(new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void handle(Exception ex, ActionMessage message, int action) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing.
                if (progressDialog != null && progressDialog.isShowing()
                        && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

                // The exception is checked before the message code here, so a failed call shows
                // the generic text even if a message came back. A null message with no exception
                // does nothing.
                if (ex != null) {
                    showMessage("提交失败");
                } else if (message != null && message.getCode() != 0) {
                    showMessage(message.getMessage());
                } else {
                    if (ex == null && message != null && message.getCode() == 0) {
                        // 跳转自己主页
                        PersonalHomeIntents.openUserHomeSimple(getActivity(), model.getUserId(), false, new UserProfileParams());
                        // 依次关闭页面
                        List<Activity> activities = ActivityStack.getInstance().getActivities();
                        // A null list skips the closing walk, so this screen stays open after the
                        // home page is started.
                        if (null != activities) {
                            // The walk runs from the end of the list, so removing the current
                            // entry does not shift the entries still to be visited.
                            for (int i = activities.size() - 1; i >= 0; i--) {
                                Activity activity = activities.get(i);
                                // Finishing happens before the type check, so the
                                // PersonalHomePageActivity that stops the loop is closed too. If none
                                // is on the stack, every entry gets finished. Null entries are
                                // skipped but do not stop the walk.
                                if (null != activity) {
                                    activity.finish();
                                    activities.remove(activity);
                                }
                                if (activity instanceof PersonalHomePageActivity) {
                                    // 关闭到用户主页为止
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBegin() {
                if (progressDialog == null) {
                    progressDialog = DialogHelper.createLoadingDialog(getActivity(), getActivity().getLayoutInflater(),
                            R.string.msg_sending);
                }
                progressDialog.show();
            }
        }).execute();
    }

    @Override
    public void setHeaderTitle(int titleId) {
        super.setHeaderTitle(titleId);
        // Labels the right header button as the next action. It looks the button up in the layout,
        // so it must run after setContentView.
        TextView textView = (TextView) findViewById(R.id.btn_header_right_0);
        textView.setText(R.string.btn_next);
    }

    public final void initView() {
        // The phone is prefilled only when there is both a draft and a contact; otherwise the
        // field keeps the layout's content.
        if (null != draft && null != draft.getContact()) {
            final EditText phoneEditText = (EditText) findViewById(R.id.post_phone);
            phoneEditText.setText(draft.getContact().getPhone());
        }
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        // setHeaderTitle needs the layout already set, and draft must be read before initView uses
        // it.
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_profile_ad_edit_step_2);
        initSystemBar(false);
        setHeaderTitle(R.string.add_tel);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        draft = (TougaoDraft) getIntent().getSerializableExtra("draft");
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing and the agent's lifecycle calls wrap each inherited call; no other behaviour is
        // added.
        NBSTraceEngine.startTracing(ProfileADEditStep2Activity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProfileADEditStep2Activity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProfileADEditStep2Activity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        //统计页面
        NBSAppInstrumentation.activityResumeBeginIns(ProfileADEditStep2Activity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProfileADEditStep2Activity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProfileADEditStep2Activity.class.getName());
        super.onStop();
    }
}
