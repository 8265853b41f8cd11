/*
 * Loads an item feed through SpAsyncLoader, pushes the result into an SpListView, and reports
 * every outcome to EventTracker, showing a toast when the error has a message. onFinish and
 * onResume do the initial load, setVisibleToUser does a refresh, and onPause fetches the next
 * page. Each request is bracketed by host.notifyStart before it starts and host.notifyEnd in its
 * result callback. When the meta carries a source id, no request is made and the list is only
 * cleared. The view built in the constructor receives this presenter and calls back into
 * setVisibleToUser(false) and onPause for pull-to-refresh and load-more.
 */
package app.community.cliplist;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import app.analytics.EventTracker;
import app.badge.AnimationHelper;
import app.task.SpAsyncLoader;
import app.task.SpAsyncLoader.ItemListCallback;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Presents the sp item list. meta.getDataType() selects the clip feed or the liked feed, and
 * SpAsyncLoader results are pushed into an SpListView.
 */
public class SpListPresenter extends ArticleStampFactory {

	final private ZhiyueModel model;
	final private MainMeta meta;
	final private CardRenderer host;
	private ViewGroup container;
	
	/**
	 * Created once in the constructor; every result callback below writes through it.
	 */
	private SpListView listView = null;
	/**
	 * Optional listener, notified only after a successful non-manual refresh in setVisibleToUser;
	 * null means nobody is told.
	 */
	private RefreshCallback callback;

	public SpListPresenter(SlidingMenu slidingMenu, MainMeta meta, CardRenderer host, ViewGroup container, BooleanFlag callback, Bundle savedState, int selectedPostion) {
		super();
		this.model = host.getModel();
		this.meta = meta;
		this.host = host;
		this.container = container;
		
		// The view gets this presenter as its controller, so its pull-to-refresh listener and
		// load-more footer call back into this class.
		this.listView = new SpListViewImpl(slidingMenu, host, meta, this, callback, container, savedState, selectedPostion);
	}
	
	@Override
	public void setRefreshing(boolean destroyDrawingCaches) {
		// A refresh or load-more in progress is ended before the list is cleared.
		if (listView.isRefreshing())
			listView.onRefreshComplete();
		if (listView.isLoadingMore())
			listView.refreshFooter(true);
		listView.clear(destroyDrawingCaches);
	}
	
