/*
 * Lets the user set up a promotion red package of the type passed in by launchForResult, where
 * type 2 also needs an article. setupContent reads the type, then init wires the three amount
 * fields, the message field and, for type 2, the article picker. Every edit of an amount field
 * reruns checkFormFilled to enable the save button; a tap runs the stricter canSubmit checks and
 * then submitForm, which converts yuan text to cents and sends it through the model. A returned
 * order id opens the payment screen, and its RESULT_OK is passed back to this screen's caller
 * before it closes.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account.promotion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoRedPackageAddResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.pay.RedPackagePayActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.util.StringUtils;
import app.util.ViewUtils;

import java.io.IOException;

/**
 * Instrumented by the NBS agent; the lifecycle overrides at the end only add its trace calls
 * around the framework methods.
 */
@NBSInstrumented
public class MyRedPackageCreateActivity extends FrameActivity {

    public ZhiyueModel               model;
    public EditText                  amountInput;
    public EditText                  perDayInput;
    public EditText                  perUserInput;
    public EditText                  messageInput;
    public Button                    saveButton;
    public ProgressBar               progressBar;
    public View                      selectArticleView;
    public TextView                  articleText;

    /**
     * Intent extra key for the red package type; launchForResult writes it and setupContent reads
     * it with 1 as the default.
     */
    private static final String PROMOTION_RED_PACKAGE_TYPE = "PROMOTION_RED_PACKAGE_TYPE";
    /**
     * The two request codes let onActivityResult tell the article picker's reply apart from the
     * payment screen's.
     */
    private final static int REQUEST_CODE_ARTICLE = 1;
    private final static int REQUEST_CODE_PAY = 2;
    /**
     * Read from the intent in setupContent before init runs, since init, canSubmit and submitForm
     * all branch on the value 2.
     */
    public int                       redPackageType;
    /**
     * Id of the chosen article; stays null until the picker returns RESULT_OK, and canSubmit
     * rejects a blank one for type 2.
     */
    public String articleId;

    /**
     * Started for a result so the caller learns through RESULT_OK that the package was paid for.
     */
    public static void launchForResult(Activity activity, int type, int requestCode) {
        Intent data = new Intent(activity, MyRedPackageCreateActivity.class);
        data.putExtra(PROMOTION_RED_PACKAGE_TYPE, type);
        activity.startActivityForResult(data, requestCode);
    }

    @Override
    public void configureStatusBar() {
        // Leaves the status bar untouched when dark status bar text is not supported.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_h__district).statusBarDarkFont(true).init();
    }

    /**
     * Passes true to setSoftInputHidden with selectArticleView as the anchor; the null check
     * covers a finish before init has assigned that view.
     */
    @Override
    public void finish() {
        super.finish();
        if (selectArticleView != null) {
            ViewUtils.setSoftInputHidden(selectArticleView, getActivity(), true);
        }
    }

