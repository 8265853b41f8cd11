/*
 * A centered tip dialog 246 by 224 dp that shows the image resource and text passed to its
 * constructor. Both are applied in initView on creation, and there are no setters, so a TipDialog
 * shows only the content it was built with.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TipDialog extends BaseDialog implements View.OnClickListener{
    private static final String TAG = "g";
    private final Context mContext;
    private ImageView closeButton;
    private ImageView authImage;
    private TextView authTitleText;
    /**
     * Stored by the constructor and applied to the title view in initView.
     */
    private String authTip;
    private int imageResId;

    public TipDialog(Context context, String text, int imageResId) {
        super(context);
        this.mContext = context;
        this.authTip = text;
        this.imageResId = imageResId;
    }

    @Override
    public void initView(View view) {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        authImage = (ImageView) findViewById(R.id.live_auth_img);
        authTitleText = (TextView)findViewById(R.id.live_auth_title);
        authImage.setImageResource(imageResId);
        authTitleText.setText(authTip);
    }

    @Override
    public void initListener() {
        // Only the close icon gets a handler; the image and title are not clickable through this
        // dialog.
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Any click dismisses the dialog.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DisplayUtils.dp2px(mContext, 246f);
        layoutParams.height = DisplayUtils.dp2px(mContext, 224f);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_in_auth_tips;
    }

}
