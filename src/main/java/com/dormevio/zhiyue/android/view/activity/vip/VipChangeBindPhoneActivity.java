/*
 * Screen where a signed-in member replaces the phone number bound to the account. The old number
 * comes from the start intent and is shown highlighted. Two text watchers switch the send-code row
 * and the confirm button as the new number and the verification code become valid. Tapping confirm
 * checks both fields again and calls memberActions.changePhone with the uid and session token. On
 * success it signs the user out, clears caches, closes every activity but the root and opens the
 * login screen with the new number.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.danmaku.ActivityStack;
import app.grab.ui.QqShareHelper;
import app.task.ImageUploadTask2;
import app.task.MemberActions;
import app.util.StringUtils;
import app.util.ViewUtils;

@NBSInstrumented
public class VipChangeBindPhoneActivity extends VipStepsActivity {

	@Override
	public void initImmersionBar() {
		// immersionBar is an inherited field; this screen only tints the status bar and leaves the
		// font color unchanged.
		immersionBar = ImmersionBar.with(this);
		immersionBar
				.statusBarColor(R.color.iOS7_d__district)
				.init();
	}

	/**
	 * Callers pass the currently bound number; showOldPhone shows null as an empty string.
	 */
	public static void start(Activity activity, String oldBindPhone) {
		Intent intent = new Intent(activity, VipChangeBindPhoneActivity.class);
		// This key must match the one read in showOldPhone, or the old number shows as empty.
		intent.putExtra("OLD_NIND_PHONE", oldBindPhone);
		activity.startActivity(intent);
	}

	@Override
	public void closeActivity() {
		finish();
	}

	/**
	 * Registered on btn_phone_verify in onCreate; it uses the app and memberActions fields, so
	 * onCreate must set them first.
	 */
	public View.OnClickListener bindPhoneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each early return below calls onClickEventExit, so every enter call gets a matching
			// exit.
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Spaces are removed first, so a number typed with spaces is checked and sent without
			// them.
			final String phone = ViewUtils.removeSpaces(
					((AutoHideSoftInputEditView) findViewById(R.id.phone_num_new)).getText().toString());
			if (!StringUtils.isPhoneNumber(phone)) {
				showPhoneFormatError(VipChangeBindPhoneActivity.this, R.string.error_mobile_num_format);
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			String verifyCode = ((AutoHideSoftInputEditView) findViewById(R.id.input_verify_code)).getText()
					.toString();
			if (!StringUtils.isNotEmpty(verifyCode)) {
				showVerifyCodeFormatError(VipChangeBindPhoneActivity.this, R.string.error_verify_code_format);
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			((Button) findViewById(R.id.btn_phone_verify)).setClickable(false);
			memberActions.changePhone(phone, verifyCode, app.getUid(), app.getSessionToken(),
					new QueryTask.QueryCallback<AppStartup>() {

						@Override
						public void onBegin() {
							findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
						}

						@Override
						public void handle(Exception ex, AppStartup appStartup, int requestId) {
							// The button is enabled and the progress bar hidden before the result
							// is checked, so the screen never stays locked after a failure.
							findViewById(R.id.btn_phone_verify).setClickable(true);
							findViewById(R.id.header_progress).setVisibility(View.GONE);
							// An exception, a missing body or any nonzero result code all count as
							// failure.
							if (ex != null || appStartup == null || appStartup.getResult() != 0) {
								String message = "修改手机号码失败";
								// The server's message replaces the fixed fallback text only when
								// it has text.
								if (appStartup != null && StringUtils.hasText(appStartup.getMessage()))
									message = appStartup.getMessage();
								showFailureToast(VipChangeBindPhoneActivity.this, message);
							} else {
								// The number change ends the session, so local account state is
								// marked changed and logged out before caches are cleared and user
								// info is refreshed.
								app.getUserInfo().binded = false;
								app.setUserChanged(true);
								QqShareHelper qqShareHelper = app.getQqShareHelper();
								// The QQ helper may be absent, so its logout is skipped when it is
								// null.
								if (qqShareHelper != null) {
									qqShareHelper.logout(getApplicationContext());
								}
								app.notifyLoggedOut();
								app.clearCaches();
								app.refreshUserInfo();
								showSuccessToast(VipChangeBindPhoneActivity.this, "修改成功，请重新登录");
								// The back stack is cleared before the login screen opens, so only
								// the root activity stays under the login screen.
								ActivityStack.getInstance().finishAllExceptRoot();
								VipLoginActivity.start(getActivity(), phone);
							}
						}
					});
			NBSActionInstrumentation.onClickEventExit();
		}
	};

	public final void showOldPhone() {
		TextView tv = (TextView) findViewById(R.id.tv_vcbp_bindphone);
		String oldPhone = getIntent().getStringExtra("OLD_NIND_PHONE");
		// A null extra becomes "" so the format and span below still work; the span is then empty.
		if (null == oldPhone)
			oldPhone = "";
		// The span assumes the format string puts the number last. For a 20-character message and
		// an 11-character number, characters 9 to 19 are colored. If the resource text moves the
		// number, the wrong characters get the color.
		String message = String.format(this.getString(R.string.vip_old_bind_phone), oldPhone);
		SpannableString ss = new SpannableString(message);
		// highlight the old phone number at the end of the message
		ss.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.iOS7_f0__district)),
				message.length() - oldPhone.length(), message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(VipChangeBindPhoneActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_change_bind_phone);

		setHeaderVisible(false);
		// smsType is inherited and stored as the enum's ordinal, not the enum value.
		this.smsType = SmsType.CHANGEBIND.ordinal();
		// app and memberActions must be set here, before any click can reach
		// bindPhoneClickListener.
		app = (ZhiyueApplication) getApplication();
		memberActions = new MemberActions(app.getZhiyueModel());

		setTitle(R.string.user_info_change_phone, 0);
		showOldPhone();
		setRightButtonVisible(false);

		initViews();

		bindTextWatchers();

		findViewById(R.id.lay_verify_send).setOnClickListener(sendCodeClickListener);
		findViewById(R.id.btn_phone_verify).setOnClickListener(bindPhoneClickListener);

		// The clickable and unclickable confirm buttons get the same label, so switching their
		// visibility never changes the visible text.
		TextView tv = (TextView) findViewById(R.id.btn_phone_verify_unclickable);
		tv.setText(R.string.btn_ok);
		tv = (TextView) findViewById(R.id.btn_phone_verify);
		tv.setText(R.string.btn_ok);

		tv = (TextView) findViewById(R.id.phone_num_new);
		tv.setHint(R.string.vip_input_new_phone_num);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Both watchers keep one rule: btn_phone_verify shows only when the new number passes
	 * isPhoneNumber and the code is not empty; otherwise its unclickable twin shows. Each watcher
	 * reads the other field again, because an edit to either field can change the result. They
	 * react only to later edits, not to the text present when they are added.
	 */
	public final void bindTextWatchers() {
		EditText numInput = (EditText) findViewById(R.id.phone_num_new);
		numInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A valid number also shows the send-code row; an invalid one hides it and always
				// shows the unclickable confirm button.
				if (StringUtils.isPhoneNumber(ViewUtils.removeSpaces(s.toString()))) {
					findViewById(R.id.lay_verify_send).setVisibility(View.VISIBLE);
					findViewById(R.id.lay_verify_unsend).setVisibility(View.GONE);

					String verifyCode = ((EditText) findViewById(R.id.input_verify_code)).getText().toString();
					if (StringUtils.isNotEmpty(verifyCode)) {
						findViewById(R.id.btn_phone_verify).setVisibility(View.VISIBLE);
						findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.GONE);
					} else {
						findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
						findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
					}
				} else {
					findViewById(R.id.lay_verify_send).setVisibility(View.GONE);
					findViewById(R.id.lay_verify_unsend).setVisibility(View.VISIBLE);

					findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
					findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
				}
			}
		});

		EditText verifyCodeInput = (EditText) findViewById(R.id.input_verify_code);
		verifyCodeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty code is enough to disable confirm, so the phone field is read only when
				// the code has text.
				if (StringUtils.isNotEmpty(s.toString())) {
					String phoneNum = ViewUtils.removeSpaces(((EditText) findViewById(R.id.phone_num_new)).getText()
							.toString());
					if (StringUtils.isPhoneNumber(phoneNum)) {
						findViewById(R.id.btn_phone_verify).setVisibility(View.VISIBLE);
						findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.GONE);
					} else {
						findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
						findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
					}
				} else {
					findViewById(R.id.btn_phone_verify).setVisibility(View.GONE);
					findViewById(R.id.btn_phone_verify_unclickable).setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * All four helpers pass their argument to showToast. The format-error helpers take a string
	 * resource id; the success and failure helpers take literal text.
	 */
	public static void showPhoneFormatError(VipChangeBindPhoneActivity activity, int textId) {
		activity.showToast(textId);
	}

	public static void showVerifyCodeFormatError(VipChangeBindPhoneActivity activity, int textId) {
		activity.showToast(textId);
	}

	public static void showSuccessToast(VipChangeBindPhoneActivity activity, String message) {
		activity.showToast(message);
	}

	public static void showFailureToast(VipChangeBindPhoneActivity activity, String message) {
		activity.showToast(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The lifecycle overrides below only wrap the super calls in tracing and app-state
		// reports.
		NBSActionInstrumentation.onKeyDownAction(keyCode, VipChangeBindPhoneActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(VipChangeBindPhoneActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(VipChangeBindPhoneActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(VipChangeBindPhoneActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(VipChangeBindPhoneActivity.class.getName());
		super.onStop();
	}
}
