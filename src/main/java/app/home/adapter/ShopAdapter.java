/*
 * Shows a list of shop entries, each row with an optional image, a title and the owner's address.
 * Tapping a row opens that shop through ShopRouter. The list given to the constructor is refilled
 * in place by replaceItems and emptied by clear, and every refresh releases all Jzvd players
 * before redrawing.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.userhome.ShopRouter;
import app.util.StringUtils;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    public Context context;
    public String tag = "HomePageShopAdapter";
    public List<OrderItemMeta> items;

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null argument leaves the list untouched; otherwise the contents are swapped and the list
     * redrawn.
     */
    public void replaceItems(List<OrderItemMeta> shops) {
        if (shops != null) {
            items.clear();
            items.addAll(shops);
            notifyDataSetChanged();
        }
    }

    /**
     * The list is kept by reference, so changes the caller makes to it show up after the next
     * refresh.
     */
    public ShopAdapter(Context context, List<OrderItemMeta> shops, boolean isMyself) {
        this.context = context;
        this.items = shops;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call; the recycled view passed in is overwritten, not
        // reused.
        view = LayoutInflater.from(context).inflate(R.layout.layout_multi_sell_list_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.msli_iv_sell_img);
        TextView nameTV = (TextView) view.findViewById(R.id.msli_tv_sell_name);
        TextView addressTV = (TextView) view.findViewById(R.id.msli_tv_sell_address);

        if (items != null && items.size() > 0) {

            final OrderItemMeta item = items.get(position);
            // Without an image id the image view is hidden and takes no space.
            if (StringUtils.hasText(item.getImageId())) {
                img.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageSmallPlaceholder(
                        item.getImageId(), img, ImageLoader2.getDefaultAvatarPlaceholder());
            } else {
                img.setVisibility(View.GONE);
            }
            nameTV.setText(item.getTitle());

                addressTV.setText(item.getOwner().getAddress());

                // The listener captures this row's item, so a tap opens the shop shown on that
                // row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        ShopRouter.openShop(context,
                                item);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Stops any Jzvd video playback before the list is redrawn.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }
}
