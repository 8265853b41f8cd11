/*
 * Inflates a layout holding a LoadMoreListView, places it in the caller's container and binds
 * SpItemList contents through an SpMapListAdapter. Pull-to-refresh and the load-more footer call
 * back into parentController, as setVisibleToUser(false) and onPause, while the shared BooleanFlag
 * and the list's own refreshing and loading state block overlapping requests. resetFooter picks
 * the footer from the item count and a flag. Scroll events pause or resume image requests and are
 * also passed to a recommend helper, and the lifecycle hooks forward to the adapter's map methods.
 */
package app.community.cliplist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.slidingmenu.lib.SlidingMenu;

import app.image.cache.ImageWorker;
import app.image.request.ImageRequestManager;
import app.velvalin.home.SpMapListAdapter;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.ui.widget.ArticleRecommendHelper;
import app.util.AppLogger;
import app.util.LayoutConstants;

public class SpListViewImpl implements SpListView {

	private final CardRenderer host;
	private final MainMeta meta;
	private final ArticleStampFactory parentController;
	/**
	 * Shared flag: while it is set, load-more is refused, and onRefreshComplete clears it.
	 */
	private final BooleanFlag callback;
	
	/**
	 * Owned by the caller; setData9 and clear(false) remove all its children, and setData9 then
	 * adds only rootView back.
	 */
	private ViewGroup container;
	
	private LoadMoreListView listView;
	private SpMapListAdapter adapter;
	
	private View rootView;

