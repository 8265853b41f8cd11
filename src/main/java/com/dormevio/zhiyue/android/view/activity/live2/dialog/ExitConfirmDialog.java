/*
 * Confirmation dialog with the views R.id.iv_close, btn_wait_audience and tv_confirm_close_room.
 * It registers itself as the click handler for all three. Only the confirm text reaches the
 * OwnerMenuListener, and every click ends by dismissing the dialog. show keeps BaseDialog's
 * centering and then fixes the window at 246 by 224 dp.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 主播关闭直播的确认框
 */
@NBSInstrumented
public class ExitConfirmDialog extends BaseDialog implements View.OnClickListener{
    private static final String TAG = "f";
    private ImageView closeButton;
    private Button waitAudienceButton;
    private TextView confirmCloseText;
    private OwnerMenuListener confirmListener;

    public ExitConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void initView(View view) {
        // findViewById on the dialog works here because BaseDialog.onCreate calls setContentView
        // before initView.
        closeButton = (ImageView) findViewById(R.id.iv_close);
        waitAudienceButton = (Button)findViewById(R.id.btn_wait_audience);
        confirmCloseText = (TextView) findViewById(R.id.tv_confirm_close_room);
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(this);
        waitAudienceButton.setOnClickListener(this);
        confirmCloseText.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        if(getWindow() == null) return;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtils.dp2px(getContext(), 246f);
        layoutParams.height = DisplayUtils.dp2px(getContext(), 224f);
        getWindow().setAttributes(layoutParams);

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The close icon and wait button have no case, so they only reach the dismiss below.
        switch (view.getId()) {
            case R.id.tv_confirm_close_room:
                if (confirmListener != null) {
                    confirmListener.onConfirmClose();
                }
                break;
        }
        // Dismissing comes after the listener call, so onConfirmClose runs while the dialog is
        // still showing.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The listener is read at click time, so it can be set before or after show; with none set,
     * confirming only dismisses.
     */
    public void setOnConfirmListener(OwnerMenuListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_close_room;
    }

    public interface OwnerMenuListener {
        void onConfirmClose();
    }
}
