/*
 * Declares the typed view holder for the pickup point search screen. It keeps the top bar, a
 * search view, a refresh container wrapping a recycler view, and a hint text. Two abstract setters
 * accept Boolean flags for the empty page and the hint, and a subclass turns these into view
 * visibility.
 */
package order.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.buserorder.ui.widget.PickupPointSearchView;

public abstract class PickupPointSearchBinding extends ViewDataBinding {
    /**
     * Last value given to setEmptyVisible in the implementation in this package; it may be null.
     */
    public Boolean emptyVisibleFlag;

    public final TextView hintText;
    public Boolean hintVisibleFlag;

    public final SmartRefreshLayout smartRefresh;
    public final RecyclerView rvPickupPointList;

    public final PickupPointSearchView searchView;

    public final CommonTopBarView topBar;

    /**
     * The hint text is passed in like the other views, while the empty page view is kept only by
     * the subclass.
     */
    public PickupPointSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, CommonTopBarView topBar, SmartRefreshLayout smartRefresh, RecyclerView rvPickupPointList, PickupPointSearchView searchView, TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topBar = topBar;
        this.smartRefresh = smartRefresh;
        this.rvPickupPointList = rvPickupPointList;
        this.searchView = searchView;
        this.hintText = hintText;
    }

    public abstract void setEmptyVisible(Boolean emptyVisible);
    public abstract void setHintVisible(Boolean hintVisible);
}
