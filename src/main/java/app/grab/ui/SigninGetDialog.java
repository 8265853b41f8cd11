/*
 * Shows a full-screen dialog with a sign-in message and a points value, then tries to close it
 * after one second. If the application's canDismissDialog() refuses, the dialog stays open and a
 * tap on lay_dialog tries again. The callback's onDismiss is delivered on the first close that
 * succeeds.
 */
package app.grab.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StyledDialog;

public class SigninGetDialog {
	private final Activity activity;
	private final StyledDialog dialog;
	/**
	 * Cleared on the first successful dismissal, so a later tap or timer call cannot dismiss or
	 * notify a second time.
	 */
	private boolean shown = true;
	private Handler handler;
	private SigninGetCallback callback;

	public SigninGetDialog(Activity activity, SigninGetCallback callback) {
		this.activity = activity;
		this.callback = callback;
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
			dialog.findViewById(R.id.lay_dialog).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					dismissIfNeeded();
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}
	}

	/**
	 * Returns false when shown, and true when the activity is finishing and the dialog was not
	 * shown. The points text is set exactly as given, with no "+" prefix.
	 */
	public boolean show(String signin, String integral) {
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				
		View dialogContent = View.inflate(activity, R.layout.dialog_signin_get, null);
		TextView textIntegral = (TextView) dialogContent.findViewById(R.id.text_integral);
		textIntegral.setText(integral);
		TextView text_signin = (TextView) dialogContent.findViewById(R.id.text_signin);
		text_signin.setText(signin);
		dialog.setContentView(dialogContent);
		dialog.setCanceledOnTouchOutside(true);
		if (!activity.isFinishing()) {
			dialog.show();
			handler = new Handler();
			// One second is the earliest the dialog can close; if that attempt is refused, it
			// stays until tapped.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dismissIfNeeded();
				}
			}, 1000);
			return false;
		} else {
			return true;
		}
	}

	public interface SigninGetCallback {
		void onDismiss();
	}
}
