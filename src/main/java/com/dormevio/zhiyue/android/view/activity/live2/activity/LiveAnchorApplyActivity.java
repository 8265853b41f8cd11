/*
 * Lets a user apply to become a live anchor by giving a live direction, a phone number and one
 * video. Picking a video through the grid returns to onActivityResult, which uploads the first
 * draft with VideoDraftUploader behind a non-cancelable progress dialog; on success videoPath
 * becomes the upload URL and clip id joined by "#". Both text watchers and the upload callback
 * call updateCommitEnabled, which enables commit only when the direction is non-empty, the phone
 * is 11 characters and passes isPhoneNumber, and videoPath is set, while any grid change clears
 * videoPath again. Commit re-validates the fields and sends them through model.anchorApply on a
 * background task, closing with RESULT_OK when the response code is 0.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import app.task.QueryTask;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.livebase.model.BaseResponse;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.DensityUtils;
import app.image.upload.PostArticleImagesUploadController;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import app.draft.upload.VideoDraftUploader;
import app.filter2.ChineseLengthFilter;
import live.constants.AppConstants;

import java.util.List;
import java.util.Locale;

import org.apache.http.HttpException;

/**
 * 申请直播
 */
@NBSInstrumented
public class LiveAnchorApplyActivity extends ZhiyueActivity implements View.OnClickListener {

    public ZhiyueApplication application;
    public ZhiyueModel model;

    public PostArticleImagesUploadController imagePicker;
    public Dialog progressDialog;

    public EditText directionEdit;
    public EditText phoneEdit;
    public TextView commitView;
    public GridView videoGrid;

    public static final String TAG = LiveAnchorApplyActivity.class.getSimpleName();
    /**
     * Shown both while typing and on commit, so the two paths report the same text.
     */
    public final String invalidPhoneMessage = "您输入的是一个无效的手机号码，请重新输入";

