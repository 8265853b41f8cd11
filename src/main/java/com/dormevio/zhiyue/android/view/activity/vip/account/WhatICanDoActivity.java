/*
 * Lets the user edit a skill description of at most 15 characters, save it to the server through
 * the application-wide ZhiyueModel, and hand the saved text back to the caller as an activity
 * result. The launch helpers put the current text and an optional source flag into the intent, and
 * initViews reads them into desc and fromIntent and wires up the editor, counter and buttons.
 * Tapping submit disables the button and detours through phone binding when no phone is bound. It
 * then runs submit, which chooses between finishing, a confirmation dialog and saveSkillDesc. A
 * successful save updates the cached user and finishes with the text in the "job" extra.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.UserInfoExpert;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.SkillResBean;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import com.dormevio.zhiyue.android.event.WarmUserEvent;
import app.util.StringUtils;
import app.util.ViewUtils;
import app.ui.widget.DialogHelper;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.Arrays;

/**
 * 我能做啥：编辑
 */
@NBSInstrumented
public class WhatICanDoActivity extends ZhiyueSlideActivity {


    /**
     * Intent extra key for the boolean source flag read into fromIntent; when the extra is absent
     * the flag is false.
     */
    public static String extraFrom = "from";
    /**
     * Intent extra key for the description shown in the editor and kept in desc as the text to
     * compare against.
     */
    public static String extraDesc = "desc";

    /**
     * True when launched with the from extra set; submit then takes a branch that also checks the
     * cached user's ad before saving.
     */
    public boolean fromIntent;
    public User user;
    /**
     * Whether the account has a bound phone; while false, the submit button opens phone binding
     * instead of calling submit.
     */
    public boolean isBound;
    /**
     * Skill description of the cached user when the screen opened, taken only if a user is cached.
     */
    public String initialSkillDesc;

    public ZhiyueModel model;
    public AutoHideSoftInputEditView editTitle;
    /**
     * Description passed in at launch, not the edited text; submit treats a non-empty value as an
     * existing signature whose overwrite may need confirming.
     */
    public String desc;
    public TextView titleCount;
    public Button submitButton;
    /**
     * True only when the cached user's expert record has audit equal to 1; experts save without
     * the confirmation dialog.
     */
    public boolean isExpert;


