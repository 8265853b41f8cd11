/*
 * Runs a two-step form where the user creates or edits a job-seeking resume: name, phone,
 * experience and a seeking-status checkbox on step one, and expected job categories on step two.
 * onSetupContent binds the views, attaches the listeners and builds the category adapter. For a
 * signed-in user it then prefills the phone and calls loadJobResume, whose result fillResume
 * spreads into the fields. The confirm button runs submitResume, which validates the input, joins
 * the category ids and calls saveResume. An anonymous user is sent to login under request code
 * 1001, and onActivityResult retries the submit. The fields status, isNewJob and subEntry are
 * shared across the listeners, the network callbacks and the logging calls.
 */
package com.dormevio.zhiyue.android.view.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeBean;
import com.dormevio.zhiyue.android.model.meta.job.JobResumeData;
import com.dormevio.zhiyue.android.model.meta.job.ResumeBean;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.fragment.ExactPushFragment;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.core.app.NotificationManagerCompat;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;
import app.util.PermissionUtils2;
import app.util.ViewUtils;
import app.list.adapter.CategoryAdapter;
import app.task.UserActionLogger;
import app.menu.action.MenuAction;
import app.nav.main.NavLauncher;
import app.danmaku.ActivityStack;

import java.io.IOException;
import java.util.List;

/**
 * 修改精选职位摘要
 */
@NBSInstrumented
public class ModifyJobSummary extends ZhiyueSlideActivity {

    /**
     * Declared as a TextView, and initView casts btn_ok to it. submitResume disables it while a
     * save request is in flight.
     */
    public TextView okButton;
    public EditText experienceEdit;
    public LinearLayout experienceLayout;
    public EditText nameEdit;
    public EditText phoneEdit;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public ZhiyueModel model;
    public ImageView statusIcon;
    public TextView checkboxLabel;
    public LinearLayout notificationLayout;
    public Button openNotificationButton;
    public TextView tipHeader;
    /**
     * Seeking status: 1 means the checkbox is checked and 0 means unchecked. The toggles flip it,
     * fillResume may overwrite it from the server, and submitResume sends it as "1" or "0".
     */
    public int status = 1;
    /**
     * Stays true until fillResume finds an existing resume. The logging calls use it to send "2"
     * for a new resume and "1" for an edit.
     */
    public boolean isNewJob = true;
    /**
     * Overwritten in onSetupContent with the "subEntry" intent extra. It is used both as a logging
     * position and in the composite log key subEntry_viewStatus.
     */
    public String subEntry = "";


    /**
     * Starts the screen without expecting a result. The extra is read back in onSetupContent.
     */
    public static void start(Activity activity, String subEntry) {
        Intent intent = new Intent(activity, ModifyJobSummary.class);
        intent.putExtra("subEntry", subEntry);
        activity.startActivity(intent);
    }

    /**
     * A caller using this entry gets RESULT_OK back after a successful save, because submitResume
     * calls setResult before finishing.
     */
    public static void startActivityForResult(Activity activity, String subEntry, int requestCode) {
        Intent intent = new Intent(activity, ModifyJobSummary.class);
        intent.putExtra("subEntry", subEntry);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initStatusBar() {
        // When dark status-bar text isn't supported, immersionBar is left unset and the default
        // status bar is kept.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) return;
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(
                512).init();
    }

    /**
     * Fetches the saved resume. Only code 0 fills the form; any other code shows the server
     * message if it isn't empty, and an unsuccessful HTTP response does nothing visible.
     */
    public final void loadJobResume() {
        model.jobResume(this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess()) {
                    JobResumeBean jobResumeBean = (JobResumeBean) response.getData();
                    if (jobResumeBean != null) {
                        if (jobResumeBean.getCode() == 0) {
                            fillResume(jobResumeBean);
                            // The log call runs after fillResume, so isNewJob already reflects
                            // whether a saved resume came back. The view is only logged when
                            // subEntry matches the profile position type.
                            if (StringUtils.nullSafeEquals(UserActionLogger.PositionType.PROFILE, subEntry)) {
                                new UserActionLogger()
                                        .commitView(UserActionLogger.ElementType2.JOB, subEntry, "", subEntry, isNewJob ? "2" : "1", model.isUserAnonymous() ? "0" : "1","");
                            }

                        } else {
                            String message = jobResumeBean.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                showMessage(message);
                            }
                        }
                    }

                }
            }

