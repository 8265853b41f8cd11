/*
 * A centered dialog 246 by 199 dp showing the dialog_live_be_kicked layout, with a close icon and
 * an OK button that both just dismiss it. It keeps its own reference to the context for sizing in
 * show.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class JoinResultDialog extends BaseDialog implements View.OnClickListener{

    /**
     * The same context passed to BaseDialog, which holds its own private copy.
     */
    private final Context mContext;
    private ImageView closeButton;
    private Button confirmButton;

    public JoinResultDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void initView(View view) {
        // Lookups go through the dialog because setContentView has already run in
        // BaseDialog.onCreate.
        closeButton = (ImageView) findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.btn_ok);
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is not examined; both buttons take this path.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtils.dp2px(mContext, 246f);
        layoutParams.height = DisplayUtils.dp2px(mContext, 199f);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_be_kicked;
    }
}
