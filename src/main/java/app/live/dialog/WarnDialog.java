/*
 * Shows a bottom warning sheet with a message and a confirm button, reporting confirmation through
 * a Callback. With autoDismiss set, show schedules the dialog itself as a Runnable on a Handler
 * for 3000 ms. Tapping confirm removes that pending run, so the timer does not call back after a
 * tap.
 */
package app.live.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.DensityUtils;

@NBSInstrumented
public class WarnDialog extends LiveBaseDialog implements View.OnClickListener, Runnable {

    public final boolean autoDismiss;
    public TextView titleView;
    public TextView contentView;
    public Button confirmBtn;
    public String title;
    public String message;
    public final Callback callback;
    public final Handler handler;

    public WarnDialog(Context context, boolean autoDismiss, String msg, Callback callback) {
        super(context);
        this.autoDismiss = autoDismiss;
        this.message = msg;
        this.callback = callback;
        // The no-argument Handler binds to the looper of the constructing thread, so the dialog
        // must be built on a thread that has a looper.
        handler = new Handler();
    }

    @Override
    public void setListeners() {
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void bindViews(View view) {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        confirmBtn = (Button) findViewById(R.id.btn_confirm);

        // An empty or null title or message leaves the text from the layout in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_confirm) {
            handler.removeCallbacks(this);
            if (callback != null) {
                // The tap reports autoDismiss, so with auto mode on, the callback sees true on a
                // tap, the same as on the timeout.
                callback.onConfirm(autoDismiss);
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // fired by the handler when the delay ends
    @Override
    public void run() {
        if (callback != null) {
            callback.onConfirm(true);
        }
    }

    @Override
    public void show() {
        super.show();
        // With no window the method returns before sizing and before the timer is posted, so no
        // timeout fires.
        if (getWindow() == null) {
            return;
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtils.dp2px(getContext(), 227);
        window.setAttributes(lp);
        if (autoDismiss) {
            handler.postDelayed(this, 3000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_warn;
    }

    public interface Callback {
        void onConfirm(boolean isAuto);
    }
}
