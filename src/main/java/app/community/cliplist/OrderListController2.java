/*
 * Wraps a LoadMoreListView of order items for a card renderer. The constructor inflates the list
 * and builds a ShopListAdapter; setData7 or updateMetas later pushes an OrderItemMetas page into
 * both. applyMetas is the shared step: it stores the page, fills the adapter, reattaches
 * refreshListener and picks the footer through resetFooter. Gestures go to the ArticleStampFactory
 * callback: reaching the list end calls callback.onPause, and a pull calls
 * callback.setVisibleToUser(false). loadState is the shared busy flag; onRefreshComplete clears
 * it, and load-more is refused while it is set.
 */
package app.community.cliplist;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.image.cache.ImageWorker;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.order.shop.ShopListAdapter;
import app.ui.widget.ArticleRecommendHelper;
import app.util.AppLogger;
import app.util.LayoutConstants;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class OrderListController2 {

    public final MainMeta meta;
    public final CardRenderer parent;
    public final ArticleStampFactory callback;
    public final BooleanFlag loadState;
    public final LoadMoreListView listView;
    public final ShopListAdapter adapter;
    public final ViewGroup container;

    /**
     * Last page handed to applyMetas. It is null until setData7 or updateMetas runs, and getMetas
     * reads it back.
     */
    public OrderItemMetas metas;

    public OrderListController2(CardRenderer parent, MainMeta meta, ArticleStampFactory callback, BooleanFlag loadState, ViewGroup container) {
        super();
        this.parent = parent;
        this.meta = meta;
        this.callback = callback;
        this.loadState = loadState;
        this.container = container;

        // Inflated with a null parent, so the view gets no layout params here; setData7 supplies
        // MATCH_PARENT_PARAMS when it adds the view to container.
        this.listView = (LoadMoreListView) parent.getInflater().inflate(R.layout.main_list, null);
        // Starts with an empty list, which setItems in applyMetas later replaces.
        this.adapter = new ShopListAdapter(new ArrayList<OrderItemMeta>(0), meta.getClipId(), false, true, (Activity) parent.getContext(), parent.getAdapter(), null, 0);

        // Created once and captured by the scroll listener, so every onScroll event reaches the
        // same helper.
        final ArticleRecommendHelper recomHelper = new ArticleRecommendHelper(parent.getContext(), container);

        this.listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests are paused while the finger drags or the list flings, and resumed
                // once it settles, so Glide does not load images for rows that only pass by.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性滑动状态
                        Glide.with((Activity) parent.getContext()).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        Glide.with((Activity) parent.getContext()).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://正在滚动
                        Glide.with((Activity) parent.getContext()).pauseRequests();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                recomHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

    }

    /**
     * Empties the renderer's adapter and recycles images held by list rows before emptying this
     * adapter. With clearMeta true the list stays in place and shows its no-data footer. With
     * false the list is taken out of container, and setData7 must run to put it back.
     */
    public void clear(boolean clearMeta) {
        parent.getAdapter().clear();
        ImageWorker.recycleImages(this.listView);

        adapter.clear();

        if (clearMeta)
            resetFooter(new ArrayList<OrderItemMeta>(), false);
        else {
            container.destroyDrawingCache();
            container.removeAllViews();
        }

    }

    /**
     * Chooses one footer state. A null or empty list gives setNoData, a non-empty list without
     * more pages gives setNoMoreData, and otherwise setMore installs a load callback. Example: 12
     * items with hasMore true reach setMore, while 12 items with hasMore false reach
     * setNoMoreData.
     */
    public final void resetFooter(List<OrderItemMeta> items, boolean hasMore) {
        AppLogger.logVerbose("OrderListViewController", "resetFooter");
        if (items != null) {
            if (items.size() == 0) {
                AppLogger.logVerbose("OrderListViewController", "resetFooter setNoData() 0");
                listView.setNoData();
            } else if (!hasMore) {
                AppLogger.logVerbose("OrderListViewController", "resetFooter setNoMoreData()");
                listView.setNoMoreData();
            } else {
                AppLogger.logVerbose("OrderListViewController", "resetFooter setMore()");
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {

                    @Override
                    public boolean onLoadMore() {
                        // Refuses a page while loadState is set or the list is already loading or
                        // refreshing, so this callback starts at most one request at a time;
                        // returning false reports that nothing was started.
                        if (loadState.isSet() || listView.isLoadingMore() || listView.isRefreshing())
                            return false;

                        // On ProductListController this hook requests the next page.
                        callback.onPause();
                        return true;
                    }
                });
            }
        } else {
            AppLogger.logVerbose("OrderListViewController", "resetFooter setNoData() 1");
            listView.setNoData();
        }
    }

    public OrderItemMetas getMetas() {
        return metas;
    }

    public boolean isRefreshing() {
        return listView.isRefreshing();
    }

    public boolean hasMore() {
        return listView.isLoadingMore();
    }

    /**
     * A pull that arrives while listView.isRefreshing() holds only closes the refresh. Otherwise the reload
     * goes through callback.setVisibleToUser(false).
     */
    public PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            if (listView.isRefreshing())
                onRefreshComplete();
            else
                callback.setVisibleToUser(false);
        }
    };

    /**
     * When reset is true and the page holds items, the inner list jumps back to row 0; a page with
     * zero items keeps the scroll position. metas must be non-null, since applyMetas reads its
     * items.
     */
    public void updateMetas(OrderItemMetas metas, boolean hasMore, boolean reset) {
        AppLogger.logVerbose("OrderListViewController", "notifyDataSetChanged(, , )");

        applyMetas(metas, hasMore);
        adapter.notifyDataSetChanged();

        if (reset && metas.size() > 0) {
            ListView listView = (ListView) this.listView.getListView();
            listView.setSelection(0);
        }
    }

    public void resetFooterFromAdapter() {
        resetFooter(adapter.getItems(), adapter.isEditable());
    }

    /**
     * Clears loadState so onLoadMore accepts requests again. It also reattaches refreshListener,
     * which pauseRefresh may have removed.
     */
    public void onRefreshComplete() {
        AppLogger.logVerbose("OrderListViewController", "onRefreshComplete");
        loadState.setFlag(false);
        listView.onRefreshComplete();
        listView.setOnRefreshListener(refreshListener);
    }

    /**
     * setItems runs before resetFooter, so the adapter already holds the page when the footer
     * state is chosen.
     */
    public final void applyMetas(OrderItemMetas metas, boolean hasMore) {
        this.metas = metas;
        adapter.setItems(metas.getItems(), hasMore);
        listView.setOnRefreshListener(refreshListener);

        resetFooter(metas.getItems(), hasMore);
    }

    /**
     * The second argument is passed on as hasMore. The adapter is set only after applyMetas fills
     * it, and container is emptied before listView is added, so the list ends up as its only
     * child.
     */
    public void setData7(OrderItemMetas metas, boolean resetFooter) {
        AppLogger.logVerbose("OrderListViewController", "setData()");

        applyMetas(metas, resetFooter);
        listView.setAdapter(adapter);

        container.destroyDrawingCache();
        container.removeAllViews();
        container.addView(listView, LayoutConstants.MATCH_PARENT_PARAMS);

    }

    public void showLoading() {
        listView.setLoadingData();
    }

    public void showRefreshing() {
        AppLogger.logVerbose("OrderListViewController", "setRefreshing");
        listView.setRefreshing();
    }

    /**
     * Detaches refreshListener before showing the refresh state, so a pull cannot start a reload
     * in the meantime; onRefreshComplete or applyMetas reattaches it.
     */
    public void pauseRefresh() {
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
        showRefreshing();
    }

}
