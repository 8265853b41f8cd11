/*
 * Loads, searches and selects portal regions on background tasks and reports results to listeners
 * or callbacks on the UI thread. Every request goes through the model's PortalRegionListManager,
 * and list loads and searches send the application's app id and a fixed page size. Refresh and
 * load-more share LoadTask, whose flags choose between starting a new list and extending one.
 * LoadTask and SearchTask both store any exception in a result object instead of throwing it. The
 * startup region comes from the local selection first and from the server second.
 */
package app.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.PortalRegionListManager;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.model.meta.region.PortalStartup;

import app.image.cache.BaseAsyncTask;

public class PortalRegionTasks {

	/**
	 * Page size sent as the string "30" with every list load and search.
	 */
	public static final String pageSize = String.valueOf(30);
	public final ZhiyueModel model;
	public final ZhiyueApplication application;

	public PortalRegionTasks(ZhiyueModel model, ZhiyueApplication application) {
		this.model = model;
		this.application = application;
	}

	/**
	 * A locally selected region wins and is returned at once; otherwise the region comes from
	 * portalStartup, and null reaches the callback when there is none or the call fails.
	 */
	public void loadStartupRegion(final RegionCallback callback) {
		new BaseAsyncTask<Void, Void, PortalRegion>() {

			@Override
			public PortalRegion doInBackground(Void... params) {
				{
					PortalRegion selectedRegion = model.getPortalRegionListManager().getSelectedRegionLocal();
					if (selectedRegion != null) {
						// Starts a separate task to fetch startup data; this task does not wait
						// for it.
						prefetchStartup();
						return selectedRegion;
					}
				}

				PortalRegion region = null;
				try {
					PortalStartup portalStartup = model.getPortalRegionListManager().portalStartup(null);
					if (portalStartup != null && portalStartup.getRegion() != null) {
						region = portalStartup.getRegion();
					}
				} catch (Exception ignored) {
				}
				return region;
			}

			@Override
			public void onPostExecute(PortalRegion portalRegion) {
				super.onPostExecute(portalRegion);
				if (callback != null) {
					callback.onRegionLoaded(portalRegion);
				}
			}
		}.execute();
	}

	/**
	 * Extends an existing list: refresh and clearCache are both false, so LoadTask takes the
	 * loadMore branch with lastRegions.
	 */
	public void loadMoreRegions(String keyword, String cityCode, PortalRegions lastRegions, LoadListener listener) {
		LoadTask loadMore = new LoadTask(keyword, cityCode, lastRegions, false, false);
		loadMore.setListener(listener);
		loadMore.execute();
	}

	/**
	 * Starts the list anew; lastRegions is null because the loadNew branch does not use it.
	 */
	public void refreshRegions(String keyword, String cityCode, LoadListener listener, boolean clearCache) {
		LoadTask loadNew = new LoadTask(keyword, cityCode, null, true, clearCache);
		loadNew.setListener(listener);
		loadNew.execute();
	}

	public interface LoadListener {
		void onBegin();

		void onResult(Exception error, PortalRegions regions, int count, boolean more);
	}

	public class LoadTask extends BaseAsyncTask<Void, Void, LoadResult> {

		public String keyword;
		public boolean refresh;
		public boolean clearCache;
		public LoadListener listener;
		public PortalRegions lastRegions;
		public String cityCode;

		public LoadTask(String keyword, String cityCode, PortalRegions lastRegions, boolean refresh, boolean clearCache) {
			this.keyword = keyword;
			this.lastRegions = lastRegions;
			this.refresh = refresh;
			this.clearCache = clearCache;
			this.cityCode = cityCode;
		}

