/*
 * Shows a full-screen sign-in result with a message and the points earned, then tries to close
 * itself two seconds later. The application's canDismissDialog() decides whether it may close.
 * When that refuses, a tap on the lay_dialog area retries, and onDismiss fires once the dialog
 * actually closes.
 */
package app.grab.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StyledDialog;

public class SigninDialog {
	private final Activity activity;
	private final StyledDialog dialog;
	/**
	 * Starts true and turns false after the first real dismissal, so later timer or tap calls
	 * neither dismiss nor notify again.
	 */
	private boolean shown = true;
	private Handler handler;
	private SigninCallback callback;

	public SigninDialog(Activity activity,
			SigninCallback dismissDialogCallback) {
		this.activity = activity;
		this.callback = dismissDialogCallback;
		dialog = new StyledDialog(activity, R.style.signin_dialog);
	}

	public void dismissIfNeeded() {
		if (shown && ((ZhiyueApplication) activity.getApplication()).canDismissDialog()) {
			dialog.dismiss();
			shown = false;
			if (callback != null) {
				callback.onDismiss();
			}
		} else {
			// Set again on each refused attempt; setting a new listener replaces the old one, so
			// only one is active.
			dialog.findViewById(R.id.lay_dialog).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							dismissIfNeeded();
							NBSActionInstrumentation.onClickEventExit();
						}
					});
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Returns false when the dialog was shown, and true when the activity is finishing and nothing
	 * was shown. For integral "5" the points line reads "+5".
	 */
	public boolean show(String signin, String integral) {
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		View dialogContent = View.inflate(activity, R.layout.dialog_signin,
				null);

		TextView text_signin = (TextView) dialogContent
				.findViewById(R.id.text_signin);
		text_signin.setText(signin);
		TextView text_integral = (TextView) dialogContent
				.findViewById(R.id.text_integral);
		text_integral.setText("+" + integral);

		dialog.setContentView(dialogContent);
		dialog.setCanceledOnTouchOutside(true);
		if (!activity.isFinishing()) {
			dialog.show();
			handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissIfNeeded();
				}
			}, 2000);
			return false;
		} else {
			return true;
		}
	}

	public interface SigninCallback {
		void onDismiss();
	}
}
