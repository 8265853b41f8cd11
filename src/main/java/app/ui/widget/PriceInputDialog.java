/*
 * Shows a full-screen price editor over an activity and reports a positive price through
 * PriceCallback. showPriceDialog builds a fresh dialog on each call. The field is prefilled, a
 * text watcher holds input to at most DECIMAL_DIGITS decimals with no leading zeros, and the OK
 * button parses the text and passes it on. While the dialog is up, the activity window is drawn at
 * alpha 0.7, and 300 ms after dismiss it is set back to 1. Back is swallowed and outside taps are
 * ignored, so only OK with a valid price or Cancel closes it.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Timer;
import java.util.TimerTask;

import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;

public class PriceInputDialog {
    public Activity activity;
    public View dialogView;
    public LayoutInflater inflater;
    /**
     * Fetched once here; both buttons reach it through getInputMethodManager to hide the keyboard.
     */
    public final InputMethodManager inputMethodManager;
    /**
     * Static and mutable, so a change applies to the decimal limit of every dialog.
     */
    public static int DECIMAL_DIGITS = 2;
    public PriceCallback listener;

    public PriceInputDialog(Activity activity, LayoutInflater inflater, PriceCallback listener) {
        this.activity = activity;
        this.inflater = inflater;
        ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
        this.listener = listener;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * A price of 0 leaves the field empty; isFirst also shows the price-limit view.
     */
    public void showPriceDialog(float price, boolean isFirst) {
        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialogView = inflater.inflate(R.layout.dialog_second_hand_want_price_edit, null);
        final EditText editText = (EditText) dialogView.findViewById(R.id.price);
        if (isFirst) {
            dialogView.findViewById(R.id.price_limit).setVisibility(View.VISIBLE);
        }
        // Runs 500 ms later, after dialog.show() at the end of this method has put the dialog on
        // screen, then focuses the field and shows the keyboard.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                ViewUtils.setSoftInputHidden(editText, activity, false);
            }
        }, 500);
        if (price == 0.0f) {
            editText.setText(null);
        } else {
            editText.setText(StringUtils.formatFloat(price));
        }
        // Places the cursor after any prefilled text.
        editText.setSelection(editText.getText().toString().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts extra decimals. "12.345" has the dot at index 2 and 6-1-2 = 3 digits after
                // it, which is above 2, so it becomes subSequence(0, 5) = "12.34". setText
                // re-enters this method, but the shorter text passes the check.
                if (s.toString().contains(".")) { // 控制小数部分的输入
                    if (s.length() - 1 - s.toString().indexOf(".")
                            > getDecimalDigits()) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + getDecimalDigits() + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) { //输入.-->> 0.
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero may only be followed by a dot. In "05" the character at index 1
                // is "5", so the text drops back to "0" with the cursor at 1, while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialogView.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Empty or non-numeric text fails to parse and gets the same toast as a
                // non-positive value such as "0.". Each early return calls the exit hook so the
                // click tracking stays paired.
                double price = 0;
                try {
                    price = Double.parseDouble(editText.getText().toString());
                } catch (Exception e) {
                    ToastUtils2.showResource(activity, R.string.order_price_failed);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (price <= 0) {
                    ToastUtils2.showResource(activity, R.string.order_price_failed);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The listener runs before the keyboard is hidden and the dialog is dismissed.
                if (listener != null) {
                    listener.onPriceConfirmed(price);
                }
                // The keyboard is hidden while the field still has its window, whatever its state.
                getInputMethodManager(PriceInputDialog.this).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Cancel closes the dialog without calling the listener.
        dialogView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getInputMethodManager(PriceInputDialog.this).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        activity.getWindowManager().getDefaultDisplay();
        // Dims and fades the activity's own window, not the dialog's; the dismiss listener
        // restores the alpha.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        p.alpha = (float) 0.7;
        activity.getWindow().setAttributes(p);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        // Consumes the down event of the back key, so back never closes the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                    return true;
                return false;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The Handler binds to the looper of the thread running onDismiss and restores
                // full opacity 300 ms after the dialog goes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
                        p.alpha = 1;
                        activity.getWindow().setAttributes(p);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Read by the text watcher on every change, so it always sees the current DECIMAL_DIGITS.
     */
    public static int getDecimalDigits() {
        return DECIMAL_DIGITS;

    }

    public static InputMethodManager getInputMethodManager(PriceInputDialog p) {
        return p.inputMethodManager;
    }

    public interface PriceCallback {
        void onPriceConfirmed(double price);
    }

}
