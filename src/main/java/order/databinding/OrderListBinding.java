/*
 * Declares the typed view holder for the order list screen. The constructor keeps eight views: a
 * toolbar with a title, a row holding the all and refunded tabs, a refresh container wrapping a
 * recycler view, and an empty page view. No binding variables are declared, so list data is set on
 * these views by the code that uses the binding.
 */
package order.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellatro.bcommon.widget.CommonEmptyPageView;

public abstract class OrderListBinding extends ViewDataBinding {
    public final LinearLayout llAllRefund;

    public final Toolbar orderListToolbar;

    public final CommonEmptyPageView emptyView;

    public final RecyclerView rvOrderList;

    public final SmartRefreshLayout smartRefresh;

    public final TextView tvOrderAll;

    public final TextView tvRefunded;

    public final TextView tvTitle;

    /**
     * Stores the already located views in final fields; the subclass decides which array slot
     * feeds each parameter.
     */
    public OrderListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llAllRefund, Toolbar orderListToolbar, CommonEmptyPageView emptyView, RecyclerView rvOrderList, SmartRefreshLayout smartRefresh, TextView tvOrderAll,
                            TextView tvRefunded, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llAllRefund = llAllRefund;
        this.orderListToolbar = orderListToolbar;
        this.emptyView = emptyView;
        this.rvOrderList = rvOrderList;
        this.smartRefresh = smartRefresh;
        this.tvOrderAll = tvOrderAll;
        this.tvRefunded = tvRefunded;
        this.tvTitle = tvTitle;
    }
}