    @Override
    public void setupStatusBar() {
        // Without dark status bar font support the default status bar is kept and immersionBar is
        // left unset.
        if (!com.gyf.immersionbar.ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .keyboardMode(0)
                .init();
    }

    /**
     * 去掉一个字符串中的换行符、制表符
     */
    public String stripLineBreaks(String str) {
        // Null and empty input both yield an empty string.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int len;
        int i;
        len = str.length();
        char[] chars = str.toCharArray();
        // pointer is the write index, and kept characters are compacted toward the front:
        // "a\tb\nc" leaves "abc" in the first 3 slots with pointer at 3. Only tab and line feed
        // are removed; carriage returns and spaces stay.
        int pointer = 0;
        for (i = 0; i < len; i++) {
            if ('\t' != chars[i] && '\n' != chars[i]) {
                if (i != pointer) {
                    chars[pointer] = chars[i];
                }
                pointer++;
            }
        }
        return new String(Arrays.copyOf(chars, pointer));
    }

    /**
     * Runs with the submit button already disabled by its click handler. The button is re-enabled
     * by the save callback, by the dialog's cancel listener, or directly on the blank-text and
     * missing-editor paths.
     */
    public final void submit() {
        if (null != editTitle && null != editTitle.getText()) {
            // Text is trimmed and stripped of tabs and line feeds before any comparison, so "
            // a\nb " is compared and saved as "ab".
            String s = editTitle.getText().toString().trim();
            s = stripLineBreaks(s);
            // Clearing the field: with a previous description, the empty text is still saved,
            // directly for experts and after confirmation for others; with none, there is nothing
            // to change and the screen closes without a result.
            if (StringUtils.isBlank(s)) {
                submitButton.setClickable(true);
                if (StringUtils.hasText(desc)) {
                    if (isExpert) {
                        saveSkillDesc(s, false);
                    } else {
                        confirmOverwrite(s, false);
                    }
                } else {
                    finish();
                }
            } else {
                // Without the source flag, a non-empty previous description needs confirmation for
                // non-experts; with none, the text is saved straight away.
                if (!fromIntent) {//保存到服务
                    if (StringUtils.hasText(desc)) {
                        if (isExpert) {
                            saveSkillDesc(s, false);
                        } else {
                            confirmOverwrite(s, false);
                        }
                    } else {
                        saveSkillDesc(s, false);
                    }
                } else {//保存到服务
                    // With the source flag, the cached user's ad and the previous description pick
                    // the branch. Unchanged text from a non-expert closes without saving, changed
                    // text needs confirmation, and experts or users with no previous description
                    // save directly.
                    if (StringUtils.hasText(desc) && model.getUser().getUserAd() != null) {//保存时，有desc有广告，且不为空
                        if (!isExpert) {//不是达人
                            if (desc.equals(s)) {
                                finish();
                            } else {
                                confirmOverwrite(s, false);
                            }
                        } else {
                            saveSkillDesc(s, false);
                        }
                    } else if (StringUtils.hasText(desc) && model.getUser().getUserAd() == null) {
                        if (!isExpert) {//不是达人
                            if (!desc.equals(s)) {
                                confirmOverwrite(s, true);
                            } else {
                                // Unlike the ad case above, whose finish() leaves the caller with
                                // RESULT_CANCELED, unchanged text is handed back as a result here.
                                finishWithResult(desc);
                            }
                        } else {
                            saveSkillDesc(s, true);
                        }
                    } else if (StringUtils.isBlank(desc) && model.getUser().getUserAd() != null) {//保存时，开始无desc，保存desc并返回
                        saveSkillDesc(s, true);
                    } else {
                        saveSkillDesc(s, true);
                    }
                }
            }
        } else {
            // No editor or no text: nothing is submitted and the button is unlocked again.
            submitButton.setClickable(true);
        }
    }

    /**
     * 返回上一个页面时，把skill desc绑定到intent中
     */
    public final void finishWithResult(String skillDesc) {
        // The intent only carries data back to the caller through setResult; naming
        // VipInfoActivityV2 does not start it. The caller reads the text from the job extra.
        Intent intent = new Intent(this, VipInfoActivityV2.class);
        intent.putExtra("job", skillDesc);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 保存我能做啥前确认弹框
     */
    public final void confirmOverwrite(final String skillDesc, final boolean fromIntent) {
        // Shown before an existing description is overwritten, because a successful save resets
        // the expert like counts to zero. One listener performs the save with the same arguments;
        // the other only re-enables the submit button so the user can edit again.
        DialogHelper.showConfirmDialog(WhatICanDoActivity.this, "提示",
                "修改签名会导致原认可数归零，确定修改吗？", null, "取消",
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        saveSkillDesc(skillDesc, fromIntent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        submitButton.setClickable(true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
    }

    /**
     * 保存我能做啥至服务器
     */
    public final void saveSkillDesc(final String desc, final boolean fromIntent) {
        // The desc parameter shadows the field, so the callback stores and returns the new text,
        // not the launch value.
        model.skillDesc(WhatICanDoActivity.this, desc, new ResponseCallback<SkillResBean>() {
            @Override
            public void onResponse(HttpResponse<SkillResBean> res) throws IOException {
                super.onResponse(res);
                // Unlocked for every response, success or not; on failure the screen stays open
                // with the text unchanged.
                submitButton.setClickable(true);
                if (res.isSuccess()) {
                    SkillResBean body = res.getData();
                    model.getUser().setSkillDesc(desc);

                    // 更新缓存的user数据
                    if (body != null && body.getData() != null) {
                        // The warm-user flag is updated and broadcast only when the server sends
                        // one; the event carries true only for the string "1".
                        if (StringUtils.hasText(body.getData().getIsWarmUser())) {
                            model.getUser().setIsWarmUser(body.getData().getIsWarmUser());
                            EventBus.getDefault().post(new WarmUserEvent(StringUtils.nullSafeEquals("1", body.getData().getIsWarmUser())));
                        }
                        model.getUser().setHelpUser(body.getData().getHelpUser());
                    }

                    // Marks the cached user's expert record as audited, creating one if it is
                    // missing, and clears like and likeCount on an existing one; this is the count
                    // reset the confirmation dialog warns about.
                    UserInfoExpert expr = model.getUser().getExpert();
                    if (expr == null) {
                        expr = new UserInfoExpert();
                        expr.setAudit(1);
                    } else {
                        expr.setAudit(1);
                        expr.setLike(0);
                        expr.setLikeCount(0);
                    }
                    model.getUser().setExpert(expr);
                    // Runs after the cache update, so the model already holds the new description
                    // when the caller receives it.
                    finishWithResult(desc);
                }
            }

            @Override
            public Class<SkillResBean> parserResultBean() {
                return SkillResBean.class;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 300 is the request code used for phone binding below. Expert state is reloaded from the
        // cached user, desc from the launch extra, then the interrupted submit resumes.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            // Relies on the binding screen returning an intent; the new phone number comes from
            // its PHONE_NUM extra and is stored on the cached user.
            String phoneNum = data.getStringExtra("PHONE_NUM");
            user = model.getUser();
            UserInfoExpert userInfoExpert = user.getExpert();
            if (userInfoExpert != null && userInfoExpert.getAudit() == 1) {
                // isExpert is only ever set to true here, never cleared.
                isExpert = true;
            }
            user.setPhone(phoneNum);
            isBound = true;
            desc = getIntent().getStringExtra(extraDesc);
            submit();
        } else if (requestCode == 300) {
            // Binding was cancelled or failed, so the button is unlocked to let the user retry.
            submitButton.setClickable(true);
        } else if (requestCode == 301) {
            // Request 301 closes the screen returning the launch description held in desc, not the
            // edited text.
            finishWithResult(desc);
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The user and the model come from the application-wide ZhiyueModel, which saveSkillDesc
        // also updates.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        user = model.getUser();
        if (null != user) {
            initialSkillDesc = user.getSkillDesc();
        }
        isBound = user.isBinded();
        // The A/B flag picks one of two layouts; both must provide every view id looked up below.
        if (model.isUxAbtest() == 1) {
            setContentView(R.layout.activity_i_can_do_ux);
        } else {
            setContentView(R.layout.activity_i_can_do);
        }
        super.initSlidingMenu();
        fromIntent = getIntent().getBooleanExtra(extraFrom, false);
        slidingMenu.setTouchModeAbove(0);

        desc = getIntent().getStringExtra(extraDesc);
        fromIntent = getIntent().getBooleanExtra(extraFrom, false);

        editTitle = (AutoHideSoftInputEditView) findViewById(R.id.ev_aicd_title);
        // The counter and cursor are set only when a description was passed; otherwise the counter
        // keeps its layout text until the first edit.
        editTitle.setText(desc);
        // The same 15-character limit is hard-coded in the text watcher below, so both must be
        // changed together.
        int expectLength = 15;
        ViewUtils.setMaxLength(editTitle, expectLength);
        titleCount = (TextView) findViewById(R.id.tv_aicd_title_num);
        if (StringUtils.hasText(desc)) {
            titleCount.setText(desc.length() + "/" + expectLength);
            editTitle.setSelection(desc.length());
            editTitle.setFocusable(true);
        }

        if (null != model.getUser().getExpert()) {
            if (model.getUser().getExpert().getAudit() == 1) {
                isExpert = true;
            }
        }
        if (null != model.getAppClips()) {
            model.getAppClips().getExpertClipMeta();
        }
        submitButton = (Button) findViewById(R.id.bt_aicd_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Disabling the button first blocks double taps while a binding screen, dialog or
                // request is pending.
                submitButton.setClickable(false);
                if (!isBound) {
                    // Request code 300 must match the check in onActivityResult, which resumes
                    // submit after a successful binding.
                    VipBindPhoneActivity.startForResult(WhatICanDoActivity.this, 300, "", "bind");
                } else {
                    submit();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Closing by the back icon sets no result.
                ViewUtils.hideKeyboard(WhatICanDoActivity.this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.tv_amw_title);
        titleView.setText("我的职业签名");

        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so spaces at either end are not counted.
                // Longer text is cut to 15 characters; setText re-runs this watcher with the
                // shortened text, which then takes the else branch and shows 15/15.
                String title = s.toString().trim();
                if (title != null && title.length() > 15) {
                    title = title.substring(0, 15);
                    editTitle.setText(title);
                    titleCount.setText("15/15");
                } else {
                    titleCount.setText(String.valueOf(title.length()) + "/15");
                }
            }
        });

        // Reports the screen opening under the skillDesc_open action, with a callback that ignores
        // the response.
        model.userClickAction(WhatICanDoActivity.this, "skillDesc_open", new ResponseCallback<>());
    }

    public static void start(Activity context, int requestCode, String desc) {
        // Sets no source flag, so fromIntent is false.
        Intent intent = new Intent(context, WhatICanDoActivity.class);
        intent.putExtra(extraDesc, desc);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithFrom(Activity context, int requestCode, String desc, boolean fromIntent) {
        Intent intent = new Intent(context, WhatICanDoActivity.class);
        intent.putExtra(extraDesc, desc);
        intent.putExtra(extraFrom, fromIntent);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 进入WhatIcanDoActivity页面
     *
     * @param desc        {@link User#getSkillDesc()}
     */
    public static void startWithDesc(Activity context, int requestCode, String desc) {
        // A blank desc falls back to the cached user's skill description; if no user is cached,
        // the blank value is passed on unchanged.
        Intent intent = new Intent(context, WhatICanDoActivity.class);
        if (StringUtils.isBlank(desc)) {
            final User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
            if (user != null) {
                desc = user.getSkillDesc();
            }
        }
        intent.putExtra(extraDesc, desc);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below wraps the super call in tracing calls and adds no
        // behaviour of its own.
        NBSTraceEngine.startTracing(WhatICanDoActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,WhatICanDoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(WhatICanDoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(WhatICanDoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(WhatICanDoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(WhatICanDoActivity.class.getName());
        super.onStop();
    }
}
