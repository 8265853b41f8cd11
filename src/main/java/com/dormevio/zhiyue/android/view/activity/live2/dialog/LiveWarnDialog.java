/*
 * Bottom warning dialog with a content text and one confirm button. Tapping confirm cancels any
 * pending auto-confirm, reports onConfirm with the autoConfirm flag and dismisses. When the dialog
 * is built with auto set, show posts this dialog as a Runnable on its Handler, which reports
 * onConfirm(true) after 3000 ms.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LiveWarnDialog extends BaseDialog implements View.OnClickListener, Runnable {
    private WarnConfirmListener listener;
    private TextView titleView;
    private String mTitle;
    private TextView contentView;
    private String mContent;
    private Button mBtnConfirm;
    private final boolean autoConfirm;
    /**
     * Created in the constructor, so posted callbacks run on the looper of the thread that built
     * the dialog.
     */
    private final Handler mHandler;

    public LiveWarnDialog(Context context, boolean auto, String content, WarnConfirmListener listener) {
        super(context);
        autoConfirm = auto;
        mContent = content;
        this.listener = listener;
        mHandler = new Handler();
    }

    @Override
    public void initView(View view) {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        // An empty or null title or content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mContent)) {
            contentView.setText(mContent);
        }
    }

    @Override
    public void initListener() {
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_confirm) {
            // Removing the pending run first stops a manual confirm and the timed confirm from
            // both reporting.
            mHandler.removeCallbacks(this);
            if (listener != null) {
                listener.onConfirm(autoConfirm);
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void show() {
        super.show();
        // With no window there is nothing to size, and the auto-confirm timer is not started
        // either.
        if (getWindow() == null) {
            return;
        }
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dp2px(getContext(), 227);
        window.setAttributes(params);
        if (autoConfirm) {
            mHandler.postDelayed(this, 3000);
        }
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onConfirm(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_warn;
    }

    public interface WarnConfirmListener {
        void onConfirm(boolean auto);
    }
}
