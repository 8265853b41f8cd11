/*
 * Shows a clip's product list inside a host container and drives it through a
 * ProductListViewController that the page creates and passes itself to. Three paths request data
 * with OrderTasks.loadProductClipGroup. onFinish replaces the whole list, setVisibleToUser(false)
 * merges a refresh into it, and onPause appends further items. Each path reads the selected tab
 * before the request and calls the host's notifyStart, and the latest callback result is kept in
 * clipMetas. When the device is offline or the error is NetworkUnusableException, the list is
 * swapped for a retry view whose button calls setVisibleToUser(true).
 */
package app.community.cliplist;

import app.task.QueryTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;
import com.slidingmenu.lib.SlidingMenu;

import app.analytics.EventTracker;
import app.badge.AnimationHelper;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.LayoutConstants;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * Page controller for one clip, which meta identifies. Its lifecycle and refresh overrides each
 * start a load, clear indicators, or pause or resume images on the shared listPresenter.
 */
public class ProductListPage extends ArticleStampFactory {
    public final CardRenderer pageHost;
    public final ZhiyueModel model;
    public final MainMeta meta;

    /**
     * container is the host view that onFinish attaches listLayout to. listLayout is the inflated
     * product_main_list, which holds both the list view and the network-unusable retry view that
     * the callbacks toggle between.
     */
    public ViewGroup container, listLayout;
    /**
     * Created once in the constructor and never reassigned here. Every load reads its selected tab
     * and routes results into it.
     */
    public ProductListViewController listPresenter;
    /**
     * Overwritten by every load callback with whatever it received, so it can be null after a
     * failed request.
     */
    public ProductClipMetas clipMetas;

    /**
     * Lets an outside listener learn when a refresh finishes. Only setVisibleToUser(false) fires
     * it, after a successful refresh that returned data.
     */
    public interface RefreshCallback {
        public void onRefreshed();
    }

    public RefreshCallback refreshCallback;

    /**
     * The menu may be null and is then left alone. The status filter listener reloads through
     * onFinish(true, true), which forces the network and does not attach the layout again.
     */
    public ProductListPage(SlidingMenu menu, MainMeta meta, CardRenderer pageHost, ViewGroup container, BooleanFlag shouldReloadAll) {
        this.model = pageHost.getModel();
        this.meta = meta;
        this.pageHost = pageHost;
        this.container = container;
        // Inflated with a null parent, so the view is not shown until onFinish(false, ...) adds it
        // to container.
        listLayout = (ViewGroup) pageHost.getInflater().inflate(
                R.layout.product_main_list, null);

        if (menu != null)
            menu.setMode(SlidingMenu.LEFT);

        listPresenter = new ProductListViewController(
                pageHost,
                meta,
                this,
                shouldReloadAll,
                container,
                listLayout,
                new StatusFilterView.StatusChangeListener() {

                    @Override
                    public void onStatusChanged() {
                        onFinish(true, true);
                    }

                });

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Ends any refresh and refreshes the footer of any load-more before reset, so no
        // indicator from an earlier request is left on screen.
        if (listPresenter.isRefreshing())
            listPresenter.onRefreshComplete();
        if (listPresenter.isLoadingMore())
            listPresenter.refreshFooter();

        // The reset comes last, after any finished refresh or footer has been cleared.
        listPresenter.reset(refreshing);
    }

