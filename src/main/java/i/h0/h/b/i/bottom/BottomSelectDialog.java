/*
 * A bottom sheet that lists items of type T in a vertical RecyclerView with custom dividers, plus
 * a cancel button. The dialog registers itself as the adapter's selection listener. When an item
 * is tapped, it dismisses itself and then passes the tap on to the caller's listener. show()
 * places the sheet at the bottom at full width, with a height that wraps its content so it grows
 * with the number of items.
 */
package i.h0.h.b.i.bottom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.adapter.BottomSelectAdapter;
import com.wellatro.shenghuoquan.bmanagercenter.bean.BottomSelectBean;

import org.jetbrains.annotations.NotNull;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.base.BaseDialog;

import app.ui.binding.DialogBottomSelectBinding;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;

@NBSInstrumented
public final class BottomSelectDialog<T extends BottomSelectBean> extends BaseDialog<DialogBottomSelectBinding> implements View.OnClickListener, BottomSelectAdapter.ItemSelectListener<T> {
    /**
     * May be null; a selection still closes the dialog, but nothing is passed on.
     */
    public final BottomSelectAdapter.ItemSelectListener<T> listener;
    /**
     * Handed to the adapter as given; the dialog does not read or change it.
     */
    public final ArrayList<T> items;

    public BottomSelectDialog(@NotNull Context context, BottomSelectAdapter.ItemSelectListener<T> listener, ArrayList<T> items) {
        super(context);
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void initView() {
        getBinding().tvCancel.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getBinding().rvSelectItems.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Passes this rather than listener, so every selection goes through onItemSelected below
        // and closes the dialog first.
        getBinding().rvSelectItems.setAdapter(new BottomSelectAdapter<>(items, this));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        // If the divider drawable cannot be loaded, DividerItemDecoration keeps its default theme
        // divider.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_recycler_view_item_divider);
        if (drawable != null) {
            decoration.setDrawable(drawable);
        }
        // Each call to initData adds another decoration, so calling it twice would draw the
        // dividers twice.
        getBinding().rvSelectItems.addItemDecoration(decoration);
    }

    @NotNull
    @Override
    public DialogBottomSelectBinding createBinding() {
        return DialogBottomSelectBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onItemSelected(@NotNull View view, int position, @NotNull T data) {
        // The dialog closes before the caller receives the adapter's view, position and item.
        dismiss();
        if (listener != null) {
            listener.onItemSelected(view, position, data);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Cancel only dismisses the dialog; the listener is not told about it.
        if (v != null && v.getId() == R.id.tv_cancel) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams attrs = null;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            attrs = dialogWindow.getAttributes();
        }
        if (attrs != null) {
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (attrs != null) {
            // Unlike a fixed height, WRAP_CONTENT lets the window size itself to the list and the
            // cancel button.
            attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (dialogWindow != null) {
            dialogWindow.setAttributes(attrs);
        }
    }
}