	@Override
	public void onFinish(final boolean sameShowType, boolean destroyDrawingCaches) {
		// A source id skips loading entirely; in SpListViewImpl, clear(true) keeps the views
		// attached and shows the no-data footer.
		if (StringUtils.hasText(meta.getSourceId()))
			listView.clear(true);
		else
		{
			// notifyStart is matched by notifyEnd only inside the callback, so with a data type
			// that requestList does not handle, no callback arrives and notifyEnd is never
			// reached.
			host.notifyStart();
			requestList(destroyDrawingCaches, new ItemListCallback() {
				
				@Override
				public void onBegin() {
				}
				
				@Override
				public void onItemsResult(Exception e, ContentProviderTemplateMethod.ExcuteResult tpe, final SpItemList cardLink, final int unreadSize, boolean hasMore) {
					AppLogger.logVerbose("SpEvent", "list get new, " + meta.clipId);
					AppLogger.logVerbose("SpEvent", "sameShowType = " + sameShowType);
					listView.onRefreshComplete();
					host.notifyEnd();
					
					if (e == null) {
						AppLogger.logVerbose("SpEvent", "list get new, no exception");
						if (cardLink != null) {
							AppLogger.logVerbose("SpEvent", "list get new, cardLink size = " + unreadSize);
							AppLogger.logVerbose("SpEvent", "sameShowType = " + sameShowType);
							
							// The Handler belongs to the thread delivering this result, so the
							// animation runs after the list update below has finished this pass.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									AnimationHelper.animate(host.context, meta.clipId);

								}
							}, 10L);
							
							// With the same show type the attached adapter is updated in place and
							// scrolled to the top; otherwise setData9 reattaches the adapter and
							// rebuilds the container.
							if (sameShowType)
								listView.updateData(cardLink, !hasMore, true);
							else
								listView.setData9(cardLink, !hasMore);
							
							EventTracker.trackFeedLoad(host.getContext(), "load success");
							EventTracker.trackQueryResult(host.getContext(), "success", tpe);
							// Returning here skips the empty-list fallback at the end of the
							// callback.
							return;
						} else {
							EventTracker.trackFeedLoad(host.getContext(), "load unkwon error");
							EventTracker.trackQueryResult(host.getContext(), "unkown error", tpe);
							AppLogger.logVerbose("SpEvent", "list get new, cardLink null");
						}
					} else {
						AppLogger.logVerbose("SpEvent", "list get new, got exception");
						EventTracker.trackQueryResult(host.getContext(), "exception", tpe);
						// The toast is shown only when the exception has a message; the analytics
						// label then includes that message.
						if (StringUtils.hasText(e.getMessage())) {
							ToastUtils2.showError(host.getContext(), e);
							EventTracker.trackFeedLoad(host.getContext(), "load failed " + e.getMessage());
						} else {
							EventTracker.trackFeedLoad(host.getContext(), "load failed, no exception msg");
						}
						
					}
					
					// Reached on an exception or a null list: the shown content is replaced by an
					// empty SpItemList.
					listView.setData9(new SpItemList(), false);
						
				}
			});
		}

	}

	@Override
	public void openArticle(CardMetaAtom cma) {
		
	}

	@Override
	public void onPause() {
		// onPause loads the next page; it is what the view's load-more footer calls.
		host.notifyStart();
		
		requestMore(new ItemListCallback() {
			
			@Override
			public void onBegin() {
				
			}
			
			@Override
			public void onItemsResult(Exception e, ContentProviderTemplateMethod.ExcuteResult tpe, SpItemList cardLink, int unreadSize, boolean hasMore) {
				
				AppLogger.logVerbose("SpEvent", "loadMore:handle()");
				// The footer is updated before the error checks, so the load-more state ends even
				// when the request failed.
				listView.refreshFooter(hasMore);
				host.notifyEnd();
				if (e == null) {
					AppLogger.logVerbose("SpEvent", "loadMore:handle() no exception");
					if (cardLink != null) {
						AppLogger.logVerbose("SpEvent", "loadMore:handle() cardlink is not null, newCount = " + unreadSize);
						
						// A page with no new items leaves the adapter untouched; scrollToTop is
						// false so the reading position is kept.
						if (unreadSize > 0)
							listView.updateData(cardLink, !hasMore, false);

						EventTracker.trackFeedLoad(host.getContext(), "load more success");
						EventTracker.trackQueryResult(host.getContext(), "success", tpe);
					} else {
						AppLogger.logVerbose("SpEvent", "loadMore:handle() cardlink is null");
						EventTracker.trackFeedLoad(host.getContext(), "load more unkwon error");
						EventTracker.trackQueryResult(host.getContext(), "unkown error", tpe);
					}
				} else {
					EventTracker.trackQueryResult(host.getContext(), "exception", tpe);
					AppLogger.logVerbose("SpEvent", "loadMore:handle() has exception, e = " + e.getMessage());
					if (StringUtils.hasText(e.getMessage())) {
						ToastUtils2.showError(host.getContext(), e);
						EventTracker.trackFeedLoad(host.getContext(), "load more failed " + e.getMessage());
					} else {
						EventTracker.trackFeedLoad(host.getContext(), "load more failed, no exception msg");
					}
				}
				
			}
		});
	}

	@Override
	public void onResume() {
		// Reloads with sameShowType true and without destroying drawing caches, so the existing
		// adapter is updated in place.
		onFinish(true, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (listView != null)
			listView.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (listView != null)
			listView.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (listView != null)
			listView.onResume();
	}
	
	@Override
	public void onRestore(Bundle savedState) {
		super.onRestore(savedState);
		if (listView != null)
			listView.onSaveInstanceState(savedState);
	}

	@Override
	public void setVisibleToUser(boolean menualRefresh) {
		if (StringUtils.hasText(meta.getSourceId())) {
			listView.clear(true);
		} else {
			AppLogger.logVerbose("SpEvent", "list refresh");
			host.notifyStart();
			// A manual refresh only shows the refresh indicator; no request is started from this
			// branch.
			if (menualRefresh) {
				AppLogger.logVerbose("SpEvent", "list refresh : menualRefresh");
				listView.showRefreshing();
			}
			else {
				AppLogger.logVerbose("SpEvent", "list refresh : not menualRefresh");
				// A non-manual refresh always passes true for destroyDrawingCaches to the loader.
				requestList(true, new ItemListCallback() {
					@Override
					public void onItemsResult(Exception e, ContentProviderTemplateMethod.ExcuteResult tpe, SpItemList cardLink, int unreadSize, boolean hasMore) {
						
						listView.onRefreshComplete();
						host.notifyEnd();
						
						if (e == null) {
							if (cardLink != null) {
								listView.updateData(cardLink, !hasMore, true);
								// Unlike onFinish, the animation runs at once here rather than
								// being posted.
								AnimationHelper.animate(host.context, meta.clipId);
								EventTracker.trackFeedLoad(host.getContext(), "refresh success");
								EventTracker.trackQueryResult(host.getContext(), "success", tpe);
								if (callback != null)
									callback.onRefreshed();
								return;
							}
							// Unlike onFinish, a failed refresh keeps the current items rather
							// than showing an empty list.
							EventTracker.trackFeedLoad(host.getContext(), "refresh unkown error");
							EventTracker.trackQueryResult(host.getContext(), "unkown error", tpe);
						} else {
							EventTracker.trackQueryResult(host.getContext(), "exception", tpe);
							if (StringUtils.hasText(e.getMessage())) {
								ToastUtils2.showError(host.getContext(), e);
								EventTracker.trackFeedLoad(host.getContext(), "refresh failed " + e.getMessage());
							} else {
								EventTracker.trackFeedLoad(host.getContext(), "refresh failed, no exception msg");
							}
						}
					}

					@Override
					public void onBegin() 
					{
					}
				});
			}
		}
	}



	/**
	 * A new loader is built per call; the clip feed pages by clip id, the liked feed takes no id,
	 * and any other data type starts nothing, so itemCallback never runs.
	 */
	private void requestMore(SpAsyncLoader.ItemListCallback itemCallback) {
		SpAsyncLoader loader = new SpAsyncLoader(model);

		switch (meta.getDataType()) {
		case CLIP_FEED:
			loader.loadItemsMore(meta.getClipId(), itemCallback);
			break;
		case MYLIKE_FEED:
			loader.loadLikedMore(itemCallback);
			break;
		default:
			break;
		}
	}
	
	private void requestList( final boolean destroyDrawingCaches, final SpAsyncLoader.ItemListCallback itemCallback) {
		SpAsyncLoader loader = new SpAsyncLoader(model);

		switch (meta.getDataType()) {
		case CLIP_FEED:
			// An ExcuteResult is created here only for the clip feed and handed to the loader; the
			// liked-feed request gets none from this method.
			ContentProviderTemplateMethod.ExcuteResult tpe = new ContentProviderTemplateMethod.ExcuteResult();
			loader.loadItems(meta.getClipId(), destroyDrawingCaches, tpe, itemCallback);
			break;
		case MYLIKE_FEED: {
			loader.loadLikedList(destroyDrawingCaches, itemCallback);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Replaces any previous listener; null is allowed because the refresh path checks for it.
	 */
	public void setCallback(RefreshCallback callback) {
		this.callback = callback;
	}

	public static interface RefreshCallback {
		public void onRefreshed();
	}
	
}
