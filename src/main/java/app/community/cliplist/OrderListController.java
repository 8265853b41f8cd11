/*
 * Drives a paged order list for one clip. It builds the list view, loads a fresh page, a next page
 * or a refresh page through OrderTasks, and hands each result to the OrderListController2
 * presenter. Each load is bracketed by host.notifyStart and notifyEnd. It captures the clip id at
 * the start and drops the result if the id no longer matches when the result returns. On success
 * it also starts order-status and member-status queries for the returned ids, and every outcome is
 * recorded through EventTracker. onResume reloads through onFinish, onPause appends the next page,
 * and setVisibleToUser either shows the presenter's refresh state or reloads and then tells the
 * optional ListRefreshListener.
 */
package app.community.cliplist;

import android.os.Handler;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;

import app.analytics.EventTracker;
import app.badge.AnimationHelper;
import app.task.OrderTasks;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

public class OrderListController extends ArticleStampFactory {

    /**
     * Holds the list data, footer and loading states. It is created in the constructor after the
     * list view is attached.
     */
    public OrderListController2 listPresenter;

    public final MainMeta meta;
    public final CardRenderer host;
    public final ZhiyueModel model;
    public ViewGroup container;
    /**
     * Captured once at construction and passed with every query-result event.
     */
    public ContentProviderTemplateMethod.ExcuteResult templateMethod;
    /**
     * Optional. It is called only after a successful automatic refresh in setVisibleToUser.
     */
    public ListRefreshListener listener;
    public LoadMoreListView listView;

    public OrderListController(MainMeta meta, CardRenderer host, ViewGroup container, BooleanFlag disabler) {
        this.model = host.getModel();
        this.meta = meta;
        this.host = host;
        this.container = container;
        // Inflated without a parent, so the next line has to add it to the container itself.
        this.listView = (LoadMoreListView) host.getInflater().inflate(R.layout.main_list, null);
        container.addView(listView);
        // Built only after the list view is in the container, with this controller passed in as
        // its owner.
        listPresenter = new OrderListController2(host, meta, this, disabler, container);
        templateMethod = ContentProviderTemplateMethod.getMode();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (listPresenter.isRefreshing()) {
            listPresenter.onRefreshComplete();
        }
        if (listPresenter.hasMore()) {
            listPresenter.resetFooterFromAdapter();
        }
        listPresenter.clear(refreshing);
    }

