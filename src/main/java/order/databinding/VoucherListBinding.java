/*
 * Declares the typed view holder for the voucher list screen, storing its top bar, recycler view
 * and empty page view.
 */
package order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.bcommon.widget.CommonEmptyPageView;
import com.wellatro.bcommon.widget.CommonTopBarView;

public abstract class VoucherListBinding extends ViewDataBinding {

    public final CommonEmptyPageView emptyView;

    public final RecyclerView voucherList;

    public final CommonTopBarView topBar;

    /**
     * The parameters arrive already resolved from the layout, and only the first three go to
     * ViewDataBinding.
     */
    public VoucherListBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonTopBarView topBar, CommonEmptyPageView emptyView, RecyclerView voucherList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBar = topBar;
        this.emptyView = emptyView;
        this.voucherList = voucherList;
    }
}
