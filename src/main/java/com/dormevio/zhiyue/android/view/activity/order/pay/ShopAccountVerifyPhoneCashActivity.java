/*
 * Lets the signed-in user confirm a cash withdrawal from the shop wallet with an SMS code sent to
 * their bound phone. The launcher passes the amount through startForResult, onCreate reads it, and
 * bindViews wires the send-code, submit and change-phone buttons. Sending a code stores the token
 * from the response and starts a countdown that keeps the send button disabled. Submitting checks
 * the typed code against that token locally before calling withdrawApply. A successful withdrawal
 * returns the AccountInfoMeta as RESULT_OK, and leaving through finish while unverified returns
 * RESULT_CANCELED.
 */
package com.dormevio.zhiyue.android.view.activity.order.pay;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoSendSmsResult;
import com.dormevio.zhiyue.android.model.meta.order.AccountInfoMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.vip.VipChangeBindPhoneActivity;
import com.dormevio.zhiyue.android.view.widget.AutoHideSoftInputEditView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.HashUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.ui.widget.DialogHelper;

import java.lang.reflect.Field;

/**
 * 商城钱包 验证码提现
 */
@NBSInstrumented
public class ShopAccountVerifyPhoneCashActivity extends FrameActivityBase {

	/**
	 * Token from the SMS response; while it is blank, submit refuses with a toast asking the user
	 * to request a code.
	 */
	public String verifyToken;
	/**
	 * Seconds left before the send button is re-enabled, decremented by the countdown runnable.
	 */
	public int waitSeconds;
	/**
	 * Becomes true only when withdrawApply succeeds, just before the activity closes.
	 */
	public boolean verified = false;
	public String verifyCode;
    public String cashAmount; // 提现金额
	/**
	 * One handler for every countdown tick, so onDestroy can drop all pending ticks at once.
	 */
	private final Handler countdownHandler = new Handler();

