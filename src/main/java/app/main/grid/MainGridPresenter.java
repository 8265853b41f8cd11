/*
 * Supplies data to the grid by acting as the controller's ArticleStampFactory. It turns full-load,
 * pull-to-refresh and load-more requests into CardLinkFetcher calls built from the MainMeta query
 * fields, and pushes the results back into the GridViewController. Each fetch is preceded by
 * host.notifyStart, and its callbacks end the refresh or load-more state and call notifyEnd before
 * handling the outcome. The noMoreData flag stops later load-more requests before they fetch until
 * a successful full load or refresh clears it. Outcomes are reported to EventTracker.
 */
package app.main.grid;

import android.view.ViewGroup;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import app.badge.AnimationHelper;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.task.CardLinkFetcher;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.analytics.EventTracker;

public class MainGridPresenter extends ArticleStampFactory {
	private final static String TAG = "MainGridFrameEvent";

	public final CardRenderer host;
	public final CardLinkFetcher loader;
	public final GridViewController viewController;
	/**
	 * Set when a load-more returns zero new items. Cleared only by a successful full load or a
	 * successful refresh through loader.refresh.
	 */
	public boolean noMoreData = false;
	public final MainMeta mainMeta;
	public RefreshListener loadListener;

	public interface RefreshListener {
		public void onRefreshed();
	}

	public MainGridPresenter(CardLinkFetcher loader,
			MainMeta mainMeta, CardRenderer host,
			ViewGroup container, BooleanFlag actionHandler, boolean showTitle) {
		this.loader = loader;
		this.mainMeta = mainMeta;
		this.host = host;
		this.viewController = new GridViewController(host, mainMeta, this,
				actionHandler, container, showTitle);
	}

