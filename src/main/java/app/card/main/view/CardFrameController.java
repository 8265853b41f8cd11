/*
 * Drives one card feed frame: it asks a CardLinkFetcher for card data and hands the results to a
 * CardViewController that it builds in its constructor, passing itself as that controller's
 * ArticleStampFactory. onFinish does a first load and rebuilds the flip view through setData.
 * setVisibleToUser refreshes and jumps to the first page. onPause loads more pages without moving.
 * The view controller's flip listener calls back into setVisibleToUser and onPause, so the
 * loadState flag and the loadingMore flag keep flip-triggered refreshes and load-more requests
 * from overlapping. Each result and cancel callback ends loading on the view side and reports the
 * outcome to EventTracker, and exceptions that carry a message also show a toast.
 */
package app.card.main.view;

import android.view.ViewGroup;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import app.analytics.EventTracker;
import app.badge.AnimationHelper;
import app.task.CardLinkFetcher;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.concurrent.atomic.AtomicBoolean;

public class CardFrameController extends ArticleStampFactory {

    /**
     * Supplies the clip id, show type, data type, tag and sort order passed to every fetcher call.
     */
    public final MainMeta meta;
    public final CardLinkFetcher cardLoader;
    public final CardRenderer refreshView;
    public final CardViewController viewController;
    /**
     * Optional and may stay null; it is told only after a successful refresh through
     * setVisibleToUser.
     */
    public CardFrameListener listener;
    /**
     * Set in the load-more onStart callback and cleared on its result or cancel; while true,
     * onPause starts no new request.
     */
    public final AtomicBoolean loadingMore = new AtomicBoolean(false);

    /**
     * The view controller receives this object as its ArticleStampFactory, so flips it detects
     * come back here as setVisibleToUser and onPause calls. loadState is the flag it sets before a
     * refresh and clears in finishLoading.
     */
    public CardFrameController(CardLinkFetcher cardLoader, MainMeta meta, CardRenderer refreshView, ViewGroup container, BooleanFlag loadState) {
        this.cardLoader = cardLoader;
        this.meta = meta;
        this.refreshView = refreshView;
        viewController = new CardViewController(refreshView, meta, this, loadState, container);
    }

    public interface CardFrameListener {
        void onRefreshed();
    }

    public void setListener(CardFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Ends any loading state before clearing. A true argument keeps the container's child
        // views, and false removes them.
        viewController.finishLoading();
        viewController.clear(refreshing);
    }

