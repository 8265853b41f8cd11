/*
 * Adapts a list of OrderItemMeta to shop rows. Each row is inflated with a ShopItemHolder as its
 * tag and rebound on every getView through bindItem, with a statistics stamp chosen by the
 * vipCenter flag. Items can be added, replaced, removed by position or id, or cleared, and null
 * entries are dropped on the way in.
 */
package app.order.shop;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;

import app.image.cache.ImageRequestManager;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {

    public Activity activity;
    public Fragment fragment;
    public boolean vipCenter;
    public ImageRequestManager imageLoader;
    public boolean editable;
    /**
     * Starts empty and receives only non-null items, through addItems.
     */
    public List<OrderItemMeta> items = new ArrayList<>(0);
    public String source;
    public LayoutInflater inflater;
    public ProgressBar progressBar;

    public ShopListAdapter(List<OrderItemMeta> items, String source, boolean vipCenter,
            boolean editable, Activity activity, ImageRequestManager imageLoader,
            ProgressBar progressBar, int action) {
        // addItems touches only the list, so it can run before the other fields are assigned.
        addItems(items);
        this.editable = editable;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.source = source;
        this.vipCenter = vipCenter;
        this.progressBar = progressBar;
    }

    public ShopListAdapter(List<OrderItemMeta> items, String source, boolean vipCenter,
            boolean editable, Fragment fragment, ImageRequestManager imageLoader,
            ProgressBar progressBar, int action) {
        // The fragment must already be attached, since its activity supplies the inflater. The
        // fragment field is set after delegation, so bindItem opens shops through the fragment.
        this(items, source, vipCenter, editable, fragment.getActivity(), imageLoader, progressBar, action);
        this.fragment = fragment;
    }

    public final void addItems(List<OrderItemMeta> items) {
        if (items != null && items.size() > 0) {
            for (OrderItemMeta item : items) {
                if (item != null)
                    this.items.add(item);
            }
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final View createItemView() {
        View vi = inflater.inflate(R.layout.shop_list_item, null);
        vi.setTag(new ShopItemHolder(vi));
        return vi;
    }

    public List<OrderItemMeta> getItems() {
        return items;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException from List.remove.
     */
    public void removeAt(int pos) {
        items.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose id equals itemId. Every item before the match must have a
     * non-null id, since equals is called on it.
     */
    public void removeItem(String itemId) {
        OrderItemMeta item;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.getItemId().equals(itemId)) {
                removeAt(i);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are removed.
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        final OrderItemMeta m = items.get(pos);

        View vi = view;
        // A recycled view without a holder tag is replaced rather than reused, because the cast
        // below needs the tag.
        if (vi == null || vi.getTag() == null) {
            vi = createItemView();
        }

        ShopItemHolder holder = (ShopItemHolder) vi.getTag();

        ViewArticleCommiter.ViewArticleStamp stamp;
        // vipCenter both picks the stamp and is passed as logClick, so only VIP-center lists log
        // clicks.
        if (vipCenter) {
            stamp = ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.VIPCENTER_OTHER,
                    m.getItemId(), 0, ViewArticleCommiter.CatType.SHOP);
        } else {
            stamp = ViewArticleCommiter.clipStamp(source, m.getItemId(),
                    0, ViewArticleCommiter.CatType.SHOP);
        }
        holder.bindItem(m, activity, fragment, vipCenter, imageLoader, stamp);
        return vi;
    }

    public void setItems(List<OrderItemMeta> items, boolean editable) {
        // The old list is replaced, not cleared, so a list returned earlier by getItems no longer
        // tracks the adapter.
        this.items = new ArrayList<>(0);
        addItems(items);
        this.editable = editable;
        notifyDataSetChanged();
    }
}