	/**
	 * Ends a running load-more first so its footer and listener state do not outlive the reset;
	 * resetImage selects reset's keep-container path.
	 */
	@Override
	public void setRefreshing(boolean resetImage) {
		if (viewController.isLoadingMore()) {
			viewController.finishLoadMore();
		}
		viewController.reset(resetImage);
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onFinish(final boolean sameShowType, final boolean positioned) {
		// The silent refresh shows the spinner without the pull listener firing a parallel
		// refresh, and finishRefresh in each callback restores that listener.
		viewController.startSilentRefresh();
		host.notifyStart();
		loader.load(positioned, mainMeta.isQueryEnabled(),
				mainMeta.showType, mainMeta.dataType, mainMeta.clipId,
				mainMeta.getUserId(), new CardLinkFetcher.FetchCallback() {

					@Override
					public void onStart(CardLinkFetcher.CardLinkQuery callback) {}
					
					@Override
					public void onResult(CardLink cardLink, int newsCount,
							ContentProviderTemplateMethod.ExcuteResult queryInfo, Exception e) {
						AppLogger.logVerbose(TAG,
								"grid get new, " + mainMeta.title);
						AppLogger.logVerbose(TAG,
								"sameShowType = " + sameShowType);

						// finishRefresh runs before any result handling, so the flag and the
						// refresh listener are restored even when the load fails.
						viewController.finishRefresh();
						host.notifyEnd();

						if (e == null) {
							AppLogger.logVerbose(TAG,
									"grid get new, no exception");
							if (cardLink != null) {
								AnimationHelper.transition(host.context,
										mainMeta.clipId);
								AppLogger.logVerbose(TAG,
										"grid get new, cardLink size = "
												+ cardLink.atomSize());
								// With the same show type the existing adapter is reused and
								// scrolled to the top; otherwise showData rebuilds the container
								// contents.
								if (sameShowType) {
									viewController.showCardLink(
											cardLink,
											mainMeta.showType, true);
								} else {
									viewController.showData(cardLink);
								}
								EventTracker.trackFeedLoad(host.getContext(), "load success");
								EventTracker.trackQueryResult(host.getContext(), "success", queryInfo);
								noMoreData = false;
								// Returning here skips the empty-link fallback below, which both
								// the null-link and the exception branches reach.
								return;
							} else {
								EventTracker.trackFeedLoad(host.getContext(), "load unkwon error");
								EventTracker.trackQueryResult(host.getContext(), "unkown error", queryInfo);
								AppLogger.logVerbose(TAG,
										"grid get new, cardLink null");
							}
						} else {
							AppLogger.logVerbose(TAG,
									"grid get new, got exception");
							EventTracker.trackQueryResult(host.getContext(), "exception", queryInfo);
							if (StringUtils.hasText(e.getMessage())){
								ToastUtils2.showError(host.getContext(), e);
								EventTracker.trackFeedLoad(host.getContext(), "load failed " + e.getMessage());
							}else{
								EventTracker.trackFeedLoad(host.getContext(), "load failed, no exception msg");
							}
						}

						// show an empty card link when the load did not succeed
						viewController.showData(new CardLink(
								mainMeta.clipId));
					}

					@Override
					public void onCancelled2() {
						viewController.finishRefresh();
						host.notifyEnd();
						EventTracker.trackFeedLoad(host.getContext(), "load cancelled");
					}
				}, mainMeta.getExtraParam());
	}

	@Override
	public void openArticle(CardMetaAtom atom) {
		host.openArticle(atom, mainMeta);
	}

	/**
	 * Reached from the controller's load-more listener. When noMoreData is set it closes the
	 * load-more state and shows the message without calling the loader.
	 */
	@Override
	public void onPause() {
		AppLogger.logVerbose(TAG, "grid load more");
		if (noMoreData) {
			AppLogger.logVerbose(TAG, "Already load all, NO MORE TO LOAD");
			viewController.finishLoadMore();
			// Must follow finishLoadMore, whose hideFooter would otherwise hide the message again.
			viewController.showNoMoreMessage();
			host.notifyEnd();
			return;
		}

		host.notifyStart();
		loader.loadMore(mainMeta.isQueryEnabled(), mainMeta.showType,
				mainMeta.dataType, mainMeta.clipId,
				mainMeta.getUserId(), new CardLinkFetcher.FetchCallback() {

					@Override
					public void onStart(CardLinkFetcher.CardLinkQuery callback) {}
					
					@Override
					public void onResult(CardLink cardLink, int newsCount,
							ContentProviderTemplateMethod.ExcuteResult queryInfo, Exception e) {
						AppLogger.logVerbose(TAG, "grid load more finished!");

						host.notifyEnd();
						viewController.finishLoadMore();
						if (e == null) {
							if (cardLink != null) {
								// A non-null link with zero new items means the end was reached,
								// and the grid is not redrawn in that case.
								if (newsCount > 0) {
									viewController.showCardLink(
											cardLink,
											mainMeta.showType, false);
								} else {
									AppLogger.logVerbose(TAG,
											"NO MORE TO LOAD");
									noMoreData = true;
									// As in the early exit, this comes after finishLoadMore so its
									// footer hide does not undo the message.
									viewController
											.showNoMoreMessage();
								}
								EventTracker.trackFeedLoad(host.getContext(), "load more success");
								EventTracker.trackQueryResult(host.getContext(), "success", queryInfo);
							}else{
								EventTracker.trackFeedLoad(host.getContext(), "load more unkwon error");
								EventTracker.trackQueryResult(host.getContext(), "unkown error", queryInfo);
							}
						} else {
							EventTracker.trackQueryResult(host.getContext(), "exception", queryInfo);
							if (StringUtils.hasText(e.getMessage())){
								ToastUtils2.showError(host.getContext(), e);
								EventTracker.trackFeedLoad(host.getContext(), "load more failed " + e.getMessage());
							}else{
								EventTracker.trackFeedLoad(host.getContext(), "load more failed, no exception msg");
							}
						}
					}

					@Override
					public void onCancelled2() {
						viewController.finishLoadMore();
						host.notifyEnd();
						EventTracker.trackFeedLoad(host.getContext(), "load more cancelled");
					}
				}, mainMeta.getExtraParam());
	}

	@Override
	public void setVisibleToUser(boolean isMenualRefresh) {
		AppLogger.logVerbose(TAG, "grid refresh");
		host.notifyStart();
		if (isMenualRefresh) {
			AppLogger.logVerbose(TAG, "grid refresh : menualRefresh");
			viewController.startRefresh();
		} else {
			AppLogger.logVerbose(TAG, "grid refresh : not menualRefresh");
			loader.refresh(mainMeta.isQueryEnabled(), mainMeta.showType,
					mainMeta.dataType, mainMeta.clipId,
					mainMeta.getUserId(), new CardLinkFetcher.FetchCallback() {

						@Override
						public void onStart(CardLinkFetcher.CardLinkQuery callback) {}
						
						@Override
						public void onResult(CardLink cardLink, int newsCount,
								ContentProviderTemplateMethod.ExcuteResult queryInfo, Exception e) {
							viewController.finishRefresh();
							host.notifyEnd();
							AppLogger.logVerbose(TAG,
									"grid refresh : refresh finish!");
							if (e == null) {
								if (cardLink != null) {
									AnimationHelper.transition(
											host.context,
											mainMeta.clipId);
									viewController.showCardLink(
											cardLink,
											mainMeta.showType, true);
									EventTracker.trackFeedLoad(host.getContext(), "refresh success");
									EventTracker.trackQueryResult(host.getContext(), "success", queryInfo);
									// The refresh listener is told only after a successful refresh
									// that returned a non-null link.
									if (loadListener != null) {
										loadListener.onRefreshed();
									}
									noMoreData = false;
								}else{
									EventTracker.trackFeedLoad(host.getContext(), "refresh unkown error");
									EventTracker.trackQueryResult(host.getContext(), "unkown error", queryInfo);
								}
							} else {
								EventTracker.trackQueryResult(host.getContext(), "exception", queryInfo);
								if (StringUtils.hasText(e.getMessage())){
									ToastUtils2.showError(host.getContext(), e);
									EventTracker.trackFeedLoad(host.getContext(), "refresh failed " + e.getMessage());
								}else{
									EventTracker.trackFeedLoad(host.getContext(), "refresh failed, no exception msg");
								}
							}
						}

						@Override
						public void onCancelled2() {
							viewController.finishRefresh();
							host.notifyEnd();
							EventTracker.trackFeedLoad(host.getContext(), "refresh cancelled");
						}
					}, mainMeta.getExtraParam());
		}
	}

	/**
	 * Replaces any earlier listener; null turns the callback off.
	 */
	public void setLoadListener(RefreshListener loadListener) {
		this.loadListener = loadListener;
	}
}
