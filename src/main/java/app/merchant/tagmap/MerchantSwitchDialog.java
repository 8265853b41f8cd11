/*
 * Shows the merchant's life accounts in a list dialog pinned near the top of the screen and lets
 * the user switch the current one. The adapter gets the current id, the list, and this dialog as
 * its click listener. A row click notifies the optional ItemSelectListener, stores the chosen id
 * in LifeAccountManager and closes the dialog. A tap on the root view outside a row only closes
 * it. show() first calls the base show, then resizes and positions the window.
 */
package app.merchant.tagmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseDialog;
import app.ui.binding.DialogMerchantSwitchBinding;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.bcommon.bean.LifeAccountItemBean;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.adapter.MerchantSwitchAdapter;
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager;
import com.wellatro.utils.DensityUtil;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 选择生活号 dialog
 */
@NBSInstrumented
public final class MerchantSwitchDialog extends BaseDialog<DialogMerchantSwitchBinding> implements MerchantSwitchAdapter.MerchantClickListener, View.OnClickListener {
    public final String curLifeAccountId;
    public final List<LifeAccountItemBean.Response> accountList;

    /**
     * May be null; with no listener the notification is skipped, but the stored id still changes.
     */
    public final ItemSelectListener listener;

    /**
     * The list reference is kept as given and handed to the adapter in initData.
     */
    public MerchantSwitchDialog(@NotNull Context context, @NotNull String curLifeAccountId, @NotNull List<LifeAccountItemBean.Response> data, ItemSelectListener listener) {
        super(context, R.style.merchant_switch_dialog);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(curLifeAccountId, "curLifeAccountId");
        Intrinsics.checkNotNullParameter(data, "data");
        this.curLifeAccountId = curLifeAccountId;
        this.accountList = data;
        this.listener = listener;
    }

    @Override
    public void onItemClick(@NotNull View view, int position, @NotNull LifeAccountItemBean.Response data) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(data, "data");
        if (this.listener != null) {
            // The listener runs before the selected id is written to LifeAccountManager and before
            // the dialog is dismissed.
            this.listener.onAccountSelected(data);
        }
        LifeAccountManager.INSTANCE.setLifeAccountId(data.getLife_account_id());
        this.dismiss();
    }

    @Override
    public void initView() {
        // Clicks on the root that no row consumes go to onClick, which dismisses the dialog.
        getBinding().getRoot().setOnClickListener(this);
    }

    @Override
    public void initData() {
        RecyclerView layoutTarget = ((DialogMerchantSwitchBinding) this.getBinding()).rvLifeAccount;
        Intrinsics.checkNotNullExpressionValue(layoutTarget, "viewBinding.rvLifeAccount");
        layoutTarget.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(getContext())));
        RecyclerView adapterTarget = ((DialogMerchantSwitchBinding) this.getBinding()).rvLifeAccount;
        Intrinsics.checkNotNullExpressionValue(adapterTarget, "viewBinding.rvLifeAccount");
        // The adapter gets the current id along with the list, and this dialog as listener, so row
        // taps reach onItemClick.
        adapterTarget.setAdapter(new MerchantSwitchAdapter(this.curLifeAccountId, this.accountList, this));
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between stacked
        // rows.
        DividerItemDecoration divider = new DividerItemDecoration(this.getContext(), 1);
        Drawable divider2 = ContextCompat.getDrawable(this.getContext(), R.drawable.shape_recycler_view_item_divider);
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        if (divider2 != null) {
            divider.setDrawable(divider2);
        }
        ((DialogMerchantSwitchBinding) this.getBinding()).rvLifeAccount.addItemDecoration((RecyclerView.ItemDecoration) divider);
    }

    @NotNull
    @Override
    public DialogMerchantSwitchBinding createBinding() {
        DialogMerchantSwitchBinding binding = DialogMerchantSwitchBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "DialogMerchantSwitchBind\u2026g.inflate(layoutInflater)");
        return binding;
    }

    @Override
    public void onClick(View v) {
        // The dismiss is wrapped by the instrumentation enter and exit calls.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void show() {
        // The base show runs before the window is adjusted, and each adjustment is skipped when
        // there is no window.
        super.show();
        Window window = this.getWindow();
        if (window != null) {
            // Gravity.TOP, so the dialog hangs from the top edge.
            window.setGravity(Gravity.TOP);
        }

        Window currentWindow = this.getWindow();
        WindowManager.LayoutParams attributes;
        if (currentWindow != null) {
            attributes = currentWindow.getAttributes();
        } else {
            attributes = null;
        }

        if (attributes != null) {
            // MATCH_PARENT, so the dialog spans the full screen width.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        if (attributes != null) {
            // Height is the full screen height and is not reduced by the 44dp top offset set
            // below.
            attributes.height = DensityUtil.getScreenHeight();
        }

        if (attributes != null) {
            // With top gravity, y moves the dialog 44dp down from the top, converted to pixels for
            // the screen density.
            attributes.y = DensityUtil.dp2px(44.0F);
        }

        currentWindow = this.getWindow();
        if (currentWindow != null) {
            // The edited attributes take effect only through this call, so the width, height and
            // offset changes depend on it.
            currentWindow.setAttributes(attributes);
        }

    }

    /**
     * Callback that receives the account row the user tapped in the dialog.
     */
    public interface ItemSelectListener {
         void onAccountSelected(@NotNull LifeAccountItemBean.Response account);
    }
}