    @Override
    public void onFinish(final boolean sameShowType, boolean refresh) {
        listPresenter.pauseRefresh();
        host.notifyStart();

        // Snapshot of the clip id. It is compared on return so that a result for a clip no longer
        // shown is discarded.
        final String metaKey = meta.getClipId();
        new OrderTasks(model).loadNewShopItems(meta.getClipId(), meta.getClipId(), refresh, new OrderTasks.ItemListCallback() {
            @Override
            public void onBegin() {
                listPresenter.showLoading();
            }

            @Override
            public void onResult(final Exception e, final OrderItemMetas cardLinks, int newCount, boolean hasMore) {
                AppLogger.logVerbose("OrderEvent", "list get new, " + meta.title);
                AppLogger.logVerbose("OrderEvent", "sameShowType = " + sameShowType);
                // The refresh end and host.notifyEnd come before the clip check, so they run even
                // when the result is discarded.
                listPresenter.onRefreshComplete();
                host.notifyEnd();

                if (!StringUtils.nullSafeEquals(metaKey, meta.getClipId())) {
                    return;
                }

                if (e != null) {
                    AppLogger.logVerbose("OrderEvent", "list get new, got exception");
                    EventTracker.trackQueryResult(host.getContext(), "exception", templateMethod);
                    if (StringUtils.hasText(e.getMessage())) {
                        ToastUtils2.showError(host.getContext(), e);
                        EventTracker.trackFeedLoad(host.getContext(), "load failed " + e.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(host.getContext(), "load failed, no exception msg");
                    }
                } else if (cardLinks != null) {
                    AppLogger.logVerbose("OrderEvent", "list get new, no exception");
                    AppLogger.logVerbose("OrderEvent", "list get new, cardLink size = " + newCount);
                    AppLogger.logVerbose("OrderEvent", "sameShowType = " + sameShowType);
                    // Both status queries are fire-and-forget with null callbacks, and nothing
                    // here waits for them.
                    new OrderTasks(model).queryOrderStatuses(cardLinks.getIds(), null);
                    new OrderTasks(model).queryOrderMemberStatuses(cardLinks.getIds(), null);
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one. The badge update runs 10 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationHelper.update(
                                    host.context,
                                    meta.tag);
                        }
                    }, 10);

                    // The success path replaces the list data and returns, skipping the empty
                    // reset at the end.
                    listPresenter.setData7(cardLinks, hasMore);

                    EventTracker.trackFeedLoad(host.getContext(), "load success");
                    EventTracker.trackQueryResult(host.getContext(), "success", templateMethod);
                    return;
                } else {
                    AppLogger.logVerbose("OrderEvent", "list get new, no exception");
                    EventTracker.trackFeedLoad(host.getContext(), "load unkwon error");
                    EventTracker.trackQueryResult(host.getContext(), "unkown error", templateMethod);
                    AppLogger.logVerbose("OrderEvent", "list get new, cardLink null");
                }
                // Reached on an exception or a null result. The list is replaced with an empty
                // OrderItemMetas and hasMore false, so stale items do not stay on screen.
                listPresenter.setData7(new OrderItemMetas(null), false);
            }
        });
    }

    @Override
    public void openArticle(CardMetaAtom arct) {
        host.openArticle(arct, meta);
    }

    @Override
    public void onPause() {
        host.notifyStart();

        final String metaKey = meta.getClipId();

        // Passes the currently loaded metas so the task can continue after them.
        new OrderTasks(model).loadMoreShopItems(meta.getClipId(), meta.getClipId(), listPresenter.getMetas(), new OrderTasks.ItemListCallback() {
            @Override
            public void onBegin() {
                listPresenter.showLoading();
            }

            @Override
            public void onResult(Exception e, OrderItemMetas c, int newCount, boolean hasMore) {
                AppLogger.logVerbose("OrderEvent", "loadMore:handle()");
                // Resets the footer before the clip check, so the loading footer clears even for a
                // discarded result.
                listPresenter.resetFooterFromAdapter();
                host.notifyEnd();

                if (!StringUtils.nullSafeEquals(metaKey, meta.getClipId())) {
                    return;
                }

                // Unlike onFinish, a failed load-more leaves the existing items in place.
                if (e != null) {
                    AppLogger.logVerbose("OrderEvent", "loadMore:handle() has exception, e = " + e.getMessage());
                    EventTracker.trackQueryResult(host.getContext(), "exception", templateMethod);
                    if (StringUtils.hasText(e.getMessage())) {
                        ToastUtils2.showError(host.getContext(), e);
                        EventTracker.trackFeedLoad(host.getContext(), "load more failed " + e.getMessage());
                    } else {
                        EventTracker.trackFeedLoad(host.getContext(), "load more failed, no exception msg");
                    }
                } else {
                    AppLogger.logVerbose("OrderEvent", "loadMore:handle() no exception");
                    if (c != null) {
                        new OrderTasks(model).queryOrderStatuses(c.getIds(), null);
                        new OrderTasks(model).queryOrderMemberStatuses(c.getIds(), null);
                        AppLogger.logVerbose("OrderEvent", "loadMore:handle() cardlink is not null, newCount = " + newCount);
                        // With newCount 0 the list is left as it is, but the outcome is still
                        // tracked as success. With newCount 3 the new items go through updateMetas
                        // with false as the last argument.
                        if (newCount > 0) {
                            listPresenter.updateMetas(c, hasMore, false);
                        }
                        EventTracker.trackFeedLoad(host.getContext(), "load more success");
                        EventTracker.trackQueryResult(host.getContext(), "success", templateMethod);
                    } else {
                        AppLogger.logVerbose("OrderEvent", "loadMore:handle() cardlink is null");
                        EventTracker.trackFeedLoad(host.getContext(), "load more unkwon error");
                        EventTracker.trackQueryResult(host.getContext(), "unkown error", templateMethod);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Always a refresh-type reload, with sameShowType true.
        onFinish(true, true);
    }

    @Override
    public void setVisibleToUser(boolean menualRefresh) {
        AppLogger.logVerbose("OrderEvent", "list refresh");
        host.notifyStart();
        // A manual refresh only switches the presenter into its refreshing state. No request is
        // sent from this branch.
        if (menualRefresh) {
            AppLogger.logVerbose("OrderEvent", "list refresh : menualRefresh");
            listPresenter.showRefreshing();
        } else {
            AppLogger.logVerbose("OrderEvent", "list refresh : not menualRefresh");
            final String metaKey = meta.getClipId();
            // Always loads with refresh true, whatever the caller passed.
            new OrderTasks(model).loadNewShopItems(meta.getClipId(), meta.getClipId(), true, new OrderTasks.ItemListCallback() {
                @Override
                public void onBegin() {
                    listPresenter.showLoading();
                }

                @Override
                public void onResult(Exception e, OrderItemMetas cardLinks, int newCount, boolean hasMore) {
                    listPresenter.onRefreshComplete();
                    host.notifyEnd();

                    if (!StringUtils.nullSafeEquals(metaKey, meta.getClipId())) {
                        return;
                    }

                    if (e != null) {
                        EventTracker.trackQueryResult(host.getContext(), "exception", templateMethod);
                        if (StringUtils.hasText(e.getMessage())) {
                            ToastUtils2.showError(host.getContext(), e);
                            EventTracker.trackFeedLoad(host.getContext(), "refresh failed " + e.getMessage());
                        } else {
                            EventTracker.trackFeedLoad(host.getContext(), "refresh failed, no exception msg");
                        }
                    } else if (cardLinks != null) {
                        new OrderTasks(model).queryOrderStatuses(cardLinks.getIds(), null);
                        new OrderTasks(model).queryOrderMemberStatuses(cardLinks.getIds(), null);
                        // Here updateMetas gets true as its last argument, where the load-more
                        // path passes false. Unlike onFinish, the badge update runs at once rather
                        // than being posted.
                        listPresenter.updateMetas(cardLinks, hasMore, true);
                        AnimationHelper.update(
                                host.context,
                                meta.tag);
                        EventTracker.trackFeedLoad(host.getContext(), "refresh success");
                        EventTracker.trackQueryResult(host.getContext(), "success", templateMethod);
                        // The listener is called only on this success path, not after onFinish or
                        // a load-more.
                        if (listener != null) {
                            listener.onRefreshed();
                        }
                    } else {
                        EventTracker.trackFeedLoad(host.getContext(), "refresh unkown error");
                        EventTracker.trackQueryResult(host.getContext(), "unkown error", templateMethod);
                    }
                }
            });
        }
    }

    public void setListener(ListRefreshListener listener) {
        this.listener = listener;
    }

    public interface ListRefreshListener {

        public void onRefreshed();
    }

}