	public SpListViewImpl(SlidingMenu slidingMenu, CardRenderer host, MainMeta meta, ArticleStampFactory controller, BooleanFlag callback, ViewGroup container, Bundle savedState, int scrollPosition) {
		super();
		this.host = host;
		this.meta = meta;
		this.parentController = controller;
		this.callback = callback;
		this.container = container;

		// Inflated without a parent so it can be added to the container here and re-added later by
		// setData9.
		rootView = host.getInflater().inflate(R.layout.sp_shop_list, null);
		
		listView = (LoadMoreListView) rootView
				.findViewById(R.id.main_list);
		container.addView(rootView);

		// The adapter is not attached to listView here; setData9 attaches it.
		adapter = new SpMapListAdapter((Activity)host.getContext(), meta.getClipId(), null, meta.needHeader, host.getInflater(), slidingMenu, savedState, null, scrollPosition);
		final ArticleRecommendHelper recommendHelper = new ArticleRecommendHelper(host.getContext(), container);
		
		listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

			// Image requests are paused while the list moves and resumed once it stops
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The host context must be an Activity, or each of these casts throws
					// ClassCastException.
					Activity activity = (Activity)host.getContext();
					ImageRequestManager.with(activity).resumeRequests();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					Activity activity1 = (Activity)host.getContext();
					ImageRequestManager.with(activity1).pauseRequests();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					Activity activity2 = (Activity)host.getContext();
					ImageRequestManager.with(activity2).pauseRequests();
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				recommendHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	@Override
	public void setData9(SpItemList cardLink, boolean more) {
		AppLogger.logVerbose("SpLoadMoreListViewController", "setData()");
		// Items and footer are bound before the adapter is attached, so the list shows the new
		// data on its first layout.
		bindList(cardLink, more);
		listView.setAdapter(adapter);
		container.destroyDrawingCache();
		container.removeAllViews();
		container.addView(rootView, LayoutConstants.LAYOUT_PARAMS);
	}

	@Override
	public void updateData(SpItemList cardLink, boolean more, boolean scrollToTop) {
		AppLogger.logVerbose("SpLoadMoreListViewController", "notifyDataSetChanged(, , )");
		bindList(cardLink, more);
		adapter.notifyDataSetChanged();
		// Jumps to the top only when the new list has items.
		if (scrollToTop && cardLink.size() > 0)
			listView.getRefreshableView().setSelection(0);
	}

	@Override
	public void refreshFooter(boolean hasMore) {
		// Uses every item already in the adapter, so the footer reflects the whole list, not just
		// the last page.
		List<SpItem> alreadyItems = adapter.getItemList();
		resetFooter(alreadyItems, !hasMore);
	}

	@Override
	public void clear(boolean recycleCards) {
		// Clears the host's adapter as well and recycles the list's image views before the items
		// are dropped.
		host.getAdapter().clear();
		ImageWorker.recycleViewTree(listView);
		adapter.clearItems();
		
		// With true the views stay attached and an empty list gives the no-data footer; with false
		// the container is emptied until setData9 rebuilds it.
		if (recycleCards) {
			resetFooter(new ArrayList<SpItem>(), false);
		} else {
			container.destroyDrawingCache();
			container.removeAllViews();
		}
	}

	@Override
	public boolean isRefreshing() {
		return listView.isRefreshing();
	}

	@Override
	public boolean isLoadingMore() {
		return listView.isLoadingMore();
	}

	@Override
	public void showRefreshing() {
		AppLogger.logVerbose("SpLoadMoreListViewController", "setRefreshing");
		listView.setRefreshing();
	}

	@Override
	public void onRefreshComplete() {
		AppLogger.logVerbose("SpLoadMoreListViewController", "onRefreshComplete");
		callback.setFlag(false);
		listView.onRefreshComplete();
		// The refresh listener is registered again after each completed refresh.
		listView.setOnRefreshListener(refreshListener);
	}

	/**
	 * Null or empty items give setNoData, a non-empty list with emptyFooter false gives
	 * setNoMoreData, and otherwise a load-more callback is installed; for example, 3 items with
	 * emptyFooter true install it.
	 */
	private void resetFooter(List<SpItem> alreadyItems, boolean emptyFooter) {
		AppLogger.logVerbose("SpLoadMoreListViewController", "resetFooter");
		if (alreadyItems != null)
			if (alreadyItems.size() == 0) {
				AppLogger.logVerbose("SpLoadMoreListViewController", "resetFooter setNoData() 0");
				listView.setNoData();
			} else if (!emptyFooter) {
				AppLogger.logVerbose("SpLoadMoreListViewController", "resetFooter setNoMoreData()");
				listView.setNoMoreData();
			} else {
				AppLogger.logVerbose("SpLoadMoreListViewController", "resetFooter setMore()");
				listView.setMore(new LoadMoreListView.LoadMoreCallback() {
					@Override
					public boolean onLoadMore() {
						// Returns false without requesting while the flag is set or the list is
						// busy; otherwise parentController.onPause fetches the next page and true
						// is returned.
						if (callback.isSet()
								|| listView.isLoadingMore()
								|| listView.isRefreshing()) {
							return false;
						} else {
							parentController.onPause();
						}
						return true;
					}
				});
			}
		else {
			AppLogger.logVerbose("SpLoadMoreListViewController", "resetFooter setNoData() 1");
			listView.setNoData();
		}
	}

	/**
	 * The refresh listener is registered again on every bind, and the footer is computed from the
	 * same item list given to the adapter.
	 */
	private void bindList(SpItemList spItemList, boolean hasMore) {
		adapter.setItems(spItemList.getItems());
		listView.setOnRefreshListener(refreshListener);
		resetFooter(spItemList.getItems(), hasMore);
	}

	/**
	 * Starts a non-manual refresh through the presenter unless the list already reports
	 * refreshing, in which case the refresh is ended instead.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!listView.isRefreshing())
				parentController.setVisibleToUser(false);
			else
				onRefreshComplete();

		}
	};
	
	
	/**
	 * This hook and the three below only forward to the matching map call on the adapter.
	 */
	@Override
	public void onDestroy() {
		if (adapter != null)
			adapter.releaseMap();
	}

	@Override
	public void onPause() {
		if (adapter != null)
			adapter.pauseMap();
	}

	@Override
	public void onResume() {
		if (adapter != null)
			adapter.resumeMap();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (adapter != null)
			adapter.saveMapState(outState);
	}
}
