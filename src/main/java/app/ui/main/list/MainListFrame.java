/*
 * Binds a list controller to a card-link fetcher and drives three kinds of fetch: a full load from
 * onFinish, an append from onPause and a refresh from setVisibleToUser when it is not manual. Each
 * fetch calls frameView.notifyStart first and passes an anonymous callback. Every callback path
 * closes the controller's loading state, calls notifyEnd, hands any result to the controller,
 * records analytics and shows a toast when an exception carries message text. The remaining
 * overrides forward straight to the controller, which is built once in the constructor.
 */
package app.ui.main.list;

import android.os.Handler;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.slidingmenu.lib.SlidingMenu;

import app.analytics.EventTracker;
import app.badge.AnimationHelper;
import app.task.CardLinkFetcher;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class MainListFrame extends ArticleStampFactory {

	/**
	 * Called only after a successful refresh started from setVisibleToUser with menualRefresh
	 * false; the full load in onFinish and the append in onPause never call it.
	 */
	public interface RefreshCallback {
		void onRefreshed();
	}

	private final CardRenderer frameView;
	private final MainMeta meta;
	private final MainListViewController controller;
	private final CardLinkFetcher loader;

	/**
	 * Optional and replaceable through setListener; null means nobody is told, and it is checked
	 * before use.
	 */
	private RefreshCallback listener;

	public MainListFrame(final SlidingMenu menu, final CardLinkFetcher loader, MainMeta meta,
			final CardRenderer frameView, ViewGroup container, final BooleanFlag allowOrientationChange,
			int startPos, int stopPos) {

		this.loader = loader;
		this.meta = meta;
		this.frameView = frameView;

		// The controller gets this frame as one of its arguments and is assigned only here; the
		// field is final, so it stays the same object for the frame's lifetime.
		controller = new MainListViewController(frameView, meta, menu, this, allowOrientationChange, container,
				startPos, stopPos);
	}

	@Override
	public void setRefreshing(boolean flag) {
		// Any pull refresh or load-more footer still showing is closed first, then flag is passed
		// unchanged to controller.destroy.
		if (controller.isRefreshing()) {
			controller.onRefreshComplete();
		}

		if (controller.isLoadingMore()) {
			controller.updateFooter();
		}

		controller.destroy(flag);

	}

	// load list data
	@Override
	public void onFinish(final boolean sameShowType, final boolean failedToLocal) {

		// The refreshing state and notifyStart come before the fetch; each callback path below
		// calls notifyEnd exactly once to pair with this notifyStart.
		controller.startRefreshing();

		this.frameView.notifyStart();

		// failedToLocal goes first and the user id goes last; every other query value is read from
		// meta when the call is made.
		loader.load(failedToLocal, meta.isQueryEnabled(), meta.showType, meta.dataType, meta.clipId, meta.getSelectedTag(),
				new CardLinkFetcher.FetchCallback() {

					@Override
					public void onCancelled2() {
						AppLogger.logVerbose("MainListFrameEvent", "list:load:onCancelled()");
						// On cancel the spinner ends but the list data is not touched.
						controller.onRefreshComplete();
						frameView.notifyEnd();

						EventTracker.trackFeedLoad(frameView.getContext(), "load cancelled");
					}

					@Override
					public void onStart(CardLinkFetcher.CardLinkQuery error) {
						controller.showLoading();
					}

					@Override
					public void onResult(final CardLink cardLink, final int newCount,
							final ContentProviderTemplateMethod.ExcuteResult succTrack, final Exception e) {

						AppLogger.logVerbose("MainListFrameEvent", "list get new, " + meta.title);
						AppLogger.logVerbose("MainListFrameEvent", "sameShowType = " + sameShowType);

						// These run before the e and cardLink checks, so the spinner ends on
						// success, on a null result and on error alike.
						controller.onRefreshComplete();
						frameView.notifyEnd();

						if (e == null) {

							AppLogger.logVerbose("MainListFrameEvent", "list get new, no exception");

							if (cardLink != null) {

								{
									AppLogger.logVerbose("MainListFrameEvent", "list get new, cardLink size = "
											+ cardLink.atomSize());
									AppLogger.logVerbose("MainListFrameEvent", "sameShowType = " + sameShowType);
									// new Handler() binds to the current thread's looper, so the
									// animation runs 10 ms later, after the data update below has
									// finished in this same callback.
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											AnimationHelper.animate(frameView.context, meta.clipId);
										}
									}, 10);

									// With an unchanged show type the result goes through
									// notifyDataChanged with true, as refresh does; otherwise it
									// goes through setData3, the same call the failure path uses.
									// Both branches then record the update time for meta.clipId.
									if (sameShowType) {
										controller.notifyDataChanged(cardLink, meta.showType, true);

										controller.updateLastUpdateTime(meta.clipId);
									} else {

										controller.setData3(cardLink, meta.showType);
										controller.updateLastUpdateTime(meta.clipId);
									}

									EventTracker.trackFeedLoad(frameView.getContext(), "load success");
								}

								EventTracker.trackQueryResult(frameView.getContext(), "success", succTrack);
								// Returning here skips the fallback at the end, so only this path
								// keeps the fetched data.
								return;

							} else {
								EventTracker.trackFeedLoad(frameView.getContext(), "load unkwon error");
								EventTracker.trackQueryResult(frameView.getContext(), "unkown error", succTrack);

								AppLogger.logVerbose("MainListFrameEvent", "list get new, cardLink null");
							}

						} else {

							AppLogger.logVerbose("MainListFrameEvent", "list get new, got exception");
							EventTracker.trackQueryResult(frameView.getContext(), "exception", succTrack);

							// The toast is shown only when the message has text; a blank message
							// is only tracked.
							if (StringUtils.hasText(e.getMessage())) {
								ToastUtils2.showError(frameView.getContext(), e);
								EventTracker.trackFeedLoad(frameView.getContext(), "load failed " + e.getMessage());

							} else {
								EventTracker.trackFeedLoad(frameView.getContext(), "load failed, no exception msg");
							}

						}

						// Reached on a null cardLink and on any exception: the list gets a new
						// CardLink built from meta.clipId alone.
						controller.setData3(new CardLink(meta.clipId), meta.showType);
					}

				}, meta.getUserId());

	}

	@Override
	public void openArticle(CardMetaAtom cardAtom) {
		this.frameView.openArticle(cardAtom, meta);
	}

	// load more
	@Override
	public void onPause() {

		// Unlike onFinish, this does not call startRefreshing, and the callbacks close the footer
		// with updateFooter instead of calling onRefreshComplete.
		this.frameView.notifyStart();

		loader.loadMore(meta.isQueryEnabled(), meta.showType, meta.dataType, meta.clipId, meta.getSelectedTag(), new CardLinkFetcher.FetchCallback() {

			@Override
			public void onCancelled2() {
				AppLogger.logVerbose("MainListFrameEvent", "list:loadMore:onCancelled()");
				controller.updateFooter();
				frameView.notifyEnd();

				EventTracker.trackFeedLoad(frameView.getContext(), "load more cancelled");

			}

			@Override
			public void onStart(CardLinkFetcher.CardLinkQuery error) {
				controller.showLoading();
			}

			@Override
			public void onResult(CardLink cardLink, final int newCount,
					final ContentProviderTemplateMethod.ExcuteResult succTrack, final Exception e) {
				AppLogger.logVerbose("MainListFrameEvent", "loadMore:handle()");

				controller.updateFooter();
				frameView.notifyEnd();

				if (e == null) {
					AppLogger.logVerbose("MainListFrameEvent", "loadMore:handle() no exception");
					if (cardLink != null) {
						AppLogger.logVerbose("MainListFrameEvent", "loadMore:handle() cardlink is not null, newCount = "
								+ newCount);
						// The false flag sets this append apart from the true passed by the load
						// and refresh paths. No data call is made on failure, so the current list
						// stays as it is.
						controller.notifyDataChanged(cardLink, meta.showType, false);

						EventTracker.trackFeedLoad(frameView.getContext(), "load more success");
						EventTracker.trackQueryResult(frameView.getContext(), "success", succTrack);
					} else {
						AppLogger.logVerbose("MainListFrameEvent", "loadMore:handle() cardlink is null");

						EventTracker.trackFeedLoad(frameView.getContext(), "load more unkwon error");
						EventTracker.trackQueryResult(frameView.getContext(), "unkown error", succTrack);
					}
				} else {
					AppLogger.logVerbose("MainListFrameEvent",
							"loadMore:handle() has exception, e = " + e.getMessage());
					EventTracker.trackQueryResult(frameView.getContext(), "exception", succTrack);
					if (StringUtils.hasText(e.getMessage())) {
						ToastUtils2.showError(frameView.getContext(), e);
						EventTracker.trackFeedLoad(frameView.getContext(), "load more failed " + e.getMessage());
					} else {
						EventTracker.trackFeedLoad(frameView.getContext(), "load more failed, no exception msg");
					}
				}
			}
		}, meta.getUserId());

	}

	@Override
	public void onResume() {
		// The controller reloads its own data; no fetch starts here.
		controller.reloadData();
	}

	@Override
	public void onRefresh() {
		if (controller != null) {
			controller.refreshAdapter();
		}

	}

	@Override
	public void setVisibleToUser(boolean menualRefresh) {
		AppLogger.logVerbose("MainListFrameEvent", "list refresh");
		if (menualRefresh) {
			AppLogger.logVerbose("MainListFrameEvent", "list refresh : menualRefresh");
			// On the manual path the controller only shows its refreshing state; no fetch starts
			// and the listener is not called.
			controller.showRefreshing();
		} else {

			this.frameView.notifyStart();
			AppLogger.logVerbose("MainListFrameEvent", "list refresh : not menualRefresh");
			// This runs the same query shape as loadMore, read from meta at call time.
			loader.refresh(meta.isQueryEnabled(), meta.showType, meta.dataType, meta.clipId, meta.getSelectedTag(), new CardLinkFetcher.FetchCallback() {

				@Override
				public void onCancelled2() {
					controller.onRefreshComplete();
					frameView.notifyEnd();

					EventTracker.trackFeedLoad(frameView.getContext(), "refresh cancelled");
				}

				@Override
				public void onStart(CardLinkFetcher.CardLinkQuery error) {
					controller.showLoading();
				}

				@Override
				public void onResult(CardLink cardLink, final int newCount,
						final ContentProviderTemplateMethod.ExcuteResult succTrack, final Exception e) {

					frameView.notifyEnd();
					controller.onRefreshComplete();

					if (e == null) {

						if (cardLink != null) {

							controller.notifyDataChanged(cardLink, meta.showType, true);

							controller.updateLastUpdateTime(meta.clipId);

							// Runs at once here, unlike the 10 ms post in onFinish.
							AnimationHelper.animate(frameView.context, meta.clipId);

							EventTracker.trackFeedLoad(frameView.getContext(), "refresh success");

							EventTracker.trackQueryResult(frameView.getContext(), "success", succTrack);

							// This is the only place the listener is called, and only when
							// cardLink is non-null and no exception came back.
							if (listener != null) {
								listener.onRefreshed();
							}

						} else {

							// A null result with no exception leaves the list unchanged, with no
							// fallback data.
							EventTracker.trackFeedLoad(frameView.getContext(), "refresh unkown error");
							EventTracker.trackQueryResult(frameView.getContext(), "unkown error", succTrack);
						}

					} else {

						EventTracker.trackQueryResult(frameView.getContext(), "exception", succTrack);

						if (StringUtils.hasText(e.getMessage())) {
							ToastUtils2.showError(frameView.getContext(), e);
							EventTracker.trackFeedLoad(frameView.getContext(), "refresh failed " + e.getMessage());
						} else {
							EventTracker.trackFeedLoad(frameView.getContext(), "refresh failed, no exception msg");
						}
					}

				}
			}, meta.getUserId());

		}

	}

	@Override
	public void onBack() {
		if (controller != null) {
			// Resetting the adapter state is handed to the controller; nothing is fetched.
			controller.clearAdapterState();
		}

	}

	public void setPosition(int p) {
		// p is passed unchanged to the controller as its default touch mode.
		controller.setDefaultTouchMode(p);
	}

	public void setListener(RefreshCallback listener) {
		this.listener = listener;
	}

}
