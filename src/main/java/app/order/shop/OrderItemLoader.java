/*
 * Drives a paged order list through OrderTasks: the constructor attaches pull-to-refresh and a
 * scroll listener, then requests the first page. Each result goes through OrderLoadCallback, which
 * hands it to the OrderListCallback and keeps it in items as the base for the next page.
 * updateLoadMoreState then picks no data, no more data or a load-more hook. The empty check needs
 * an adapter from setAdapter; while it is null, only hasMore decides.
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
 * 订单加载类
 */
public class OrderItemLoader {

	public final LoadMoreListView listView;

	public final View loadingView;

	public final OrderTasks loader;

	public final OrderListCallback listener;

	// 适配器
	public ShopListAdapter adapter;

	/**
	 * Latest successful result, passed back to loadMoreLikedItems for the next page; null until
	 * the first load succeeds.
	 */
	public OrderItemMetas items = null;

	public void setAdapter(ShopListAdapter adapter) {
		this.adapter = adapter;
	}
	// 加载回调
	public interface OrderListCallback {
		public void onItems(OrderItemMetas metas, boolean hasMore);

		public void onError(String message);
	}

	public final boolean isRefreshing() {
		return listView.isRefreshing();
	}

	public final boolean isLoadingMore() {
		return listView.isLoadingMore();
	}

	public OrderItemLoader(final ZhiyueModel model,
			LoadMoreListView listView, View loadingView,
			OrderListCallback listener) {
		this.listView = listView;
		this.loadingView = loadingView;
		this.loader = new OrderTasks(model);
		this.listener = listener;

		this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> pullToRefreshBase) {
				if (!isRefreshing()) {
					loadPage(true);
				} else {
					finishRefresh();
				}

			}
		});
		this.listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 空闲状态
					// Image requests resume when scrolling stops and pause during touch scrolling
					// and flings; the list's context must be an Activity for these casts.
					Glide.with((Activity) OrderItemLoader.this.listView
							.getContext()).resumeRequests();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动状态
					Glide.with((Activity) OrderItemLoader.this.listView
							.getContext()).pauseRequests();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滑行状态
					Glide.with((Activity) OrderItemLoader.this.listView
							.getContext()).pauseRequests();
					break;

				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		loadPage(false);
	}

	/**
	 * Both end the list's loading state, and only when it reports loading more.
	 */
	public final void finishRefresh() {
		finishLoadMore();
	}

	public final void finishLoadMore() {
		if (isLoadingMore()) {
			this.listView.onLoadComplete();
		}
	}

	public void loadPage(boolean isRefresh) {
		loader.loadNewLikedItems(new OrderLoadCallback(), isRefresh);
	}

	public final void updateLoadMoreState(boolean hasMore) {
		// An empty adapter wins over hasMore, so an empty result shows no data rather than no more
		// data.
		if (adapter != null && adapter.getItems().size() == 0) {
			listView.setNoData();
		} else if (!hasMore) {
			listView.setNoMoreData();
		} else {
			listView.setMore(new LoadMoreListView.LoadMoreCallback() {

				@Override
				public boolean onLoadMore() {
					// Skips the request while a refresh or another page is running.
					if (!isRefreshing() && !isLoadingMore()) {
						loader.loadMoreLikedItems(items, new OrderLoadCallback());
						return true;
					}
					return false;
				}
			});
		}
	}

	public class OrderLoadCallback implements OrderTasks.ItemListCallback {
		@Override
		public void onBegin() {
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onResult(Exception ex, OrderItemMetas metas,
				int lastDisplayIndex, boolean hasMore) {
			if (ex != null) {
				OrderItemLoader.this.listener.onError(ex.getMessage());
			} else {
				// onItems runs before updateLoadMoreState, so the empty check sees whatever the
				// listener put into the adapter.
				OrderItemLoader.this.listener.onItems(metas, hasMore);
				OrderItemLoader.this.items = metas;

				updateLoadMoreState(hasMore);
			}

			// Runs after success and error alike, as does hiding the loading view.
			finishLoadMore();

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		}
	}
}
