/*
 * Binds a list of shop beans to rows inflated from store_management_item, and StoreViewHolder
 * fills in each row. Every bind gives the row an edit listener that opens EditStoreActivity with
 * that shop's fields as extras. setData replaces the list and refreshes the view. Until setData is
 * called, getItemCount reports 0, so RecyclerView never asks onBindViewHolder for a row.
 */
package app.career;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.shenghuoquan.bmanagercenter.R;
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetShopListBean;
import com.wellatro.shenghuoquan.bmanagercenter.ui.store.EditStoreActivity;

import java.util.ArrayList;

import i.h0.h.b.i.c.store.StoreViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class StoreAdapter extends RecyclerView.Adapter<StoreViewHolder> {
    /**
     * Used both to inflate rows and to start the edit activity.
     */
    public final Context context;

    public StoreAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ArrayList<GetShopListBean> arrayList = this.shops;
        // A null list makes the call fail with an uninitialized-property exception named "data"
        // and no row is bound.
        if (arrayList != null) {
            Object obj = arrayList.get(position);
            Intrinsics.checkNotNullExpressionValue(obj, "data[position]");
            GetShopListBean getShopListBean=(GetShopListBean)obj;
            holder.bindData(getShopListBean, position);
            // A new listener is built on each bind and captures the bean at this position, so the
            // extras come from the shop shown at bind time.
            holder.setListener(new OnEditClickListener() {
                @Override
                public void onEdit() {
                    Intent intent = new Intent(context, EditStoreActivity.class);
                    intent.putExtra("shop_name", getShopListBean.getShop_name());
                    intent.putExtra("shop_id", getShopListBean.getShop_id());
                    intent.putExtra("sub_shop_id", getShopListBean.getSub_shop_id());
                    intent.putExtra("address", getShopListBean.getAddress());
                    intent.putExtra("phone", getShopListBean.getPhone());
                    intent.putExtra("latitude", getShopListBean.getLatitude());
                    intent.putExtra("longitude", getShopListBean.getLongitude());
                    // Marks for the edit screen that it was opened from this list.
                    intent.putExtra("from", "fromEditStore");
                    context.startActivity(intent);
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("data");
        throw null;
    }
    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.store_management_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new StoreViewHolder(view);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        ArrayList<GetShopListBean> arrayList = this.shops;
        // With no data set yet, the list is shown as empty instead of failing.
        if (arrayList == null) {
            return 0;
        }
        if (arrayList != null) {
            count = arrayList.size();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("data");
            throw null;
        }
        return count;
    }

    /**
     * Holds the caller's list as given, with no copy, and stays null until setData is called.
     */
    public ArrayList<GetShopListBean> shops;

    public final void setData(ArrayList<GetShopListBean> arrayList) {
        // A null argument throws right away, so shops never goes back to null once set.
        Intrinsics.checkNotNullParameter(arrayList, "it");
        this.shops = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Implemented inline in onBindViewHolder to open the edit screen for one shop.
     */
    public interface OnEditClickListener {
        void onEdit();
    }
}