    /**
     * Holds "url#clipId" after a successful upload; empty or null means there is no video, which
     * keeps commit disabled and blocks submission.
     */
    public String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LiveAnchorApplyActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_anchor_apply);

        application = ZhiyueApplication.getInstance();
        model = application.getZhiyueModel();

        // initView must run before initListener and initData, because both use the views it looks
        // up.
        initView();
        ensureProgressDialog();
        initListener();

        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Any change in the picker grid discards the uploaded video reference and disables commit
     * until a new upload succeeds.
     */
    public final void initData() {
        initImagePicker(new PostArticleImagesUploadController.ChangeListener() {
            @Override
            public void onChanged() {
                videoPath = "";
                commitView.setEnabled(false);
            }
        });
    }

    public final void initView() {
        backButton = findViewById(R.id.iv_back);
        directionEdit = findViewById(R.id.live_anchor_direction);
        phoneEdit = findViewById(R.id.live_anchor_phone);
        commitView = findViewById(R.id.live_anchor_commit);
        videoGrid = findViewById(R.id.live_anchor_video_grid);

        // Input length is capped by ChineseLengthFilter, at 11 for the phone and 30 for the
        // direction.
        phoneEdit.setFilters(new InputFilter[]{new ChineseLengthFilter(11)});
        directionEdit.setFilters(new InputFilter[]{new ChineseLengthFilter(30)});
    }

    public final void ensureProgressDialog() {
        // Created once and reused by every later upload.
        if (progressDialog == null)
            progressDialog = DialogHelper.createProgressDialog(this);
    }

    public final void initListener() {
        backButton.setOnClickListener(this);
        commitView.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Validation runs only on a full 11-character entry, so the warning toast does not
                // appear on every keystroke; shorter input just keeps commit disabled.
                if (editable != null && editable.length() == 11) {
                    if (!StringUtils.isPhoneNumber(editable.toString()))
                        ToastUtils2.showToast(LiveAnchorApplyActivity.this, invalidPhoneMessage, Gravity.CENTER, 0, 0);
                }

                updateCommitEnabled();
            }
        });

        directionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                updateCommitEnabled();
            }
        });
    }

    @SuppressLint("DefaultLocale")
    public final void submitApply(final String direct, final String phone, final String videoPath) {
        // query runs in the upload task and stores either the response or a caught HttpException
        // or DataParserException in result, which handle later receives; other exceptions are not
        // caught here.
        new ImageUploadTask2<BaseResponse>() {

            @Override
            public void query(ImageUploadResult result) throws Exception {
                try {
                    BaseResponse base = model.anchorApply(direct, phone, videoPath);

                    result.data = base;
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    result.error = e;
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<BaseResponse>() {

            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, BaseResponse base, int count) {

                // On error only a toast is shown, and the screen stays open for a retry.
                if (error != null) {
                    ToastUtils2.showError(LiveAnchorApplyActivity.this, error);
                    return;
                }
                // Code 0 means the application was accepted: the server's message is shown,
                // RESULT_OK goes back to the caller and the screen closes; any other code is only
                // logged, with no message to the user.
                if (base.getCode() == 0) {
                    ToastUtils2.showToast(LiveAnchorApplyActivity.this, base.getMessage(), Gravity.CENTER, 0, 0);

                    setResult(RESULT_OK);
                    finish();
                } else
                    AppLogger.logVerbose(TAG, String.format(Locale.getDefault(), "request get live auth fail!!!, code: %d, message: %s", base.getCode(), base.getMessage()));
            }
        }).execute();
    }

    /**
     * Assigned in initView and used for the iv_back click.
     */
    public ImageView backButton;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_back)
            this.finish();
        else if (id == R.id.live_anchor_commit) {
            // getDirection and getValidPhone each show their own toast and return null on failure,
            // so only the first failing field is reported; a missing video blocks submission
            // without any message.
            String direction = getDirection();
            if (!TextUtils.isEmpty(direction)) {
                String phone = getValidPhone();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(videoPath)) {
                    submitApply(direction, phone, videoPath);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns null when the picker holds no drafts; because imageLimit is 1, only the first draft
     * is ever used.
     */
    public final ImageDraftImpl getFirstImageDraft() {
        List<ImageDraftImpl> imageDrafts = imagePicker.getDrafts();

        if (imageDrafts == null || imageDrafts.size() == 0)
            return null;

        return imageDrafts.get(0);
    }

    public final String getDirection() {
        String direction = directionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(direction)) {
            ToastUtils2.showToast(LiveAnchorApplyActivity.this, "直播方向不能为空", Gravity.CENTER, 0, 0);
            return null;
        }
        return direction;
    }

    public final String getValidPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showToast(LiveAnchorApplyActivity.this, "电话号码不能为空", Gravity.CENTER, 0, 0);
            return null;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils2.showToast(LiveAnchorApplyActivity.this, invalidPhoneMessage, Gravity.CENTER, 0, 0);

            return null;
        }
        return phone;
    }

    /**
     * Repeats the commit checks and also requires exactly 11 phone characters. Example: with a
     * direction and an uploaded video, a 10-digit phone keeps commit disabled; once an 11th digit
     * makes it pass isPhoneNumber, commit turns on.
     */
    public final void updateCommitEnabled() {
        String direction = directionEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !StringUtils.isPhoneNumber(phone)
                || TextUtils.isEmpty(direction)
                || TextUtils.isEmpty(videoPath)) {
            commitView.setEnabled(false);
        } else
            commitView.setEnabled(true);
    }

    /**
     * Passed to the picker as its limit, so the grid is built for a single video.
     */
    public int imageLimit = 1;
    public void initImagePicker(final PostArticleImagesUploadController.ChangeListener changeListener) {

        // Thumbnails are 100dp squares and the add icon is 84dp, converted to pixels for this
        // device's density.
        int aw = DensityUtils.dp2px(getActivity(), 100.0f);
        int ah = aw;
        int addIconWidth = DensityUtils.dp2px(getActivity(), 84.0f);

        // 199 is the request code for picking the video
        imagePicker = new PostArticleImagesUploadController(getActivity(), videoGrid,
                imageLimit, aw, ah, addIconWidth, 199);
        imagePicker.setChangeListener(changeListener);
        imagePicker.setTag(AppConstants.appId);
        imagePicker.setMediaType(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 199 matches the request code given to the picker. Old drafts are cleared before the
        // picker handles the result, so a new pick replaces the previous video instead of being
        // added to it, and its upload then starts at once.
        if (requestCode == 199) {
            imagePicker.clearDrafts(false);
            imagePicker.onActivityResult(requestCode, resultCode, data);

            uploadVideo();
        }
    }

    public void uploadVideo() {
        ImageDraftImpl draft = getFirstImageDraft();
        // Nothing is uploaded when the picker produced no draft.
        if (draft == null)
            return;

        // The user cannot dismiss the dialog, so it stays up until success or fail dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();


        new VideoDraftUploader(this, draft, new VideoDraftUploader.UploadCallback() {
            @Override
            public void success(String clipId, String initUrl, String image) {

                // A callback that arrives after the activity has started finishing does nothing,
                // so the dialog and grid are left alone.
                if (isFinishing())
                    return;

                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }

                // 上传封面或视频失败
                if (TextUtils.isEmpty(clipId) || TextUtils.isEmpty(initUrl)) {
                    // An empty clipId or initUrl is treated as a failed upload: the draft is
                    // removed and videoPath is not set here.
                    imagePicker.clearDrafts(false);
                } else {
                    // Example: initUrl "u" and clipId "c" give "u#c", the single string later sent
                    // to anchorApply.
                    videoPath = initUrl + "#" + clipId;
                    imagePicker.refreshGrid();
                }

                // Runs in both branches, so the button follows the new videoPath.
                updateCommitEnabled();
            }

            @Override
            public void progress(String status, double percent) {

            }

            @Override
            public void fail(String message) {
                // fail does not clear the draft or change videoPath; it only dismisses the dialog
                // and asks the user to retry.
                if (isFinishing())
                    return;

                if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
                    progressDialog.dismiss();

                ToastUtils2.showToast(LiveAnchorApplyActivity.this, "上传视频失败，请重试", Gravity.CENTER, 0, 0);
            }
        }).upload();


    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiveAnchorApplyActivity.class.getName());
        // Here and in the overrides below, the super call sits between the instrumentation hooks
        // so those hooks cover the lifecycle step; onStop only reports that the activity stopped.
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiveAnchorApplyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiveAnchorApplyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiveAnchorApplyActivity.class.getName());
        super.onStop();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiveAnchorApplyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
