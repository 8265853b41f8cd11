/*
 * Loads a portal region list into a pull-to-refresh, load-more list view and reports each result
 * to a RegionListListener. The constructor wires the refresh and scroll listeners and starts the
 * first load. Each load goes through PortalRegionTasks with a new RegionListLoadCallback: onBegin
 * swaps the content view for the loading view, and onResult swaps them back, stores the regions
 * and ends any refresh. The tenant flag, read once from user prefs for the app id, decides whether
 * the region code is sent and whether load-more is enabled.
 */
package app.region.list;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.task.PortalRegionTasks;
import com.bumptech.glide.Glide;

public class RegionListController {
	public final LoadMoreListView listView;
	public View contentView;
	public final PortalRegionTasks tasks;
	public final View loadingView;
	public PortalRegions regions = null;
	public final String regionId;
	public String regionCode;
	public final RegionListListener listener;

	public RegionListController(ZhiyueModel model, ZhiyueApplication app,
			LoadMoreListView listView, View contentView, View loadingView,
			String regionId, String regionCode, RegionListListener listener) {
		this.listView = listView;
		this.contentView = contentView;
		this.loadingView = loadingView;
		this.tasks = new PortalRegionTasks(model, app);
		this.listener = listener;
		this.regionId = regionId;
		this.regionCode = regionCode;
		// Computed once here and captured by the refresh listener, so a change in prefs after
		// construction does not affect later loads.
		final boolean tenant = app.getUserPrefs().isTenantApp(app.getAppId());

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// while data is still loading, the pull-to-refresh ends at once
				if (isListAtTop())
					completeRefreshNow();
				else
					loadData(tenant);

			}
		});

		// Pauses Glide requests during touch scroll and fling and resumes them at idle; each cast
		// requires the list view's context to be an Activity.
		listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					Glide.with(
							(Activity) RegionListController.this.listView
									.getContext()).pauseRequests();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					Glide.with(
							(Activity) RegionListController.this.listView
									.getContext()).resumeRequests();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					Glide.with(
							(Activity) RegionListController.this.listView
									.getContext()).pauseRequests();
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});

		loadData(tenant);
	}

	public final void completeRefreshNow() {
		finishRefresh();
	}

	public final boolean isListAtTop() {
		return listView.isLoadingData();
	}

	/**
	 * True while the pull-to-refresh is active; finishRefresh checks it so onRefreshComplete is
	 * only called during a refresh.
	 */
	public final boolean isListAtBottom() {
		return listView.isRefreshing();
	}

	public void loadData(boolean tenant) {

		// Non-tenant apps send an empty region code, so only the region id narrows their request.
		if (tenant)
			tasks.refreshRegions(regionId, regionCode,
					new RegionListLoadCallback(), tenant);
		else
			tasks.refreshRegions(regionId, "", new RegionListLoadCallback(),
					tenant);

	}

	/**
	 * Called after each successful load with the tenant flag, so only tenant apps get load-more.
	 * Each load-more passes the last loaded regions, and it is refused with false while a load or
	 * refresh is running.
	 */
	public final void setLoadMoreEnabled(boolean enabled) {
		if (!enabled)
			listView.setNoMoreData();
		else
			listView.setMore(new LoadMoreListView.LoadMoreCallback() {
				@Override
				public boolean onLoadMore() {
					if (isListAtTop() || isListAtBottom())
						return false;

					tasks.loadMoreRegions(regionId, regionCode, regions,
							new RegionListLoadCallback());

					return true;
				}
			});
	}

	public final void finishRefresh() {
		if (isListAtBottom())
			listView.onRefreshComplete();
	}

	public class RegionListLoadCallback implements PortalRegionTasks.LoadListener {

		@Override
		public void onResult(Exception ex, PortalRegions result,
				int direction, boolean tenant) {

			// An error leaves the stored regions and the load-more state unchanged; only the
			// message reaches the listener.
			if (ex != null) {
				listener.onError(ex.getMessage());
			} else {
				listener.onLoaded(result, tenant);
				regions = result;
				setLoadMoreEnabled(tenant);
			}

			// Runs on both the error and the success path, so the refresh indicator and loading
			// view are cleared once a result arrives.
			finishRefresh();

			if (loadingView != null)
				loadingView.setVisibility(View.GONE);

			if (contentView != null) {
				contentView.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onBegin() {
			// Marks the list as loading before the request runs; isListAtTop reads the list's
			// loading state to refuse load-more and to cut a pull-to-refresh short.
			listView.setLoadingData();
			if (contentView != null) {
				contentView.setVisibility(View.GONE);
			}
			if (loadingView != null)
				loadingView.setVisibility(View.VISIBLE);

		}

	}

	public interface RegionListListener {
		void onLoaded(PortalRegions regions, boolean tenant);

		void onError(String error);
	}

}