    @Override
    public void onFinish(boolean cacheOnly, boolean forceNetwork) {
        // The renderer is told loading starts before the request, and notifyEnd balances it in
        // every result and cancel path.
        refreshView.notifyStart();
        // Loads the first page; forceNetwork is passed straight to the fetcher.
        cardLoader.load(forceNetwork, meta.isSubClip(), meta.showType, meta.dataType, meta.clipId, meta.getTag(), new CardLinkFetcher.FetchCallback() {

            @Override
            public void onStart(CardLinkFetcher.CardLinkQuery dataProcessError) {
                // hideLoading signals start on the same renderer again; it does not end loading.
                viewController.hideLoading();
            }

            @Override
            public void onCancelled2() {
                viewController.finishLoading();
                refreshView.notifyEnd();
                EventTracker.trackFeedLoad(refreshView.getContext(), "load cancelled");
            }

            @Override
            public void onResult(CardLink cardLink, int count, ContentProviderTemplateMethod.ExcuteResult source, Exception e) {
                AppLogger.logVerbose("MainCardFrameEvent", "card get new, " + meta.title);
                // Loading ends before any branch, so the indicator stops whether the result
                // succeeds or fails.
                viewController.finishLoading();
                refreshView.notifyEnd();
                if (e == null) {
                    AppLogger.logVerbose("MainCardFrameEvent", "card get new, no exception");
                    if (cardLink != null) {
                        AppLogger.logVerbose("MainCardFrameEvent", "card get new, cardLink size = " + cardLink.atomSize());
                        // Only a non-null result updates the badge and rebuilds the flip view; the
                        // return skips the empty fallback at the end.
                        AnimationHelper.updateBadge(refreshView.context, meta.clipId);
                        viewController.setData(cardLink);
                        EventTracker.trackFeedLoad(refreshView.getContext(), "load success");
                        EventTracker.trackQueryResult(refreshView.getContext(), "success", source);
                        return;
                    } else {
                        AppLogger.logVerbose("MainCardFrameEvent", "card get new, cardLink null");
                        EventTracker.trackFeedLoad(refreshView.getContext(), "load unkwon error");
                        EventTracker.trackQueryResult(refreshView.getContext(), "unkown error", source);
                    }
                } else {
                    AppLogger.logVerbose("MainCardFrameEvent", "card get new, got exception");
                    EventTracker.trackQueryResult(refreshView.getContext(), "exception", source);
                    // A null or blank message gets no toast, only a distinct tracking label.
                    String exceptionMsg = e.getMessage();
                    if (StringUtils.hasText(exceptionMsg)) {
                        ToastUtils2.showError(refreshView.getContext(), e);
                        EventTracker.trackFeedLoad(refreshView.getContext(), "load failed " + e.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(refreshView.getContext(), "load failed, no exception msg");
                    }
                }
                // Show an empty card link when nothing could be loaded
                viewController.setData(new CardLink(meta.clipId));
            }
        }, meta.getSort());
    }

    @Override
    public void openArticle(CardMetaAtom atom) {
        // Delegates to the renderer, passing this frame's meta along with the atom.
        refreshView.openArticle(atom, meta);
    }

    @Override
    public void onPause() {
        // Skips the request while a previous load-more has started and not yet finished. With the
        // flag false, CardViewController calls this whenever a backward flip lands within five
        // pages of the end.
        if (!loadingMore.get()) {
            AppLogger.logVerbose("MainCardFrameEvent", "card loadMore()");
            cardLoader.loadMore(meta.isSubClip(), meta.showType, meta.dataType, meta.clipId, meta.getTag(), new CardLinkFetcher.FetchCallback() {

                @Override
                public void onStart(CardLinkFetcher.CardLinkQuery dataProcessError) {
                    // The flag is raised here, not when loadMore is called, so it covers only the
                    // span from the fetcher's start to its result or cancel.
                    loadingMore.set(true);
                    refreshView.notifyStart();
                    viewController.hideLoading();
                }

                @Override
                public void onCancelled2() {
                    loadingMore.set(false);
                    viewController.finishLoading();
                    refreshView.notifyEnd();
                    EventTracker.trackFeedLoad(refreshView.getContext(), "load more cancelled");
                }

                @Override
                public void onResult(CardLink cardLink, int count, ContentProviderTemplateMethod.ExcuteResult source,
                                     Exception e) {
                    // Cleared first so that a failing or empty result never leaves further
                    // load-more requests blocked.
                    loadingMore.set(false);
                    viewController.finishLoading();
                    refreshView.notifyEnd();
                    if (e == null) {
                        AppLogger.logVerbose("MainCardFrameEvent", "card get more, no exception");
                        if (cardLink != null) {
                            AppLogger.logVerbose("MainCardFrameEvent",
                                    "card get more, hasMore = " + !cardLink.noMore());
                            AppLogger.logVerbose("MainCardFrameEvent",
                                    "card get more, cardLink size = " + cardLink.atomSize());
                            // The link is displayed only when count is positive. A zero result is
                            // still tracked as success but changes nothing on screen. Passing
                            // false keeps the current flip position.
                            if (count > 0) {
                                viewController.showCardLink(cardLink, false);
                            }
                            EventTracker.trackFeedLoad(refreshView.getContext(), "load more success");
                            EventTracker.trackQueryResult(refreshView.getContext(), "success", source);
                        } else {
                            AppLogger.logVerbose("MainCardFrameEvent", "card get more, cardLink null");
                            EventTracker.trackFeedLoad(refreshView.getContext(), "load more unkwon error");
                            EventTracker.trackQueryResult(refreshView.getContext(), "unkown error", source);
                        }
                    } else {
                        AppLogger.logVerbose("MainCardFrameEvent", "card get more, got exception");
                        EventTracker.trackQueryResult(refreshView.getContext(), "exception", source);
                        // Same toast rule as the first load: only an exception with message text
                        // is shown to the user.
                        String exceptionMsg = e.getMessage();
                        if (StringUtils.hasText(exceptionMsg)) {
                            ToastUtils2.showError(refreshView.getContext(), e);
                            EventTracker
                                    .trackFeedLoad(refreshView.getContext(), "load more failed " + e.getMessage());
                        } else {
                            EventTracker.trackFeedLoad(refreshView.getContext(), "load more failed, no exception msg");
                        }
                    }
                }

            }, meta.getSort());
        }
    }

    @Override
    public void onResume() {
        // Redraws the current link, or empties the flip view if the link is null or has no atoms.
        viewController.reloadAdapter();
    }

    @Override
    public void setVisibleToUser(boolean visible) {
        // 这里直接调用刷新
        refreshView.notifyStart();
        // Fetches fresh first-page data through the fetcher's refresh path, using the same meta
        // fields as the other two requests.
        cardLoader.refresh(meta.isSubClip(), meta.showType, meta.dataType, meta.clipId, meta.getTag(), new CardLinkFetcher.FetchCallback() {

            @Override
            public void onStart(CardLinkFetcher.CardLinkQuery dataProcessError) {
                AppLogger.logVerbose("MainCardFrameEvent", "before load new remote");
                viewController.hideLoading();
            }

            @Override
            public void onCancelled2() {
                viewController.finishLoading();
                refreshView.notifyEnd();
                AppLogger.logVerbose("MainCardFrameEvent", "load new remote cancelled");
                EventTracker.trackFeedLoad(refreshView.getContext(), "refresh cancelled");
            }

            @Override
            public void onResult(CardLink cardLink, int count, ContentProviderTemplateMethod.ExcuteResult source,
                                 Exception e) {
                // finishLoading also clears the loadState flag, which lets the next flip back to
                // the first page start another refresh.
                viewController.finishLoading();
                refreshView.notifyEnd();
                AppLogger.logVerbose("MainCardFrameEvent", "load new remote finished");
                if (e == null) {
                    if (cardLink != null) {
                        AnimationHelper.updateBadge(refreshView.context, meta.clipId);
                        // Unlike the first load, this keeps the existing flip view and only swaps
                        // the adapter's link, then jumps to page 0 when the link has atoms.
                        viewController.showCardLink(cardLink, true);
                        EventTracker.trackFeedLoad(refreshView.getContext(), "refresh success");
                        EventTracker.trackQueryResult(refreshView.getContext(), "success", source);
                        // The listener is told only on success with a non-null link; failures
                        // leave the displayed cards unchanged.
                        if (listener != null)
                            listener.onRefreshed();
                    } else {
                        EventTracker.trackFeedLoad(refreshView.getContext(), "refresh unkown error");
                        EventTracker.trackQueryResult(refreshView.getContext(), "unkown error", source);
                    }
                } else {
                    EventTracker.trackQueryResult(refreshView.getContext(), "exception", source);
                    String exceptionMsg = e.getMessage();
                    if (StringUtils.hasText(exceptionMsg)) {
                        ToastUtils2.showError(refreshView.getContext(), e);
                        EventTracker.trackFeedLoad(refreshView.getContext(), "refresh failed " + e.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(refreshView.getContext(), "refresh failed, no exception msg");
                    }
                }
            }

        }, meta.getSort());
    }

}