            @Override
            public Class parserResultBean() {
                return JobResumeBean.class;
            }
        });
    }

    /**
     * Checks name, phone and categories in that order, stopping at the first failure with a
     * prompt. The login check comes only after all input is valid, so an anonymous user is asked
     * to log in only for a complete form.
     */
    public void submitResume() {
        String nameText = nameEdit.getText().toString();
        String name;
        if (StringUtils.isBlank(nameText)) {
            showMessage("请填写姓名");
            return;
        } else {
            name = nameText;
        }
        // Spaces are stripped before both checks, so "138 0000 0000" is blank-checked and
        // phone-checked as "13800000000", and that compact form is what gets sent.
        String phoneText = ViewUtils.removeSpaces(phoneEdit.getText().toString());
        String phone;
        if (StringUtils.isBlank(phoneText)) {
            showMessage("请填写电话");
            return;
        } else {
            if (!StringUtils.isPhoneNumber(phoneText)) {
                showMessage("请填写正确的电话");
                return;
            } else {
                phone = phoneText;
            }
        }
        String experienceText = experienceEdit.getText().toString();
        String experience;
        // Whitespace-only experience is sent as an empty string, because experience is optional.
        if (StringUtils.isBlank(experienceText)) {
            experience = "";
        } else {
            experience = experienceText;
        }
        // This local shadows the status field; it converts the 0/1 field to the string "0" or "1".
        String status = String.valueOf(this.status);
        List<CategoryItemBean> categoryItemBeans = adapter.getData();
        // An empty or null category list sends no request and asks the user to pick a position
        // below.
        if (categoryItemBeans != null && categoryItemBeans.size() > 0) {
            String category = "";
            for(int i = 0; i < categoryItemBeans.size(); i++) {
                CategoryItemBean itemBean = categoryItemBeans.get(i);
                if (itemBean != null) {
                    // Null items are skipped and every id keeps a trailing comma. For example, ids
                    // 3 and 7 give "3,7,".
                    category += itemBean.getCategoryId() + ",";
                }
            }
            if (model.isUserAnonymous()) {
                // Request code 1001 is the one onActivityResult matches to retry this method after
                // login.
                VipLoginActivity.startForResult(ModifyJobSummary.this, 1001);
                return;
            }
            // Blocks a second tap while the save is pending. The button is re-enabled as soon as a
            // response arrives, before success is checked.
            okButton.setClickable(false);
            model.saveResume(this, name, experience, phone, status, category, new ResponseCallback() {
                @Override
                public void onResponse(HttpResponse response) throws IOException {
                    super.onResponse(response);
                    okButton.setClickable(true);
                    if (response.isSuccess()) {
                        ActionMessage actionMessage = (ActionMessage) response.getData();
                        if (actionMessage.getCode() == 0) {
                            // When the screen below is ArticleForumActivity, that screen is closed
                            // and the job clip is opened in its place, provided the app clips
                            // include one. From any other screen this one simply finishes.
                            Activity previousActivity = ActivityStack.getInstance().getPreviousActivity();
                            if (previousActivity != null && previousActivity instanceof ArticleForumActivity) {
                                //关掉打开
                                previousActivity.finish();
                                ClipMetaList appClips = model.getAppClips();
                                if (appClips != null && appClips.getJobClipMeta() != null) {
                                    // 打开职位栏目
                                    new MenuAction(ModifyJobSummary.this, new NavLauncher(ModifyJobSummary.this))
                                            .onClipClicked(appClips.getJobClipMeta(), true);
                                }
                            }
                            // Set in both branches, so a caller that used startActivityForResult
                            // learns the save succeeded.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            String message = actionMessage.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                showMessage(message);
                            }
                        }
                    }
                }

                @Override
                public Class parserResultBean() {
                    return ActionMessage.class;
                }
            });
        } else {
            showMessage("请在下方选择期望职位");
        }
    }

    /**
     * The category list is handed to the adapter even when there is no saved resume. A present
     * resume flips isNewJob to false and retitles both headers.
     */
    public final void fillResume(JobResumeBean jobResumeBean) {

        if (jobResumeBean == null) {
            return;
        }

        JobResumeData data = jobResumeBean.getData();

        if (data == null) {
            return;
        }

        List<CategoryItemBean> categoryBean = data.getCategory();
        adapter.setData(categoryBean);

        ResumeBean mResume = data.getResume();

        if (mResume != null) {

            isNewJob = false;
            TextView mHeaderTitle = findViewById(R.id.header_title);
            mHeaderTitle.setText("修改精选职位推荐");
            TextView mHeaderTitle1 = findViewById(R.id.header_title1);
            mHeaderTitle1.setText("修改精选职位推荐");
            //经验
            String experience = mResume.getExperience();
            experienceEdit.setText(TextUtils.isEmpty(experience) ? "" : experience);
            //姓名
            String name = mResume.getName();
            nameEdit.setText(TextUtils.isEmpty(name) ? "" : name);
            //手机号
            String phone = mResume.getPhone();
            // The phone is only overwritten when the resume has one, so the number prefilled from
            // the user profile otherwise stays.
            if (StringUtils.hasText(phone)) {
                phoneEdit.setText(phone);
            }
            //寻求状态
            String resumeStatus = mResume.getStatus();
            // An empty value or "0" gives 0, and "1" gives 1. Any other value leaves status as it
            // was, with the default of 1.
            if (TextUtils.isEmpty(resumeStatus) || resumeStatus.equals("0")) {
                status = 0;
            } else if (resumeStatus.equals("1")) {
                status = 1;
            }
            updateStatusImage(status);
        }
        NotificationManagerCompat state = NotificationManagerCompat.from(this);
        boolean isLogin = state.areNotificationsEnabled();
        // The header tip shows only when notifications are enabled and status is 0. onResume also
        // sets this view, so the last caller wins.
        tipHeader.setVisibility(isLogin && status == 0 ? View.VISIBLE : View.GONE);
    }

    public final void updateStatusImage(int status) {
        // Any value other than 1 shows the unchecked image.
        statusIcon.setImageResource(status == 1 ? R.drawable.cb_checked
                : R.drawable.cb_unchecked);
    }

    /**
     * Dereferences the fields bound in initView, so it must run after initView.
     */
    public final void initListener() {
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The keyboard is hidden before the step swap, so it doesn't stay over step two.
                ViewUtils.hideKeyboard(ModifyJobSummary.this);
                // Repeats submitResume's name and phone checks, so step one can't be left with
                // invalid contact data. submitResume checks them again on confirm.
                String name = nameEdit.getText().toString();
                if (StringUtils.isBlank(name)) {
                    showMessage("请填写姓名");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                String phone = ViewUtils.removeSpaces(phoneEdit.getText().toString());
                if (StringUtils.isBlank(phone)) {
                    showMessage("请填写电话");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!StringUtils.isPhoneNumber(phone)) {
                    showMessage("请填写正确的电话");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                ModifyJobSummary.this.findViewById(R.id.rl_step1).setVisibility(View.GONE);
                ModifyJobSummary.this.findViewById(R.id.rl_step2).setVisibility(View.VISIBLE);

                // Anonymous gives "0", a new resume "2" and an edit "1". For example, a signed-in
                // user editing with subEntry "x" logs "x_1".
                String viewStatus = model.isUserAnonymous() ? "0" :
                        (isNewJob ? "2" : "1");

                new UserActionLogger().commitView(UserActionLogger.ElementType2.JOB, subEntry + "_" + viewStatus, "", subEntry, UserActionLogger.ClickType.NEXT, model.isUserAnonymous() ? "0" : "1","");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.btn_back1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ModifyJobSummary.this.findViewById(R.id.rl_step1).setVisibility(View.VISIBLE);
                ModifyJobSummary.this.findViewById(R.id.rl_step2).setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        experienceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles the soft keyboard and moves focus to the end of the experience text, so
                // a tap anywhere on the row starts editing.
                InputMethodManager imm = (InputMethodManager) experienceEdit.getContext()
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                experienceEdit.requestFocus();
                experienceEdit.setSelection(experienceEdit.getText().length());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        checkboxLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Flips between the two states: 1 becomes 0 and 0 becomes 1. The label and the
                // icon share this logic.
                status = (status + 1) % 2;
                updateStatusImage(status);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        statusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                status = (status + 1) % 2;
                updateStatusImage(status);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        findViewById(R.id.header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ViewUtils.hideKeyboard(ModifyJobSummary.this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The confirm click is logged before submitResume runs, so it is recorded even
                // when validation then fails.
                String viewStatus = model.isUserAnonymous() ? "0" :
                        (isNewJob ? "2" : "1");

                new UserActionLogger().commitView(UserActionLogger.ElementType2.JOB, subEntry + "_" + viewStatus, "", subEntry, UserActionLogger.ClickType.CONFIRM, model.isUserAnonymous() ? "0" : "1","");

                // Validation, the login redirect and the network save all happen inside
                // submitResume.
                submitResume();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        openNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the system notification settings. onResume re-reads the permission when
                // the user comes back.
                PermissionUtils2.openNotificationSettings(ModifyJobSummary.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Must run before initListener and before the adapter is built, since both use these fields.
     */
    public final void initView() {
        okButton = (TextView) findViewById(R.id.btn_ok);
        experienceEdit = (EditText) findViewById(R.id.et_experience);
        experienceLayout = (LinearLayout) findViewById(R.id.ll_experience);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        checkboxLabel = (TextView) findViewById(R.id.tv_for_cb);
        notificationLayout = (LinearLayout) findViewById(R.id.ll_open_notification);
        openNotificationButton = (Button) findViewById(R.id.btn_open_notification);
        tipHeader = (TextView) findViewById(R.id.tv_tip_header);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with result code 1 retries the submit. Any other code, including
        // RESULT_OK (-1), does nothing here.
        if (requestCode == 1001 && resultCode == 1) {
            submitResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyJobSummary.class.getName());
        View step1 = findViewById(R.id.rl_step1);
        View step2 = findViewById(R.id.rl_step2);
        // The back key returns from step two to step one and is consumed while step two is on
        // screen. Super handles every other key, and back on step one.
        if (keyCode == KeyEvent.KEYCODE_BACK && step2.isShown()) {
            step1.setVisibility(View.VISIBLE);
            step2.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyJobSummary.class.getName());
        super.onResume();
        // Re-checked on every resume, so the banner updates after the user returns from the
        // settings screen.
        NotificationManagerCompat state = NotificationManagerCompat.from(this);
        boolean isLogin = state.areNotificationsEnabled();
        // The open-notification banner shows only while notifications are disabled.
        notificationLayout.setVisibility(!isLogin ? View.VISIBLE : View.GONE);
        // With notifications enabled, an anonymous user sees the tip, while a signed-in user's tip
        // is left as fillResume set it. With notifications disabled, the tip is hidden.
        if (isLogin) {
            if(model.isUserAnonymous())
                tipHeader.setVisibility(View.VISIBLE);
        } else {
            tipHeader.setVisibility(View.GONE);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSetupContent(Bundle instance) {
        super.onSetupContent(instance);
        // The layout must be set before initSlidingMenu and before any findViewById call below.
        setContentView(R.layout.activity_modify_job_summary);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        subEntry = getIntent().getStringExtra("subEntry");

        // The fragment is declared in the layout, so it can be looked up right after
        // setContentView.
        ExactPushFragment rightFragment = (ExactPushFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_exact_push);

        initView();
        initListener();
        adapter = new CategoryAdapter(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Connects the two lists in both directions: the fragment gets the category RecyclerView,
        // and CategoryAdapter gets the fragment's list adapter.
        rightFragment.setRecyclerView(recyclerView);
        adapter.setListAdapter(rightFragment.getOrCreateRightAdapter());
        //如果不是匿名用户开始填入默认实现
        if (!model.isUserAnonymous()) {
            User user = model.getUser();
            if (user != null) {
                // The profile phone is stripped of spaces to match the format submitResume sends.
                // A phone from the saved resume, which arrives later, replaces it.
                phoneEdit.setText(StringUtils.hasText(user.getPhone()) ? user.getPhone().replaceAll(" ", "") : "");
            }
            loadJobResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing engine brackets super.onCreate, with the start call before it and the end
        // marker after.
        NBSTraceEngine.startTracing(ModifyJobSummary.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ModifyJobSummary.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Reports the start to the state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyJobSummary.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the state monitor, paired with the activityStarted call in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyJobSummary.class.getName());
        super.onStop();
    }
}
