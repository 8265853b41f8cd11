/*
 * A bottom-anchored hint dialog whose text, colours and button action all follow the integer type.
 * Type 1 shows an upgrade prompt, type 2 shows a rejected-application warning, and any other value
 * leaves the inflated layout unchanged and makes the button do nothing. The single button, tvNext,
 * sends clicks to onUpgrade or onModify on the listener, chosen by the same type. show() then pins
 * the window to the bottom edge at full width and a fixed 84 dp height.
 */
package i.h0.h.b.i.bottom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.utils.DensityUtil;

import org.jetbrains.annotations.NotNull;

import app.base.BaseDialog;

import app.ui.binding.DialogMerchantCenterBottomHintBinding;

@NBSInstrumented
public final class AuthHintDialog extends BaseDialog<DialogMerchantCenterBottomHintBinding> implements View.OnClickListener {
    /**
     * Drives both the switch in initData and the switch in onClick, so a value other than 1 or 2
     * gives a default-looking dialog with an inert button.
     */
    public final int type;
    /**
     * May be null; onClick checks it before each call, so a null listener only makes the button do
     * nothing.
     */
    public final AuthDialogListener listener;


    public AuthHintDialog(@NotNull Context context, int type, AuthDialogListener listener) {
        super(context, R.style.merchant_center_bottom_hint_dialog);
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void initView() {
        // Only tvNext is wired to this dialog, so onClick only ever needs to handle that id.
        getBinding().tvNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Each case sets the root background, both texts and the button style together, so the
        // banner and the button always match one another.
        switch (type) {
            case 1:
                getBinding().getRoot().setBackgroundResource(R.drawable.shape_bg_bottom_hint);
                getBinding().tvContent.setText(getContext().getResources().getString(R.string.upgrade_auth));
                getBinding().tvSubContent.setText(getContext().getResources().getString(R.string.auth_merchant_description));
                getBinding().tvNext.setBackgroundResource(R.drawable.shape_bg_common_btn);
                getBinding().tvNext.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFFFF));
                getBinding().tvNext.setText(getContext().getResources().getString(R.string.immediate_upgrade));
                break;
            case 2:
                getBinding().getRoot().setBackgroundResource(R.drawable.shape_bg_bottom_warn);
                getBinding().tvContent.setText(getContext().getResources().getString(R.string.auth_apply_reject));
                getBinding().tvSubContent.setText(getContext().getResources().getString(R.string.apply_auth_merchant_description));
                getBinding().tvNext.setBackgroundResource(R.drawable.shape_bg_modify_auth_btn);
                getBinding().tvNext.setTextColor(getContext().getResources().getColor(R.color.color_FFFF3A3A));
                getBinding().tvNext.setText(getContext().getResources().getString(R.string.modify_auth));
                break;
            // No changes are made here, so the defaults from the layout file stay visible.
            default:
                break;
        }

    }

    @NonNull
    @NotNull
    @Override
    public DialogMerchantCenterBottomHintBinding createBinding() {
        return DialogMerchantCenterBottomHintBinding.inflate(getLayoutInflater());
    }

    public final int getType() {
        return this.type;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The id check ignores any other view that might be given this dialog as its click
        // listener.
        if (v != null && v.getId() == R.id.tv_next) {
            // The same type values as initData pick the callback, so the button text shown always
            // matches the action it triggers.
            switch (type) {
                case 1:
                    if (listener != null) {
                        listener.onUpgrade();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onModify();
                    }
                    break;
                default:
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void show() {
        // The window attributes are adjusted after super.show(), so they apply to the window that
        // is already on screen.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        // The window is fetched again and null-checked at each step; if it is null, the dialog
        // keeps its default size and position.
        WindowManager.LayoutParams attrs = null;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            attrs = dialogWindow.getAttributes();
        }
        if (attrs != null) {
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (attrs != null) {
            // The fixed 84 dp is converted to pixels, so the bar keeps the same physical height on
            // any screen density.
            attrs.height = DensityUtil.dp2px(84);
        }
        if (dialogWindow != null) {
            dialogWindow.setAttributes(attrs);
        }
    }

    /**
     * One callback per supported type: onUpgrade for type 1 and onModify for type 2.
     */
    public interface AuthDialogListener {
        void onUpgrade();

        void onModify();
    }
}
