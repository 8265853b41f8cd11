/*
 * Edits and submits a personal ad made of a title, a short text, at least one image, an optional
 * link and a phone number, optionally prefilled from a TougaoDraft passed in the launch intent.
 * setupContent reads the intent extras, binds the views and then calls initView, which fills the
 * views from the draft and shows or hides the link row according to the enterFlag bits. The
 * header's right button calls submit, which validates the fields, copies them back into the draft
 * and runs a QueryTask that uploads the draft's images and then saves the ad through the shared
 * ZhiyueModel. A loading dialog is shown when the task begins and dismissed in its callback, and a
 * zero result code leads to finish, which this class sends to closePage.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserAd;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.view.activity.admin.BaseTougaoActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.image.upload.GridImageUploadController;
import app.draft.upload.ImageBatchUploader;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.task.QueryTask;
import app.ui.widget.DialogHelper;

/**
 * 个人广告编辑投稿
 */
@NBSInstrumented
public class ProfileADEditActivity extends BaseTougaoActivity {

    /**
     * Application model taken from ZhiyueApplication in setupContent; submit uses it for both the
     * image upload and userAdSave.
     */
    public ZhiyueModel model;
    /**
     * Stays null until the first submit begins, then is kept and reused by later submits.
     */
    public Dialog progressDialog;
    public EditText phoneEdit;
    public LinearLayout urlLayout;
    public EditText urlEdit;
    /**
     * Bit flags from the launch intent, -1 when absent: bit 1 hides the link row, and bit 2 shows
     * it and makes submit save the link. With -1 every bit is set, so the row is hidden, yet
     * submit still writes the link type and value.
     */
    public int enterFlag;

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

    /**
     * The draft may be null for a blank form; setupContent reads it back with
     * getSerializableExtra.
     */
    public static void launch(Activity activity, TougaoDraft draft, int enterFlag) {
        Intent intent = new Intent(activity, ProfileADEditActivity.class);
        intent.putExtra("draft", draft);
        intent.putExtra("enterFlag", enterFlag);
        activity.startActivity(intent);
    }

    /**
     * Must run after setContentView and before initView, which reads these fields. The views
     * themselves cap title input at 18 characters and content at 40.
     */
    public final void initViews() {
        titleEdit = (EditText) findViewById(R.id.post_title);
        contentEdit = (EditText) findViewById(R.id.post_content);
        addImgHint = (TextView) findViewById(R.id.notice_add_img);
        gridView = (GridView) findViewById(R.id.grid_post_img);
        urlLayout = (LinearLayout) findViewById(R.id.ll_apae_url);
        urlEdit = (EditText) findViewById(R.id.post_url);
        ViewUtils.setMaxLength(titleEdit, 18);
        ViewUtils.setMaxLength(contentEdit, 40);
    }

    @Override
    public void btnActionHeaderRight0(View v) {
        submit();
    }

    @Override
    public void setHeaderTitle(int titleId) {
        // The parent sets the title first; then the right header button, whose click reaches
        // submit, is relabelled as the submit action.
        super.setHeaderTitle(titleId);
        TextView textView = (TextView) findViewById(R.id.btn_header_right_0);
        textView.setText("提交");
    }

    @Override
    public void finish() {
        // Every finish on this page, including the one after a successful save, goes to closePage
        // instead of the framework finish.
        closePage();
    }

    public final void initView() {
        setHeaderTitle(R.string.profile_ad_edit);
        addImgHint.setText(null);// 不显示图片提示
        // Bit 1 is tested first, so a flag with both bits set hides the row. With neither bit set,
        // the row keeps the layout's visibility.
        if ((enterFlag & 1) != 0) {
            // 不显示链接
            urlLayout.setVisibility(View.GONE);
        } else if ((enterFlag & 2) != 0) {
            // 显示链接
            urlLayout.setVisibility(View.VISIBLE);
        }
        // A null draft leaves the form empty. Otherwise the draft's values are copied in, and the
        // grid adapter is refreshed so the preset images appear.
        if (null != draft) {
            titleEdit.setText(draft.getTitle());
            contentEdit.setText(draft.getPostText());
            imageController.setImages(draft.getImages());
            imageController.refreshAdapter();
            urlEdit.setText(draft.getUrl());
            final Contact contact = draft.getContact();
            if (null != contact) {
                phoneEdit.setText(contact.getPhone());
            }
        }
    }

