/*
 * Shows a full-screen dialog for entering a non-negative price and passes the parsed value to a
 * PriceConfirmListener. Each showDialogWithLimit call inflates a fresh view into dialogView, wires
 * OK and Cancel, dims the host activity window and opens the dialog; a dismiss listener restores
 * full opacity afterwards. Back presses and outside touches are blocked, so only OK with valid
 * input or Cancel closes it.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;

import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PriceEditDialog {

	public interface PriceConfirmListener {
		void onPriceConfirmed(double price);
	}

	public PriceConfirmListener listener;

	public View dialogView;

	public Activity activity;
	public LayoutInflater inflater;
	public final InputMethodManager inputMethodManager;

	public PriceEditDialog(Activity activity, LayoutInflater inflater, PriceConfirmListener listener) {

		this.activity = activity;
		this.inflater = inflater;
		ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();

		this.listener = listener;

		inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	}

	public void showDialog(float price) {
		showDialogWithLimit(price, false);
	}

	public void showDialogWithLimit(float price, boolean limitDialog) {
		final Dialog dialog = new Dialog(activity, R.style.common_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		dialogView = inflater.inflate(R.layout.dialog_price_edit, null);

		final EditText priceInput = (EditText) dialogView.findViewById(R.id.price);

		if (limitDialog){
			dialogView.findViewById(R.id.price_limit).setVisibility(View.VISIBLE);
		}

		// 延迟500ms后获取焦点并弹出软键盘
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the dialog was closed within the 500 ms delay, focus and keyboard are
				// skipped.
				if (!dialog.isShowing()) {
					return;
				}
				priceInput.setFocusable(true);
				priceInput.setFocusableInTouchMode(true);
				priceInput.requestFocus();
				ViewUtils.setSoftInputHidden(priceInput, activity, false);
			}
		}, 500);

		// A price of 0 leaves the field empty rather than showing 0.
		if (price == 0) {
			priceInput.setText(null);
		} else {
			priceInput.setText(StringUtils.formatFloat(price));
		}
		// Puts the cursor after the prefilled text so typing appends.
		priceInput.setSelection(priceInput.getText().toString().length());

		dialogView.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double price;
				try {
					// Empty or non-numeric text makes parseDouble throw, so "" shows the failure
					// toast and the dialog stays open, while "12.5" passes.
					price = Double.parseDouble(priceInput.getText().toString());
				} catch (Exception e) {
					ToastUtils2.showResource(activity, R.string.order_price_failed);
					return;
				}
				// Zero is accepted; "-3" is rejected here with the same toast.
				if (price < 0) {
					ToastUtils2.showResource(activity, R.string.order_price_failed);
					return;
				}

				if (listener != null) {
					listener.onPriceConfirmed(price);
				}

				// Both buttons hide the keyboard through the field's window token before
				// dismissing.
				inputMethodManager.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
				dialog.dismiss();
			}
		});
		dialogView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		activity.getWindowManager().getDefaultDisplay();
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dims the host activity window itself on top of FLAG_DIM_BEHIND; this alpha stays until
		// the dismiss listener resets it.
		lp.alpha = 0.7f;
		activity.getWindow().setAttributes(lp);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes only the back key's down event, so back never closes the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Full opacity is restored 300 ms after the dialog closes, whether by OK or
				// Cancel.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
						lp.alpha = 1f;
						activity.getWindow().setAttributes(lp);
					}
				}, 300);
			}
		});
		dialog.show();
	}

}
