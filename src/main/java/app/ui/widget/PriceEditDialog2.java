/*
 * Builds and shows a full-screen dialog where the user picks one of three price modes: a typed
 * price, the discuss option, or free. It reports the choice through PriceSelectListener.
 * showPriceDialog wires a TextWatcher that keeps the typed amount well-formed, three mutually
 * exclusive checkboxes whose rows act as their tap targets, a delayed keyboard request, and
 * confirm and cancel buttons. The activity window is set to 0.7 alpha while the dialog is up and
 * restored after dismissal. The constructor only caches collaborators, so showPriceDialog can be
 * called again and builds a fresh dialog each time.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.util.ToastUtils2;
import app.util.ViewUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds only the collaborators shared by every dialog it shows; all per-dialog state lives in
 * final locals captured by the listeners inside showPriceDialog.
 */
public class PriceEditDialog2 {
    public Activity activity;
    private LayoutInflater inflater;
    public PriceSelectListener listener;
    /**
     * Looked up once here and used by the confirm and cancel buttons to close the keyboard through
     * the price field's window token.
     */
    private final InputMethodManager inputMethodManager;


    /**
     * The activity's Application must be a ZhiyueApplication, since the cast throws
     * ClassCastException otherwise.
     */
    public PriceEditDialog2(Activity activity, LayoutInflater inflater, PriceSelectListener listener) {
        this.activity = activity;
        this.inflater = inflater;
        ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
        this.listener = listener;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Free mode reports (0.0, true) and discuss mode reports (0.0, false). Price mode reports the
     * parsed amount, which the confirm handler only passes on when it is above zero, with false.
     */
    public interface PriceSelectListener {
        void onPriceSelected(double price, boolean free);
    }


    /**
     * Each call inflates a new layout and a new Dialog. The dialog opens in price mode with an
     * empty field.
     */
    public void showPriceDialog(float InitPrice, boolean free) {
        final Dialog dialog = new Dialog(activity, R.style.common_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View convertView = inflater.inflate(R.layout.dialog_second_hand_price_edit, null);
        final EditText priceInput = (EditText) convertView.findViewById(R.id.price);
        final CheckBox priceCheck = (CheckBox) convertView.findViewById(R.id.cb_dshpe_price);
        final CheckBox discussCheck = (CheckBox) convertView.findViewById(R.id.cb_dshpe_price_discuss);
        final CheckBox freeCheck = (CheckBox) convertView.findViewById(R.id.cb_dshpe_price_free);
        final LinearLayout priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_dshpe_price);
        final LinearLayout discussLayout = (LinearLayout) convertView.findViewById(R.id.ll_dshpe_price_discuss);
        final LinearLayout freeLayout = (LinearLayout) convertView.findViewById(R.id.ll_dshpe_price_free);
        //控制输入框的格式，包括0的处理，小数点位数格式
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Keeps at most two digits after the point. For "12.345", length 6 minus 1
                    // minus point index 2 gives 3, so the text is cut to the first 2 + 2 + 1 = 5
                    // characters, "12.34", and the cursor moves to the end.
                    if ((s.length() - 1 - s.toString().indexOf(".")) > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        priceInput.setText(s);
                        priceInput.setSelection(s.length());
                    }
                }
                // A lone point becomes "0." with the cursor after it at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceInput.setText(s);
                    priceInput.setSelection(2);
                }