    @Override
    public boolean validateInput() {
        String title = this.titleEdit.getText().toString().trim();
        String postText = this.contentEdit.getText().toString().trim();
        if (StringUtils.isBlank(title)) {
            this.showMessage("标题为空");
            return false;
        } else if (title.length() > 60) {
            this.showMessage("标题长度不能大于60个字");
            return false;
        } else if (StringUtils.isBlank(postText)) {
            this.showMessage("内容为空");
            return false;
        } else if (imageController.isEmpty()) {
            this.showMessage("请选择一张图片");
            return false;
        } else if (StringUtils.hasText(postText) && postText.length() > 10000) {
            this.showMessage("内容长度不能大于1万字");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void submit() {
        if (!validateInput()) {
            return;
        }

        // Re-reading and trimming the same fields means the draft stores exactly what
        // validateInput accepted.
        final String title = this.titleEdit.getText().toString().trim();
        final String postText = this.contentEdit.getText().toString().trim();

        // The page may have opened without a draft, so one is created here to give the task a
        // draft to read.
        if (null == this.draft) {
            this.draft = new TougaoDraft();
        }
        draft.setTitle(title);
        draft.setPostText(postText);
        draft.setImages(this.imageController.getImages());
        // Without bit 2, the draft keeps whatever link type and link it already carries.
        if ((enterFlag & 2) != 0) {
            // 需要保存链接
            String url = urlEdit.getText().toString().trim();
            if (StringUtils.hasText(url)) {
                // The link type is stored as the decimal string of the UserAd.URLType ordinal. An
                // empty or whitespace-only link is saved as NOURL with a null link.
                draft.setUrlType(String.valueOf(UserAd.URLType.URL.ordinal()));
                draft.setUrl(url);
            } else {
                draft.setUrlType(String.valueOf(UserAd.URLType.NOURL.ordinal()));
                draft.setUrl(null);
            }
        }

        // The phone is read into a final local before the task starts, so the anonymous task can
        // pass it on.
        final EditText phoneEditText = (EditText) findViewById(R.id.post_phone);
        final String phone = phoneEditText.getText().toString().trim();
        new QueryTask<ActionMessage>() {
            @Override
            public void query(QueryTask<ActionMessage>.Result result) throws Exception {

                // upload images
                ImageBatchUploader imageBatchUploader = new ImageBatchUploader();
                // A non-null upload result ends the task at once and becomes the outcome. Only a
                // null result leads on to userAdSave, which receives the uploader's firstMessage.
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
                if (progressDialog != null && progressDialog.isShowing()
                        && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

                // A non-zero code shows the returned message even if an exception was also set.
                // The generic failure text appears only without such a message, and a null message
                // with no exception shows nothing and keeps the page open.
                if (message != null && message.getCode() != 0) {
                    showMessage(message.getMessage());
                } else if (ex != null) {
                    showMessage("提交失败");
                } else {
                    if (ex == null && message != null && message.getCode() == 0) {
                        finish();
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
    public void setupContent(Bundle savedInstanceState) {
        // Order matters here: the layout is set before any view lookup, and enterFlag, draft and
        // phoneEdit are all assigned before initView reads them.
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_profile_ad_edit);
        initSystemBar(false);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        postType = 1;
        enterFlag = getIntent().getIntExtra("enterFlag", -1);
        draft = (TougaoDraft) getIntent().getSerializableExtra("draft");
        phoneEdit = (EditText) findViewById(R.id.post_phone);
        initViews();
        setOnChangeListener(new GridImageUploadController.ChangeListener() {
            @Override
            public void onChanged() {
                // 无需处理
            }
        });
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps the inherited call with NBS agent calls and adds no other
        // behaviour.
        NBSTraceEngine.startTracing(ProfileADEditActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProfileADEditActivity.class.getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProfileADEditActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        //统计页面
        NBSAppInstrumentation.activityResumeBeginIns(ProfileADEditActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProfileADEditActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProfileADEditActivity.class.getName());
        super.onStop();
    }
}