		@Override
		public LoadResult doInBackground(Void... params) {
			LoadResult result = new LoadResult();
			try {
				if (refresh) {
					if (clearCache) {
						// Runs before loadNew, and only when the caller asked for a cleared cache.
						model.getPortalRegionListManager().clear();
					}
					PortalRegions resp = model.getPortalRegionListManager().loadNew(keyword, application.getAppId(), cityCode, pageSize);
					result.regions = resp;
					// count is the size of the returned page, or 0 when loadNew returns null.
					result.count = resp == null ? 0 : resp.size();
				} else {
					// Here count is whatever loadMore returns, and regions is the manager's item
					// list as read after the load.
					result.count = model.getPortalRegionListManager().loadMore(keyword, application.getAppId(), cityCode, lastRegions, pageSize);
					result.regions = model.getPortalRegionListManager().getItems();
				}
			} catch (Exception e) {
				// An exception leaves regions and count at whatever was set before it, possibly
				// null and 0, and is passed on to the listener as error.
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(LoadResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				// more is true only for a non-null list whose getLongNext() is above 0; null
				// regions, as after an early error, give false.
				boolean more = result.regions != null && result.regions.getLongNext() > 0;
				listener.onResult(result.error, result.regions, result.count, more);
			}
		}

		/**
		 * Must be called before execute: onBegin is fired only from onPreExecute, which runs
		 * during execute.
		 */
		public LoadTask setListener(LoadListener listener) {
			this.listener = listener;
			return this;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onBegin();
			}
		}
	}

	public class LoadResult {
		public Exception error;
		public PortalRegions regions;
		public int count;
	}

	public interface SearchListener {
		void onBegin();

		void onResult(Exception error, PortalRegions regions, int count, boolean more);
	}

	public void searchRegions(String keyword, String cityCode, String areaCode, String tag, SearchListener listener) {
		SearchTask search = new SearchTask(keyword, cityCode, areaCode, tag);
		search.setListener(listener);
		search.execute();
	}

	public class SearchTask extends BaseAsyncTask<Void, Void, SearchResult> {

		public String tag;
		public String keyword;
		public String cityCode;
		public String areaCode;
		public SearchListener listener;

		public SearchTask(String keyword, String cityCode, String areaCode, String tag) {
			this.keyword = keyword;
			this.cityCode = cityCode;
			this.areaCode = areaCode;
			this.tag = tag;
		}

		@Override
		public SearchResult doInBackground(Void... params) {
			SearchResult result = new SearchResult();
			try {
				// Arguments here go keyword, cityCode, app id, tag, page size, unlike loadNew's
				// keyword, app id, cityCode order.
				PortalRegions regions = model.getPortalRegionListManager().search(keyword, cityCode, application.getAppId(), tag, pageSize);
				result.regions = regions;
				result.count = regions == null ? 0 : regions.size();
			} catch (Exception e) {
				result.error = e;
			}
			return result;
		}

		@Override
		public void onPostExecute(SearchResult result) {
			super.onPostExecute(result);
			if (listener != null) {
				boolean more = result.regions != null && result.regions.getLongNext() > 0;
				listener.onResult(result.error, result.regions, result.count, more);
			}
		}

		public SearchTask setListener(SearchListener listener) {
			this.listener = listener;
			return this;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			if (listener != null) {
				listener.onBegin();
			}
		}
	}

	public class SearchResult {
		public Exception error;
		public PortalRegions regions;
		public int count;
	}

	public void setPortalRegion(final String regionId, final RegionCallback callback) {
		new BaseAsyncTask<Void, Void, PortalRegion>() {

			@Override
			public PortalRegion doInBackground(Void... params) {
				PortalRegionListManager portalRegionListManager = model.getPortalRegionListManager();
				try {
					// Any exception becomes a null region, so the callback sees null both for a
					// failure and for a null reply.
					return portalRegionListManager.portalSetRegion(regionId);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			public void onPostExecute(PortalRegion portalRegion) {
				super.onPostExecute(portalRegion);
				if (callback != null) {
					callback.onRegionLoaded(portalRegion);
				}
			}
		}.execute();
	}

	/**
	 * Fires portalStartup(null) and discards both the result and any exception; no callback is
	 * made.
	 */
	public void prefetchStartup() {
		new BaseAsyncTask<Void, Void, PortalStartup>() {

			@Override
			public PortalStartup doInBackground(Void... params) {
				try {
					return model.getPortalRegionListManager().portalStartup(null);
				} catch (Exception e) {
					return null;
				}
			}
		}.execute();
	}

	/**
	 * Receives null when no region was found or the request failed.
	 */
	public interface RegionCallback {
		void onRegionLoaded(PortalRegion displayRegion);
	}
}