    @Override
    public void onFinish(final boolean sameShowType, final boolean forceNetwork) {
        // Pass false only while listLayout has no parent. ViewGroup.addView throws if the view is
        // already attached, so a second call with false on the same page would fail.
        if (!sameShowType)
            container.addView(listLayout, LayoutConstants.MATCH_PARENT);
        // Starts the list's quiet refresh state before the request. The callback's
        // onRefreshComplete ends it.
        listPresenter.startSilentRefresh();

        pageHost.notifyStart();

        OrderTasks tasks = new OrderTasks(model);
        // Captured before the request so the callback can tell whether the user switched tabs
        // while it was loading. Stale results return before notifyEnd and before any views change.
        final String selectedTab = listPresenter.getSelectedTab();
        tasks.loadProductClipGroup(meta.getClipId(), listPresenter.getSelectedTab(), true,
                forceNetwork, new QueryTask.QueryCallback<ProductClipMetas>() {
                    @Override
                    public void handle(Exception e, ProductClipMetas cardLinks, int newCount) {
                        // Ignore results for a tab that is no longer selected
                        if (!StringUtils.nullSafeEquals(selectedTab, listPresenter.getSelectedTab()))
                            return;

                        // A null result leaves hasMore false, so no further page can be requested.
                        boolean hasMore = false;
                        if (cardLinks != null)
                            hasMore = cardLinks.hasMore();

                        clipMetas = cardLinks;
                        AppLogger.logVerbose("GroupEvent", "list get new, " + meta.clipId);
                        AppLogger.logVerbose("GroupEvent", "sameShowType = " + sameShowType);
                        listPresenter.onRefreshComplete();
                        pageHost.notifyEnd();
                        // Views are reset to the list first, so a retry view left by an earlier
                        // failure is hidden unless this result is offline again.
                        listLayout.findViewById(R.id.lay_main_list)
                                .setVisibility(View.VISIBLE);
                        listLayout.findViewById(R.id.lay_network_unusable)
                                .setVisibility(View.GONE);
                        if (e == null) {
                            AppLogger.logVerbose("GroupEvent", "list get new, no exception");
                            if (cardLinks != null) {
                                AppLogger.logVerbose("GroupEvent", "list get new, cardLink size = " + newCount);
                                AppLogger.logVerbose("GroupEvent", "sameShowType = " + sameShowType);
                                // The badge is cleared on a new Handler, which binds to the looper
                                // of the thread running this callback, 10 ms after the data is
                                // set.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnimationHelper.clearBadge(pageHost.context, meta.clipId);
                                    }
                                }, 10);
                                listPresenter.setData(cardLinks, hasMore);
                                EventTracker.trackFeedLoad(pageHost.getContext(), "load success");
                                // Returning here is what keeps the empty reset at the end from
                                // replacing the data just set.
                                return;
                            } else {
                                EventTracker.trackFeedLoad(pageHost.getContext(), "load unkwon error");
                                AppLogger.logVerbose("GroupEvent", "list get new, cardLink null");
                            }

                        } else {
                            AppLogger.logVerbose("GroupEvent", "list get new, got exception");
                            // If the network is up and the error is not NetworkUnusableException,
                            // it is treated as a request error: a toast is shown when there is a
                            // message, and the list stays visible. Otherwise the retry view is
                            // shown.
                            if (pageHost.getApplication().getDeviceInfo().isNetworkAvailable()
                                    && !(e instanceof NetworkUnusableException)) {
                                if (StringUtils.hasText(e.getMessage())) {
                                    ToastUtils2.showError(pageHost.getContext(), e);
                                    EventTracker.trackFeedLoad(pageHost.getContext(), "load failed "
                                            + e.getMessage());
                                } else {
                                    EventTracker.trackFeedLoad(pageHost.getContext(),
                                            "load failed, no exception msg");
                                }
                            } else {
                                listLayout.findViewById(R.id.lay_main_list)
                                        .setVisibility(View.INVISIBLE);
                                listLayout.findViewById(R.id.lay_network_unusable)
                                        .setVisibility(View.VISIBLE);
                                // The retry button calls setVisibleToUser(true), which only shows
                                // the refreshing indicator. It issues no request itself.
                                listLayout.findViewById(R.id.text_refresh)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setVisibleToUser(true);
                                            }
                                        });
                            }
                        }
                        // Reached on null data or on any exception. It empties the list and
                        // disables load-more, so old rows from another tab or request are not left
                        // on screen.
                        listPresenter.setData(new ProductClipMetas(), false);
                    }

                    @Override
                    public void onBegin() {
                        listPresenter.showLoading();
                    }
                });
    }

    @Override
    public void openArticle(CardMetaAtom atom) {
        pageHost.openArticle(atom, meta);
    }

    @Override
    public void onPause() {
        pageHost.notifyStart();
        OrderTasks tasks = new OrderTasks(model);
        final String selectedTab = listPresenter.getSelectedTab();
        listLayout.findViewById(R.id.lay_main_list).setVisibility(View.VISIBLE);
        // Unlike the other loads, this passes false as the third argument, and its log tags call
        // it load-more. Network is always forced.
        tasks.loadProductClipGroup(meta.getClipId(), listPresenter.getSelectedTab(), false, true,
                new QueryTask.QueryCallback<ProductClipMetas>() {

                    @Override
                    public void handle(Exception e, ProductClipMetas cardLinks, int newCount) {
                        boolean hasMore = false;
                        if (cardLinks != null)
                            hasMore = cardLinks.hasMore();

                        clipMetas = cardLinks;
                        AppLogger.logVerbose("GroupEvent", "loadMore:handle()");
                        // Footer and host progress are cleared before the tab check, so they still
                        // end when the result is discarded.
                        listPresenter.refreshFooter();
                        pageHost.notifyEnd();
                        // Ignore results for a tab that is no longer selected
                        if (!StringUtils.nullSafeEquals(selectedTab, listPresenter.getSelectedTab()))
                            return;

                        if (e == null) {
                            AppLogger.logVerbose("GroupEvent", "loadMore:handle() no exception");
                            // A zero newCount is handled like null data. The list is left
                            // untouched, and the load is tracked as an unknown error.
                            if (newCount > 0 && cardLinks != null) {
                                AppLogger.logVerbose("GroupEvent", "loadMore:handle() cardlink is not null, newCount = " + newCount);
                                // Appends with false as the last flag, while the refresh in
                                // setVisibleToUser passes true to the same method.
                                listPresenter.updateData(cardLinks, hasMore, false);
                                EventTracker.trackFeedLoad(pageHost.getContext(), "load more success");
                            } else {
                                AppLogger.logVerbose("GroupEvent", "loadMore:handle() cardlink is null");
                                EventTracker.trackFeedLoad(pageHost.getContext(),
                                        "load more unkwon error");
                            }

                        } else {
                            // This error path has no network check and no retry view. The current
                            // rows stay and only a toast is shown.
                            AppLogger.logVerbose("GroupEvent", "loadMore:handle() has exception, e = " + e.getMessage());
                            if (StringUtils.hasText(e.getMessage())) {
                                ToastUtils2.showError(pageHost.getContext(), e);
                                EventTracker.trackFeedLoad(pageHost.getContext(), "load more failed "
                                        + e.getMessage());
                            } else {
                                EventTracker.trackFeedLoad(pageHost.getContext(),
                                        "load more failed, no exception msg");
                            }
                        }
                    }

                    @Override
                    public void onBegin() {
                        listPresenter.showLoading();
                    }
                });
    }

    @Override
    public void onResume() {
        // Reloads the full list from the network without adding listLayout to the container again.
        onFinish(true, true);
    }

    @Override
    public void onRefresh() {
        // Images are paused on onRefresh and resumed on onBack. Both guard against a missing
        // presenter.
        if (listPresenter != null)
            listPresenter.pauseImages();
    }

    @Override
    public void setVisibleToUser(boolean menualRefresh) {
        listLayout.findViewById(R.id.lay_main_list).setVisibility(View.VISIBLE);
        listLayout.findViewById(R.id.lay_network_unusable).setVisibility(View.GONE);
        pageHost.notifyStart();

        // The manual path only shows the refreshing indicator. No request is made and notifyEnd is
        // not called in this method, even though notifyStart was called above.
        if (menualRefresh) {
            AppLogger.logVerbose("GroupEvent", "list refresh : menualRefresh");
            listPresenter.showRefreshing();
        } else {
            AppLogger.logVerbose("GroupEvent", "list refresh : not menualRefresh");
            OrderTasks tasks = new OrderTasks(model);
            // Kept for the stale-tab check in the callback, as in onFinish.
            final String selectedTab = listPresenter.getSelectedTab();
            tasks.loadProductClipGroup(meta.getClipId(), listPresenter.getSelectedTab(), true, true,
                    new QueryTask.QueryCallback<ProductClipMetas>() {

                        @Override
                        public void handle(Exception e, ProductClipMetas cardLinks, int newCount) {
                            // Ignore results for a tab that is no longer selected
                            if (!StringUtils.nullSafeEquals(selectedTab, listPresenter.getSelectedTab()))
                                return;
                            boolean hasMore = false;
                            if (cardLinks != null)
                                hasMore = cardLinks.hasMore();

                            clipMetas = cardLinks;
                            listPresenter.onRefreshComplete();
                            pageHost.notifyEnd();

                            listLayout.findViewById(R.id.lay_main_list)
                                    .setVisibility(View.VISIBLE);
                            listLayout.findViewById(R.id.lay_network_unusable)
                                    .setVisibility(View.GONE);
                            if (e == null) {
                                if (cardLinks != null) {
                                    // Merges into the existing list with true as the flag, and
                                    // clears the badge at once rather than through the delayed
                                    // post that onFinish uses.
                                    listPresenter.updateData(cardLinks, hasMore, true);
                                    AnimationHelper.clearBadge(pageHost.context, meta.clipId);
                                    EventTracker.trackFeedLoad(pageHost.getContext(), "refresh success");
                                    // Fires only on this success path. Errors, null data and stale
                                    // tabs never reach it.
                                    if (refreshCallback != null)
                                        refreshCallback.onRefreshed();

                                } else {
                                    // Null data with no exception leaves the current rows in place
                                    // and only records the event.
                                    EventTracker.trackFeedLoad(pageHost.getContext(),
                                            "refresh unkown error");
                                }
                            } else {
                                if (pageHost.getApplication().getDeviceInfo().isNetworkAvailable()
                                        && !(e instanceof NetworkUnusableException)) {
                                    if (StringUtils.hasText(e.getMessage())) {
                                        ToastUtils2.showError(pageHost.getContext(), e);
                                        EventTracker.trackFeedLoad(pageHost.getContext(),
                                                "refresh failed " + e.getMessage());
                                    } else {
                                        EventTracker.trackFeedLoad(pageHost.getContext(),
                                                "refresh failed, no exception msg");
                                    }
                                } else {
                                    // Same offline handling as onFinish, but without emptying the
                                    // list afterwards. The old rows come back when the retry view
                                    // is hidden.
                                    listLayout.findViewById(R.id.lay_main_list)
                                            .setVisibility(View.INVISIBLE);
                                    listLayout.findViewById(R.id.lay_network_unusable)
                                            .setVisibility(View.VISIBLE);
                                    listLayout.findViewById(R.id.text_refresh)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    setVisibleToUser(true);
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onBegin() {
                            listPresenter.showLoading();
                        }
                    });
        }
    }

    @Override
    public void onBack() {
        // Counterpart of onRefresh, which pauses the images.
        if (listPresenter != null)
            listPresenter.resumeImages();
    }

    /**
     * Replaces any earlier listener, and null turns the notification off.
     */
    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }
}
