/*
 * Supplies the paged order-detail list with row holders. createHolder looks up each row's views
 * once by id and keeps them in an OrderDetailViewHolder. The item renderer passed to the
 * constructor can then fill a row without searching it again. Loading, paging and list handling
 * are all passed to PagedListController through the constructor.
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

/**
 * Inside this class the simple name OrderDetailDataMeta refers to the class's own type parameter,
 * so the superclass's element type has to be written fully qualified.
 */
public class OrderDetailAdapter<OrderDetailDataMeta> extends
		PagedListController<com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailDataMeta> {
    public OrderDetailAdapter(Activity activity, int layoutId,
                              LoadMoreListView listView,
                              View progressBar,
                              GenericListController.ItemRenderer itemRenderer,
                              PagedListController.PagedDataListener dataListener) {
        super(activity, layoutId, listView, progressBar, itemRenderer, dataListener);
	}

	@Override
    public GenericListController.ListItemHolder createHolder(View itemView) {
        OrderDetailViewHolder holder = new OrderDetailViewHolder();

        // Each lookup yields null if the row layout lacks that id, and a view of a different type
        // fails its cast.
        holder.portraitView = (RoundImageView) itemView.findViewById(R.id.riv_isol_portrait);
        holder.nameView = (TextView) itemView.findViewById(R.id.tv_isol_name);
        holder.statusView = (TextView) itemView.findViewById(R.id.tv_isol_status);
        holder.bigPortraitView = (RoundImageView) itemView.findViewById(R.id.riv_isol_portrait_big);
        holder.descView = (TextView) itemView.findViewById(R.id.tv_isol_desc);
        holder.moneyView = (TextView) itemView.findViewById(R.id.tv_isol_money);
        holder.actionView = itemView.findViewById(R.id.ll_isol_action);
        holder.cancelButton = (Button) itemView.findViewById(R.id.bt_isol_cancle);
        holder.payButton = (Button) itemView.findViewById(R.id.bt_isol_pay);
        holder.refundStatusView = (TextView) itemView.findViewById(R.id.tv_isol_refund_status);
        return holder;
    }

	/**
	 * Holds one row's views. It is an inner, non-static class, so every instance is tied to the
	 * adapter that created it.
	 */
	public class OrderDetailViewHolder extends GenericListController.ListItemHolder {
        public RoundImageView portraitView;
        public TextView nameView;
        public TextView statusView;
        public RoundImageView bigPortraitView;
        public TextView descView;
        public TextView moneyView;
        public View actionView;
        public Button cancelButton;
        public Button payButton;
        public TextView refundStatusView;
	}
}