    /**
     * Must run after setContentView and after redPackageType is set, since it looks up views in
     * the layout and branches on the type.
     */
    public final void init() {
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        amountInput = (EditText) findViewById(R.id.et_amrpc_amount);
        perDayInput = (EditText) findViewById(R.id.et_amrpc_per_day);
        perUserInput = (EditText) findViewById(R.id.et_amrpc_per_user);
        messageInput = (EditText) findViewById(R.id.et_amrpc_red_package_message);
        selectArticleView = findViewById(R.id.ll_amrpc_select_article);
        articleText = (TextView) findViewById(R.id.tv_amrpc_article);
        saveButton = (Button) findViewById(R.id.btn_amrpc_save);
        progressBar = (ProgressBar) findViewById(R.id.header_progress);
        // Only the three amount fields get decimal limiting; the message field takes free text.
        StringUtils.limitDecimalInput(amountInput);
        StringUtils.limitDecimalInput(perDayInput);
        StringUtils.limitDecimalInput(perUserInput);

        // Shared by the three amount fields: gaining focus clears the hint and asks for the
        // keyboard, losing focus restores the 0.00 hint and asks for it to be hidden.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof EditText) {
                    if (hasFocus) {
                        ((EditText) v).setHint("");
                        ViewUtils.setSoftInputHidden(v, getActivity(), false);
                    } else {
                        ((EditText) v).setHint("0.00");
                        ViewUtils.setSoftInputHidden(v, getActivity(), true);
                    }
                }
            }
        };

        amountInput.setOnFocusChangeListener(focusListener);
        perDayInput.setOnFocusChangeListener(focusListener);
        perUserInput.setOnFocusChangeListener(focusListener);

        // type 2: red package that requires selecting an article
        if (redPackageType == 2) {
            selectArticleView.setVisibility(View.VISIBLE);
            selectArticleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Passes the current articleId, null before the first pick; the reply arrives
                    // in onActivityResult under REQUEST_CODE_ARTICLE.
                    MyRedPackageSelectArticleActivity.startActivityForResult(getActivity(), articleId, REQUEST_CODE_ARTICLE);
                    ViewUtils.setSoftInputHidden(selectArticleView, getActivity(), true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            messageInput.setHint(R.string.red_package_agree_message_hint);
        } else {
            selectArticleView.setVisibility(View.GONE);
            messageInput.setHint(R.string.red_package_message_hint);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button is enabled only once checkFormFilled passes, but canSubmit still runs
                // the range checks and shows a message for the first one that fails.
                if (canSubmit()) {
                    submitForm();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Starts disabled because the amount fields start empty; the text watcher below enables
        // it.
        saveButton.setEnabled(false);

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit of an amount field; the message field has no watcher, so
                // it never affects whether saving is allowed.
                saveButton.setEnabled(checkFormFilled());
            }
        };

        amountInput.addTextChangedListener(textWatcher);
        perDayInput.addTextChangedListener(textWatcher);
        perUserInput.addTextChangedListener(textWatcher);

    }

    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode, data);
        // A picked article updates both the label and the id used by canSubmit and submitForm; a
        // cancelled pick keeps the previous choice.
        if (requestCode == REQUEST_CODE_ARTICLE && resultCode == RESULT_OK) {
            articleText.setText(MyRedPackageSelectArticleActivity.getEntryTitle(data));
            articleId = MyRedPackageSelectArticleActivity.getEntryId(data);
        } else if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Only checks that each amount is non-zero in cents and shows no messages, which suits running
     * it on every keystroke.
     */
    public final boolean checkFormFilled() {
        int amount = 0;
        int perDay = 0;
        int perUser = 0;

        try {
            // Yuan text becomes whole cents: 12.34 gives 1234, while 0.004 gives 0.4, which rounds
            // to 0; empty or unparsable text throws, leaves 0 and so counts as unfilled.
            amount = Math.round(Float.parseFloat(amountInput.getText().toString()) * 100);
        } catch (Exception e) {

        }
        try {
            perDay = Math.round(Float.parseFloat(perDayInput.getText().toString()) * 100);
        } catch (Exception e) {

        }
        try {
            perUser = Math.round(Float.parseFloat(perUserInput.getText().toString()) * 100);
        } catch (Exception e) {

        }
        if (amount == 0) {
            return false;
        }
        if (perDay == 0) {
            return false;
        }
        if (perUser == 0) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one message: each amount
     * non-zero, daily limit at most the total, per-user limit at most the daily limit and at most
     * 20000 cents, and an article for type 2.
     */
    public final boolean canSubmit() {

        int amount = 0;
        int perDay = 0;
        int perUser = 0;

        try {
            amount = Math.round(Float.parseFloat(amountInput.getText().toString()) * 100);
        } catch (Exception e) {

        }
        try {
            perDay = Math.round(Float.parseFloat(perDayInput.getText().toString()) * 100);
        } catch (Exception e) {

        }
        try {
            perUser = Math.round(Float.parseFloat(perUserInput.getText().toString()) * 100);
        } catch (Exception e) {

        }

        if (amount == 0) {
            showMessage("请输入红包金额");
            return false;
        }

        if (perDay == 0) {
            showMessage("请输入每日最多发放金额");
            return false;
        }

        // Example: a total of 100.00 and a daily limit of 150.00 give 10000 and 15000 cents, so
        // the form is rejected here.
        if (perDay > amount) {
            showMessage("每日上限不能大于红包总金额");
            return false;
        }

        if (perUser == 0) {
            showMessage("请输入每个用户最高领取金额");
            return false;
        }
        // Since perDay is already at most amount, passing this also keeps perUser within the
        // total.
        if (perUser > perDay) {
            showMessage("每人领取上限不能大于每日红包上限");
            return false;
        }

        // amounts are in cents: 20000 = 200 yuan
        if (perUser > 20000) {
            showMessage("每个用户最高领取不能超过200元");
            return false;
        }

        if (redPackageType == 2 && StringUtils.isBlank(articleId)) {
            showMessage("请选择文章");
            return false;
        }

        return true;
    }

    /**
     * Called only after canSubmit passed, so every amount parsed to non-zero and the parse below
     * succeeds; its catch returns without any message.
     */
    public final void submitForm() {
        int amount = 0;
        int perDay = 0;
        int perUser = 0;

        try {
            amount = Math.round(Float.parseFloat(amountInput.getText().toString()) * 100);
            perDay = Math.round(Float.parseFloat(perDayInput.getText().toString()) * 100);
            perUser = Math.round(Float.parseFloat(perUserInput.getText().toString()) * 100);
        } catch (Exception e) {
            return;
        }

        String message = messageInput.getText().toString();
        // A blank message is replaced by a default string resource chosen by type, so the request
        // always carries some text.
        if (StringUtils.isBlank(message)) {
            if (redPackageType == 2) {
                message = getString(R.string.red_package_message_agress);
            } else {
                message = getString(R.string.red_package_message_follow);
            }
        }

        // Shown while the request is in flight and hidden first thing in the callback, before the
        // result is examined.
        progressBar.setVisibility(View.VISIBLE);
        // Amounts go to the model in cents; articleId is passed for every type and stays null when
        // no article was picked.
        model.redPacketAdd(getActivity(), redPackageType, amount, perDay, perUser, message, articleId, new ResponseCallback<VoRedPackageAddResult>() {

            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                progressBar.setVisibility(View.GONE);
                super.onResponse(hr);
                if (hr != null && hr.getData() != null) {
                    VoRedPackageAddResult result = (VoRedPackageAddResult) hr.getData();
                    // A non-zero result code means the server refused, and its own message is
                    // shown.
                    if (result.getResult() != 0) {
                        showMessage(result.getMessage());
                    } else {
                        // Only a success carrying a non-empty order id opens the payment screen,
                        // whose outcome comes back under REQUEST_CODE_PAY; otherwise no screen is
                        // opened.
                        if (result.getData() != null && result.getData().getPayInfo() != null && StringUtils.hasText(result.getData().getPayInfo().getOrderId())) {
                            RedPackagePayActivity.start(getActivity(), result.getData().getPayInfo().getOrderId(), "" + result.getData().getPayInfo().getType(),
                                    getString(redPackageType == 1 ? R.string.follow_red_package : R.string.agree_red_package),REQUEST_CODE_PAY);
                        }
                    }
                } else {
                    // A missing response or missing data gives a generic failure toast.
                    showToastRes(R.string.red_package_create_failed);
                }
            }

            @Override
            public Class<VoRedPackageAddResult> parserResultBean() {
                return VoRedPackageAddResult.class;
            }
        });
    }

    @Override
    public void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_my_red_package_create);
        initHeader(true);
        // Any type other than 2 gets the follow title here and the plain message hint in init.
        redPackageType = getIntent().getIntExtra(PROMOTION_RED_PACKAGE_TYPE, 1);
        if (redPackageType == 2) {
            setHeaderTitle(R.string.agree_red_package);
        } else {
            setHeaderTitle(R.string.follow_red_package);
        }
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
        // Must come last: init needs the layout set and the type read above.
        init();
    }

    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// These NBS calls only record timing around super.onCreate; layout and views are set up in
		// setupContent.
		NBSTraceEngine.startTracing(MyRedPackageCreateActivity.class.getName());
		super.onCreate(savedInstanceState);
		
    	NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MyRedPackageCreateActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MyRedPackageCreateActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(MyRedPackageCreateActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MyRedPackageCreateActivity.class.getName());
		super.onStart();
    	NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MyRedPackageCreateActivity.class.getName());
		super.onStop();
	}
}