                // A leading zero may only be followed by a point. "05" is cut back to "0", while
                // "0.5" passes because its second character is the point.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceInput.setText(s.subSequence(0, 1));
                        priceInput.setSelection(1);
                        return;
                    }
                }
            }
        };
        priceInput.addTextChangedListener(textWatcher);
        //给整个 layout 设置监听，而非 CheckBox
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Checking the box fires the mutual-exclusion listener below, which performs the
                // actual mode switch.
                priceCheck.setChecked(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        discussLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                discussCheck.setChecked(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        freeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                freeCheck.setChecked(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //三个 CheckBox 的互斥操作
        CompoundButton.OnCheckedChangeListener priceCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition acts. The setChecked(false) calls on the other boxes
                // re-enter their listeners with false, and those listeners do nothing.
                if (isChecked) {
                    discussCheck.setChecked(false);
                    discussLayout.setClickable(true);
                    freeCheck.setChecked(false);
                    freeLayout.setClickable(true);
                    // The active row is made unclickable and the other two clickable, so only rows
                    // that would change the mode respond to taps.
                    priceLayout.setClickable(false);
                    // Entering price mode clears any "0" left by the other modes and moves focus
                    // to the field. setSoftInputHidden is called with false here and with true in
                    // the other two modes.
                    priceInput.setText("");
                    int position = priceInput.getText().toString().length();
                    priceInput.setSelection(position);
                    priceInput.setTextColor(activity.getResources().getColor(R.color.iOS7_f0__district));
                    priceInput.setFocusable(true);
                    priceInput.setFocusableInTouchMode(true);
                    priceInput.requestFocus();
                    ViewUtils.setSoftInputHidden(priceInput, activity, false);
                }
            }
        };
        CompoundButton.OnCheckedChangeListener discussCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    priceCheck.setChecked(false);
                    freeCheck.setChecked(false);
                    priceLayout.setClickable(true);
                    freeLayout.setClickable(true);
                    discussLayout.setClickable(false);
                    // Discuss mode fills the field with "0" in a different colour. The field's
                    // text is not read on confirm in this mode.
                    priceInput.setText("0");
                    priceInput.setTextColor(activity.getResources().getColor(R.color.iOS7_c__district));
                    ViewUtils.setSoftInputHidden(priceInput, activity, true);
                }
            }
        };
        CompoundButton.OnCheckedChangeListener freeCheckListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    discussCheck.setChecked(false);
                    priceCheck.setChecked(false);
                    discussLayout.setClickable(true);
                    priceLayout.setClickable(true);
                    freeLayout.setClickable(false);
                    // Same handling as discuss mode; the only difference shows on confirm, where
                    // free reports true.
                    priceInput.setText("0");
                    priceInput.setTextColor(activity.getResources().getColor(R.color.iOS7_c__district));
                    ViewUtils.setSoftInputHidden(priceInput, activity, true);
                }
            }
        };
        priceCheck.setOnCheckedChangeListener(priceCheckListener);
        discussCheck.setOnCheckedChangeListener(discussCheckListener);
        freeCheck.setOnCheckedChangeListener(freeCheckListener);
        //界面加载后出现输入法的处理
        final Handler showInputHandler = new Handler();
        final Runnable showInputTask = new Runnable() {
            @Override
            public void run() {
                priceInput.setFocusable(true);
                priceInput.setFocusableInTouchMode(true);
                priceInput.requestFocus();
                ViewUtils.setSoftInputHidden(priceInput, activity, false);
            }
        };
        // The 500 ms delay lets the dialog window attach before focus and the keyboard are
        // requested. The dismiss listener removes this task if the dialog closes first.
        showInputHandler.postDelayed(showInputTask, 500);


        //进入默认是价格
        priceCheck.setChecked(true);
        // Clears the field even when the box starts out checked in the layout, because
        // setChecked(true) on an already checked box fires no listener.
        priceInput.setText("");
        //后来处理逻辑
        convertView.findViewById(R.id.text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // With no listener, the dialog just closes and nothing is reported.
                if (listener == null) {
                    dialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The exclusive listeners keep one box checked, so normally exactly one branch
                // matches. If none is checked, the dialog just closes.
                if (freeCheck.isChecked()) {
                    listener.onPriceSelected(0.00, true);
                } else if (discussCheck.isChecked()) {
                    listener.onPriceSelected(0.00, false);
                } else if (priceCheck.isChecked()) {
                    double price;
                    // An empty or non-numeric field makes parseDouble throw. The toast is shown
                    // and the dialog stays open for correction.
                    try {
                        price = Double.parseDouble(priceInput.getText().toString());
                    } catch (Exception e) {
                        // 价格输入有问题
                        ToastUtils2.showResource(activity, R.string.order_price_failed);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Zero and negative amounts, such as "0" or "0.00", are refused the same way
                    // and keep the dialog open.
                    if (price <= 0) {
                        // 价格输入有问题
                        ToastUtils2.showResource(activity, R.string.order_price_failed);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    listener.onPriceSelected(price, false);
                    //通过它来隐藏软件盘
                    inputMethodManager.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        convertView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Cancel hides the keyboard and closes the dialog without calling the listener.
                inputMethodManager.hideSoftInputFromWindow(priceInput.getWindowToken(), 0);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // Dims the activity window itself behind the dialog; the dismiss listener sets alpha back
        // to 1.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7F;
        activity.getWindow().setAttributes(lp);
        dialog.setContentView(convertView);
        // Outside taps also close the dialog without reporting a choice; the dismiss listener
        // still runs.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the pending keyboard task so it cannot run after close, then restores full
                // opacity 300 ms later.
                showInputHandler.removeCallbacks(showInputTask);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                        lp.alpha = 1F;
                        activity.getWindow().setAttributes(lp);
                    }
                }, 300);
            }
        });
        dialog.show();
    }
}
