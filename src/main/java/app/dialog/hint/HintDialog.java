/*
 * Shows a modal message dialog with one or two option buttons and reports the tapped button to a
 * Listener. The constructor stores the text, options and listener. initView wires both buttons to
 * this click handler, initData fills in the text and button labels from options, and show then
 * resizes the window. Text colors must be set before initData runs, because it is the only place
 * that applies them.
 */
package app.dialog.hint;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.wellatro.bcommon.R;
import com.wellatro.bcommon.bean.HintOptionBean;
import com.wellatro.utils.DensityUtil;

import app.base.BaseDialog;
import app.databinding.HintDialogBinding;

import java.util.ArrayList;

/**
 * 提示弹窗
 */
public final class HintDialog extends BaseDialog<HintDialogBinding> implements View.OnClickListener {

    public final String content;
    public final ArrayList<HintOptionBean> options;
    public final Listener listener;
    public int leftTextColor;
    public int rightTextColor;

    public HintDialog(Context context, String content, ArrayList<HintOptionBean> options, Listener listener) {
        super(context);
        // Both buttons start in the resolved #333333 text color.
        this.leftTextColor = this.rightTextColor = ContextCompat.getColor(context, R.color.color_333333);
        this.content = content;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        getBinding().btnLeft.setOnClickListener(this);
        getBinding().btnRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getBinding().tvContent.setText(content);
        // One option goes on the right button, and the left button and its divider are hidden. Two
        // options go left then right. Any other count leaves the labels as the layout defines
        // them.
        switch (options.size()) {
            case 1:
                getBinding().btnRight.setText(options.get(0).getOption());
                getBinding().btnLeft.setVisibility(View.GONE);
                getBinding().viewVerticalDivider.setVisibility(View.GONE);
                getBinding().btnRight.setTextColor(rightTextColor);
                break;
            case 2:
                getBinding().btnLeft.setText(options.get(0).getOption());
                getBinding().btnRight.setText(options.get(1).getOption());
                getBinding().btnLeft.setTextColor(leftTextColor);
                getBinding().btnRight.setTextColor(rightTextColor);
                break;
        }
    }

    @Override
    public HintDialogBinding createBinding() {
        return HintDialogBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.btn_left) {
            if (listener != null) listener.onLeftClick();
        } else if (v != null && v.getId() == R.id.btn_right) {
            if (listener != null) listener.onRightClick();
        }
        // Runs after any click, whether or not a listener is set, so the listener callback always
        // comes before the dialog closes.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = null;
        if (getWindow() != null) {
            attributes = getWindow().getAttributes();
        }
        if (attributes != null) {
            // Applied after super.show(): the width is fixed at 269 dp, converted to pixels by
            // DensityUtil, and the height wraps the content.
            attributes.width = DensityUtil.dp2px(269);
        }
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (getWindow() != null) {
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * 设置右边文本颜色
     */
    public HintDialog setRightTextColor(int rightTextColor) {
        // Returns this so calls can be chained.
        this.rightTextColor = rightTextColor;
        return this;
    }

    public interface Listener {

        void onLeftClick();

        void onRightClick();
    }
}
