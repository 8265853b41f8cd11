/*
 * Edits one free-text description and hands it back to the screen that launched it for a result.
 * One of two static starters packs the title, current text, hint, reminder line and, optionally, a
 * length cap into the intent. initContent reads those extras into fields and only then builds the
 * views, because initView reads them. Save returns the text under "des" with RESULT_OK and closes
 * the screen. Back closes it without setting a result. Clear asks for confirmation and then
 * empties the field.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.ui.widget.DialogHelper;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class EditJobDescribeActivity extends ZhiyueSlideActivity {
    public View backButton;
    public EditText desEditText;
    public TextView saveView;
    public TextView clearView;
    public TextView numView;
    public TextView desRemindView;
    public TextView headerTitleView;

    /**
     * Copied from the intent extras in initContent; any of these strings may be null, and initView
     * only applies the ones that have text.
     */
    public String title;
    public String des;
    public String desHint;
    public String desRemind;
    /**
     * A value of 0 or less means no length limit. It is 0 when the screen was started without the
     * "maxNumber" extra, because getIntExtra falls back to 0.
     */
    public int maxNumber;

    /**
     * Starts the editor with no length cap: no "maxNumber" extra is written, so maxNumber reads
     * back as 0 and no LengthFilter is installed.
     */
    public static void startEditJobDescribe(Activity srcActivity, int requestCode, String des, String title, String desHint, String desRemind) {

        Intent intent = new Intent(srcActivity, EditJobDescribeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("des", des);
        intent.putExtra("desHint", desHint);
        intent.putExtra("desRemind", desRemind);
        srcActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startEditJobDescribe, but also writes maxNumber. For example, 200 caps input at 200
     * characters, while 0 or a negative value leaves input uncapped.
     */
    public static void startEditJobDescribeWithMax(Activity srcActivity, int requestCode, String des, String title, String desHint, String desRemind, int maxNumber) {

        Intent intent = new Intent(srcActivity, EditJobDescribeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("des", des);
        intent.putExtra("desHint", desHint);
        intent.putExtra("desRemind", desRemind);
        intent.putExtra("maxNumber", maxNumber);
        srcActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the ImmersionBar in the inherited immersionBar field. On devices that cannot show dark
     * status-bar text it returns early, so neither the white bar nor the dark icons are applied.
     */
    @Override
    public void initStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this))
                .statusBarColor("#FFFFFF")
                .statusBarDarkFont(true)
                .init();
    }

    public final void initView() {
        backButton = findViewById(R.id.btn_back);
        desEditText = findViewById(R.id.ejd_tv_des);
        headerTitleView = findViewById(R.id.header_title);
        saveView = findViewById(R.id.ejd_tv_save);
        clearView = findViewById(R.id.ejd_tv_clear);
        numView = findViewById(R.id.ejd_tv_num);
        desRemindView = findViewById(R.id.ejd_tv_des_remind);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Clearing goes through a confirm/cancel dialog. Only the confirm button empties the
        // field, which fires the watcher below and resets the counter to 0. The cancel listener
        // only records the click.
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DialogHelper.showToggleDialog(getActivity(), LayoutInflater.from(getActivity()), "提示", "确定要清空您填写的信息吗?", "确定", "取消", false, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        desEditText.setText("");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The watcher is attached before the prefilled text is set further down, so setText(des)
        // also runs afterTextChanged. For example, des "abc" shows "3" in the counter and turns
        // the reminder line #999999; an empty field shows "0" and #666666.
        desEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                numView.setText(editable.length() + "");
                if (editable.length() > 0) {
                    desRemindView.setTextColor(Color.parseColor("#999999"));
                } else {
                    desRemindView.setTextColor(Color.parseColor("#666666"));
                }
            }
        });

        // The text is returned only when StringUtils.hasText accepts it. Otherwise a centered
        // toast built from the title plus "不能为空" appears and the screen stays open.
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String desText = desEditText.getText().toString();
                if (StringUtils.hasText(desText)) {
                    setResult(RESULT_OK, new Intent().putExtra("des", desText));
                    finish();
                } else {
                    ToastUtils2.showCenteredText(getActivity(), title + "不能为空");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (StringUtils.hasText(title)) {
            headerTitleView.setText(title);
        }
        if (StringUtils.hasText(des)) {
            desEditText.setText(des);
        }

        if (StringUtils.hasText(desHint)) {
            desEditText.setHint(desHint);
        }
        if (StringUtils.hasText(desRemind)) {
            desRemindView.setText(desRemind);
        }

        // The LengthFilter limits how many characters typing or pasting can bring the field up to.
        if(maxNumber > 0){
            desEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxNumber)});
        }

        // The keyboard is requested 500 ms after focus is taken. The task cancels its own Timer
        // first, so it runs once and the timer's thread ends.
        desEditText.requestFocus();
        final Timer keyboardTimer = new Timer();
        keyboardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                keyboardTimer.cancel();
                InputMethodManager inputManager = (InputMethodManager) desEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(desEditText, 0);
            }
        }, 500);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_edit_job_describe);
        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");
        desHint = getIntent().getStringExtra("desHint");
        desRemind = getIntent().getStringExtra("desRemind");
        maxNumber = getIntent().getIntExtra("maxNumber",0);

        initStatusBar();
        initView();
    }

    /**
     * This and the remaining lifecycle and key overrides wrap the superclass call in
     * performance-monitoring trace calls and change no behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EditJobDescribeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, EditJobDescribeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EditJobDescribeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EditJobDescribeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EditJobDescribeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EditJobDescribeActivity.class.getName());
        super.onStop();
    }
}
