/*
 * Plugs a product row layout into PagedListController by supplying createHolder, which finds the
 * row's images, texts and buttons once and caches them in a ProductViewHolder. ProductMeta here is
 * the class's own type parameter, not an imported type.
 */
package app.feed.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.comment.GenericListController;
import app.comment.PagedListController;

public class ProductItemViewFactory<ProductMeta> extends PagedListController<ProductMeta> {

    /**
     * All arguments go unchanged to PagedListController.
     */
    public ProductItemViewFactory(Activity context, int resourceId, LoadMoreListView listView, View emptyView,
                                  GenericListController.ItemRenderer itemRenderer,
                                  PagedListController.PagedDataListener listener) {
        super(context, resourceId, listView, emptyView, itemRenderer, listener);
    }

    /**
     * Each lookup is by id inside convertView, and findViewById returns null for an id the row
     * layout lacks, so fields can be null with another layout. The buttons are only found here; no
     * click listeners are attached.
     */
    @Override
    public GenericListController.ListItemHolder createHolder(View convertView) {
        ProductViewHolder holder = new ProductViewHolder();
        holder.portrait = (RoundImageView) convertView.findViewById(R.id.riv_isi_portrait);
        holder.name = (TextView) convertView.findViewById(R.id.tv_isi_name);
        holder.status = (TextView) convertView.findViewById(R.id.tv_isi_status);

        holder.bigPortrait = (RoundImageView) convertView.findViewById(R.id.riv_isi_portrait_big);
        holder.desc = (TextView) convertView.findViewById(R.id.tv_isi_desc);
        holder.money = (TextView) convertView.findViewById(R.id.tv_isi_money);

        holder.actionLayout = convertView.findViewById(R.id.ll_isc_action);
        holder.cancelButton = (Button) convertView.findViewById(R.id.bt_isc_cancle);
        holder.orderButton = (Button) convertView.findViewById(R.id.bt_isc_order);
        holder.shareButton = (Button) convertView.findViewById(R.id.bt_isc_share);
        return holder;
    }

    /**
     * An inner class, so each holder keeps a reference to its factory.
     */
    public class ProductViewHolder extends GenericListController.ListItemHolder {
        public RoundImageView portrait;
        public TextView name;
        public TextView status;

        public RoundImageView bigPortrait;
        public TextView desc;
        public TextView money;

        public View actionLayout;
        public Button cancelButton;
        public Button orderButton;
        public Button shareButton;
    }
}
