/*
 * Controls a pull-to-refresh, load-more order list, loading pages through OrderTasks and handing
 * results to an OrderListView. The constructor installs the listeners and immediately requests the
 * first page. Each load gets its own OrderListLoadCallback, which shows the loading view on begin
 * and, on result, reports the error or shows the items, keeps them in lastMetas as the load-more
 * cursor and updates the load-more trigger.
 */
package app.order.shop;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.task.OrderTasks;
import com.bumptech.glide.Glide;

/**
 * @Description: 订单列表展示控制器
 * @Package: app.order.shop
 */

public class OrderListPresenter {

    public final LoadMoreListView listView;

    public final View loadingView;

	public final OrderTasks orderService ;

    public final OrderListView view;

    /**
     * Null until the first successful load, which is also when the load-more trigger is first
     * installed.
     */
    public OrderItemMetas lastMetas = null;

	public interface OrderListView {
		void showError(String reason);
		void showItems(OrderItemMetas metas, boolean isRefresh);
	}

	public class OrderListLoadCallback implements OrderTasks.ItemListCallback {

		/**
		 * Set only by loadPage; callbacks made for load-more keep false, so showItems gets
		 * isRefresh false for them.
		 */
		private boolean refresh = false;

		@Override
		public void onResult(Exception e, OrderItemMetas metas, int type, boolean hasMore) {
			if (e != null) {
				// 显示错误
				view.showError(e.getMessage());
			} else {
				// 展示订单列表
				view.showItems(metas, refresh);
				lastMetas = metas;
                updateHasMore(hasMore);
			}
			// Runs after errors and successes alike, so the load-more footer and loading view are
			// cleared after every result.
			stopLoadMore();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onBegin() {
			loadingView.setVisibility(View.VISIBLE);
		}
	}


	public OrderListPresenter(ZhiyueModel zhiyueModel, LoadMoreListView listView, View loadingView, OrderListView view) {
		this.listView = listView;
		this.loadingView = loadingView;
		this.orderService = new OrderTasks(zhiyueModel);
		this.view = view;
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A refresh gesture while the list already reports refreshing goes to stopRefresh
				// instead of starting a second load.
				if (!isListRefreshing()) {
					loadPage(true);
				} else {
					stopRefresh();
				}
			}
		});

		listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Glide requests pause while the list is touch-scrolled (1) or flinging
						// (2) and resume when idle; the cast requires the list's context to be an
						// Activity.
						Glide.with((Activity) OrderListPresenter.this.listView.getContext()).resumeRequests();
						break;
					case 1:
						Glide.with((Activity) OrderListPresenter.this.listView.getContext()).pauseRequests();
						break;
					case 2:
						Glide.with((Activity) OrderListPresenter.this.listView.getContext()).pauseRequests();
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		// The first page is requested during construction, with isRefresh false.
		loadPage(false);
	}

    public final void stopRefresh() {
        stopLoadMore();
    }

    public final boolean isListRefreshing() {
        return listView.isRefreshing();
    }

    public final void stopLoadMore() {
        if (isListLoadingMore()) {
            listView.onLoadMoreComplete();
        }
    }

    public final boolean isListLoadingMore() {
        return listView.isLoadingMore();
    }

    public void loadPage(boolean isRefresh) {
        OrderListLoadCallback callback = new OrderListLoadCallback();
        callback.refresh = isRefresh;
        this.orderService.loadNewDefinedItems(callback, isRefresh);
    }

    public final void updateHasMore(boolean hasMore) {
        if (!hasMore) {
            listView.setNoMoreData();
        } else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    // Returns true only when a request was started; during a refresh or another
                    // load-more it sends nothing and returns false.
                    if (!isRefreshingFor(OrderListPresenter.this) && !isLoadingMoreFor(OrderListPresenter.this)) {
                        orderService.loadMoreDefinedItems(
                                lastMetas, new OrderListLoadCallback());
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    private static boolean isRefreshingFor(OrderListPresenter presenter) {
        return presenter.isListRefreshing();
    }

    private static boolean isLoadingMoreFor(OrderListPresenter presenter) {
        return presenter.isListLoadingMore();
    }
}