	/**
	 * The amount travels as a string under "accountinfo_cash" and must parse as a float when the
	 * user submits.
	 */
	public static void startForResult(Activity activity, int requestCode, String cash) {
		Intent intent = new Intent(activity, ShopAccountVerifyPhoneCashActivity.class);
		intent.putExtra("accountinfo_cash", cash);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Chooses the result on every ordinary close, such as the back key: RESULT_OK with the code
	 * when verified, otherwise RESULT_CANCELED.
	 */
	@Override
	public void finish() {
		if (verified) {
			Intent intent = new Intent();
			intent.putExtra("VERIFY_CODE", verifyCode);
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		super.finish();
	}

	/**
	 * Builds a HashUtils hash from the entered code and compares it with the server token,
	 * ignoring case, so a wrong code is rejected without a network call.
	 */
	public final boolean isVerifyCodeValid(String verifyCode, String verifyToken) {
		String verifyStr = HashUtils.hash(verifyCode + verifyCode);
		return verifyStr.equalsIgnoreCase(verifyToken);
	}

	/**
	 * Shows the starting value at once and greys the button; the button is already unclickable
	 * from the send task's onBegin.
	 */
	public final void showCountdown(int seconds) {
		waitSeconds = seconds;
		((Button) findViewById(R.id.btn_send_verify_code))
				.setText(String.format(
						getString(R.string.verify_code_waiting_second),
						waitSeconds));
		((Button) findViewById(R.id.btn_send_verify_code))
				.setBackgroundColor(Color
						.parseColor("#ffDCDCDC"));
		scheduleCountdown();
	}

	/**
	 * Each tick reposts itself one second later until the count runs out, forming a chain rather
	 * than a repeating timer.
	 */
	public final void scheduleCountdown() {
		Handler handler = countdownHandler;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((TextView) findViewById(R.id.btn_send_verify_code))
						.setText(String.format(
								getString(R.string.verify_code_waiting_second),
								waitSeconds));
				// Starting from 60, the first tick shows 60 and leaves 59, and the sixtieth tick
				// shows 1 and reaches 0, restoring the blue clickable send button after about 60
				// seconds.
				if (--waitSeconds <= 0) {
					findViewById(R.id.btn_send_verify_code).setClickable(
							true);
					((Button) findViewById(R.id.btn_send_verify_code))
							.setBackgroundColor(Color
									.parseColor("#ff3da1ff"));
					((Button) findViewById(R.id.btn_send_verify_code))
							.setText(R.string.pay_registe_send_verify_code);
				} else {
					scheduleCountdown();
				}
			}
		}, 1000);
	}

	public final void bindViews() {
		ZhiyueApplication zhiyueApplication = ((ZhiyueApplication) getApplication());

		User user = ((ZhiyueApplication) getApplication()).getZhiyueModel().getUser();
		// Without a user or a phone number the method returns before attaching any listener, so
		// none of the buttons respond.
		if (user == null || StringUtils.isBlank(user.getPhone()))
			return;

		String phone = user.getPhone();
		((TextView) findViewById(R.id.text_phone_number_info))
				.setText(phone);

		findViewById(R.id.btn_send_verify_code).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// Requests an SMS for the account; onBegin shows progress and disables the
						// button, and handle runs when the request ends.
						new OrderTasks(
								((ZhiyueApplication) getApplication()).getZhiyueModel())
								.sendAccountSms(
										"10",
										new QueryTask.QueryCallback<VoSendSmsResult>() {
											@Override
											public void handle(Exception e,
													VoSendSmsResult result,
													int id) {
												findViewById(
														R.id.header_progress)
														.setVisibility(
																View.INVISIBLE);
												// A thrown error, a missing result or a non-zero
												// result code all count as failure and restore the
												// send button.
												if (e != null
														|| result == null
														|| result.getResult() != 0) {
													findViewById(
															R.id.btn_send_verify_code)
															.setClickable(true);
													((Button) findViewById(
															R.id.btn_send_verify_code))
															.setBackgroundColor(Color
																	.parseColor("#ff3da1ff"));
													((Button) findViewById(
															R.id.btn_send_verify_code))
															.setText(R.string.pay_registe_send_verify_code);
													// Prefers the server's message and falls back to the
													// generic unknown-error text when the result or its
													// message is absent.
													String err = result != null
															&& StringUtils
																	.isNotBlank(result
																			.getMessage()) ? result
															.getMessage()
															: getString(R.string.error_unknown);
													showToast(err);
												} else {
													// Only a successful send stores the token that the
													// submit button needs.
													showCountdown(60);
													verifyToken = result
															.getVerify();
												}
											}

											@Override
											public void onBegin() {
												findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
												findViewById(
														R.id.btn_send_verify_code)
														.setClickable(false);
											}
										});
						NBSActionInstrumentation.onClickEventExit();
					}
				});

		// Sets the edit field's cursor drawable through a private TextView field; any failure is
		// ignored and the default cursor stays.
		try {
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.set(((AutoHideSoftInputEditView) findViewById(R.id.edit_verify_code_info)),
					R.drawable.cursor_ico);
		} catch (Exception ignored) {
		}

		findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						final String code = ((AutoHideSoftInputEditView) findViewById(R.id.edit_verify_code_info))
								.getText().toString();
						// The format check runs before anything else so a malformed code never
						// reaches the token comparison.
						if (!StringUtils.isValidVerifyCode(code)) {
							showToast(R.string.error_verify_code_format);
							NBSActionInstrumentation.onClickEventExit();
							return;
						}
						// Disabled here so a second tap cannot start another request; every branch
						// below, or the request callback, re-enables it.
						findViewById(R.id.btn_save).setClickable(false);
						if (StringUtils.isBlank(verifyToken)) {
							findViewById(R.id.btn_save).setClickable(true);
							ToastUtils2.showToast(ShopAccountVerifyPhoneCashActivity.this, "验证码不正确，请获取验证码");
						} else if (isVerifyCodeValid(code, verifyToken)) {
							verifyCode = code;
							// Sends the token, the entered code and the amount parsed from
							// cashAmount; the button stays disabled until handle runs.
							new OrderTasks(((ZhiyueApplication) getApplication()).getZhiyueModel())
									.withdrawApply(verifyToken, "0", Float.parseFloat(cashAmount), code, new
											QueryTask.QueryCallback<AccountInfoMeta>() {
												@Override
												public void handle(Exception e, AccountInfoMeta meta, int id) {
													findViewById(R.id.btn_save).setClickable(true);
													// Success needs both no error and a non-null meta;
													// the meta goes back to the caller under
													// "accountinfo_meta".
													if (e == null && meta != null) {
														verified = true;
														Intent intent = new Intent();
														intent.putExtra("accountinfo_meta", meta);
														setResult(Activity.RESULT_OK, intent);
														// Skip the overridden finish() so the meta result is kept
														ShopAccountVerifyPhoneCashActivity.super.finish();
													} else if (e != null) {
														// A thrown error shows its message after the failure
														// text in a dialog, and the activity stays open for
														// another try.
														DialogHelper.showTextDialog(ShopAccountVerifyPhoneCashActivity.this,
																ShopAccountVerifyPhoneCashActivity.this
																		.getLayoutInflater(),
																getString(R.string.action_fail) + ":"
																		+ e.getMessage(),
																"",
																getString(R.string.btn_ok),
																false,
																false,
																null);
													} else if (meta == null) {
														// A null meta without an error shows only the
														// generic failure text.
														DialogHelper.showTextDialog(ShopAccountVerifyPhoneCashActivity.this,
																ShopAccountVerifyPhoneCashActivity.this
																		.getLayoutInflater(),
																getString(R.string.action_fail),
																"",
																getString(R.string.btn_ok),
																false,
																false,
																null);
													}
												}

												@Override
												public void onBegin() {
												}
											});
						} else {
							// A well-formed code that does not match the token re-enables submit
							// and asks the user to check the code.
							findViewById(R.id.btn_save).setClickable(true);
							showToast(R.string.error_check_verify_code);
						}
						NBSActionInstrumentation.onClickEventExit();
					}
				});

		// Opens the phone-rebinding screen with the currently bound number.
		findViewById(R.id.tv_pavp_change_bind_phone).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						VipChangeBindPhoneActivity.start(getActivity(), phone);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(ShopAccountVerifyPhoneCashActivity.class.getName());
		super.onCreate(savedInstanceState);
		
		// The layout must be set before bindViews looks up views, and cashAmount is read from the
		// intent before any submit can use it.
		setContentView(R.layout.pay_account_verify_phone);
		initHeader(true);
        cashAmount = getIntent().getStringExtra("accountinfo_cash");
        ((TextView) findViewById(R.id.header_title))
                .setText(R.string.check_phone);
        bindViews();
		NBSAppInstrumentation.activityCreateEndIns();
	}
	/**
	 * These lifecycle overrides only report to the NBS monitoring agent around the normal
	 * superclass calls.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, ShopAccountVerifyPhoneCashActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		
		NBSAppInstrumentation.activityRestartBeginIns(ShopAccountVerifyPhoneCashActivity.class.getName());
		super.onRestart();
		
		NBSAppInstrumentation.activityRestartEndIns();
	
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(ShopAccountVerifyPhoneCashActivity.class.getName());
		super.onResume();
		
		NBSAppInstrumentation.activityResumeEndIns();
	
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(ShopAccountVerifyPhoneCashActivity.class.getName());
		super.onStart();
		
		NBSAppInstrumentation.activityStartEndIns();
	
	}

	@Override
	public void onDestroy() {
		// Drops pending countdown ticks so none runs against views after the activity is gone.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(ShopAccountVerifyPhoneCashActivity.class.getName());
		super.onStop();

	}
}
