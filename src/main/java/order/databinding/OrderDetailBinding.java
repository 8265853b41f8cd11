/*
 * Declares the typed view holder for the order detail screen. The constructor keeps seven views in
 * public final fields: the top bar, a refresh container, a status view and the pickup point,
 * consignee, commodity and order info views. No binding variables are declared here, so the
 * screen's code updates these widgets directly.
 */
package order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OderStatusView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderCommodityInfoView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderConsigneeInfoView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderInfoView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.OrderPickupPointInfoView;

public abstract class OrderDetailBinding extends ViewDataBinding {
    public final CommonTopBarView topBar;

    public final OrderCommodityInfoView commodityInfoView;

    public final OrderConsigneeInfoView consigneeInfoView;

    public final OrderInfoView orderInfoView;

    public final OrderPickupPointInfoView pickupPointInfoView;

    public final SmartRefreshLayout refreshLayout;

    public final OderStatusView statusView;

    /**
     * Each view is passed in already looked up by the subclass; this constructor only stores the
     * references and hands the first three values to ViewDataBinding.
     */
    public OrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonTopBarView topBar, OrderCommodityInfoView commodityInfoView, OrderConsigneeInfoView consigneeInfoView, OrderInfoView orderInfoView, OrderPickupPointInfoView pickupPointInfoView, SmartRefreshLayout refreshLayout, OderStatusView statusView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBar = topBar;
        this.commodityInfoView = commodityInfoView;
        this.consigneeInfoView = consigneeInfoView;
        this.orderInfoView = orderInfoView;
        this.pickupPointInfoView = pickupPointInfoView;
        this.refreshLayout = refreshLayout;
        this.statusView = statusView;
    }
}
