/*
 * Row holder for the shop list. bindData fills in the shop name, phone and address from a
 * GetShopListBean. A click anywhere on the row calls onEdit on the listener given to setListener.
 * The click handler reads the listener only at click time, so setListener can be called after
 * construction, as long as it is called before the first click.
 */
package i.h0.h.b.i.c.store;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetShopListBean;

import app.career.StoreAdapter;

public final class StoreViewHolder extends RecyclerView.ViewHolder {
    /**
     * Null until setListener is called; a click before then calls onEdit on null and throws a
     * NullPointerException.
     */
    public StoreAdapter.OnEditClickListener listener;

    public StoreViewHolder(@NonNull View itemView) {
        super(itemView);
        // Registered once here rather than in bindData, so rebinding a recycled holder does not
        // add more handlers.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                requireListener(StoreViewHolder.this).onEdit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public final void bindData(GetShopListBean data,int position) {
        // The views are looked up with findViewById on every bind rather than cached.
        TextView title =  itemView.findViewById(R.id.store_name);
        TextView phone = itemView.findViewById(R.id.store_phone);
        TextView tvAddress = itemView.findViewById(R.id.store_address);
        title.setText(data.getShop_name());
        phone.setText(data.getPhone());
        tvAddress.setText(data.getAddress());
    }

    /**
     * Replaces any earlier listener; the row click always uses the most recent one.
     */
    public final void setListener(StoreAdapter.OnEditClickListener deleteListener) {
        this.listener = deleteListener;
    }

    /**
     * Returns the field as it is, with no null check, so the caller receives null if no listener
     * has been set.
     */
    public static final StoreAdapter.OnEditClickListener requireListener(StoreViewHolder holder) {
        return holder.listener;
    }
}
