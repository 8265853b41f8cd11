/*
 * Shows the coupon list for one clip inside a container view and loads its data through
 * CouponTasks.loadCouponClips in three flows. A full reload runs through onFinish, which onResume
 * also calls. An append of further items runs through onPause, and a pull refresh runs through
 * setVisibleToUser(false). Each flow calls host.notifyStart before the request and notifyEnd in
 * the callback, and it drops the result if meta's clip id changed while the request was running.
 * The presenter holds the list data; onActivityResult edits one item of that data in place.
 */
package app.community.cliplist;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.slidingmenu.lib.SlidingMenu;

import app.badge.AnimationHelper;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.task.CouponTasks;
import app.task.QueryTask;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.analytics.EventTracker;

public class CouponListController extends ArticleStampFactory {
    public final ZhiyueModel model;
    public final MainMeta meta;
    public final CardRenderer host;
    /**
     * Inflated and attached in the constructor before the presenter is built, so the presenter's
     * constructor can already find the list inside the container.
     */
    public LoadMoreListView listView;
    public ViewGroup container;
    /**
     * Created last in the constructor; every method dereferences it directly except onRefresh and
     * onBack, which check it for null first.
     */
    public CouponListViewController presenter;
    /**
     * Optional; only a successful pull refresh calls it, after the new data has been handed to the
     * presenter.
     */
    public RefreshListener listener;

    public interface RefreshListener {
        void onRefreshed();
    }

    public CouponListController(SlidingMenu menu, MainMeta meta, CardRenderer host, ViewGroup container, BooleanFlag stopImgs, int touchSlop) {
        this.model = host.getModel();
        this.meta = meta;
        this.host = host;
        this.container = container;
        // Inflated without a parent, so the list has no place in the layout until the addView call
        // that follows.
        listView = (LoadMoreListView) host.getInflater().inflate(R.layout.main_list, null);
        container.addView(listView);

        // A null menu is allowed; the left mode is then simply not set.
        if (menu != null) menu.setMode(SlidingMenu.LEFT);

        presenter = new CouponListViewController(host, meta, this, stopImgs, container, touchSlop);
    }

    @Override
    public void setRefreshing(boolean showListEvenNoData) {
        // Clears whichever progress state is active, the load-more footer or the pull-refresh
        // spinner, before the presenter resets its list. If neither is active, only the reset
        // runs.
        if (presenter.isLoadingMore())
            presenter.refreshFooter();

        if (presenter.isRefreshing())
            presenter.onRefreshComplete();

        presenter.reset(showListEvenNoData);
    }

    @Override
    public void onFinish(final boolean sameShowType, boolean showListEvenNoData) {
        // Runs before the request so the presenter's refresh state is set without triggering its
        // listener.
        presenter.refreshWithoutListener();

        host.notifyStart();
        CouponTasks tasks = new CouponTasks(model);
        // The clip id at request time; the callback compares it with meta's current id to detect
        // that another clip is now shown.
        final String metaId = meta.getClipId();
        // The full reload and the pull refresh pass true as the third argument; the append in
        // onPause passes false.
        tasks.loadCouponClips(String.valueOf(meta.getShowType()), meta.getClipId(), true, showListEvenNoData, new QueryTask.QueryCallback<CouponClipMetas>() {
            @Override
            public void handle(Exception e, CouponClipMetas couponClipMetas, int cardLinkNum) {
                // A null result counts as having no more pages, so a failed load never offers a
                // footer.
                final boolean hasMore = (couponClipMetas != null && couponClipMetas.hasMore());

                AppLogger.logVerbose("CouponEvent", "list get new, " + meta.typeName);
                AppLogger.logVerbose("CouponEvent", "sameShowType = " + sameShowType);
                // Ending the spinner and calling notifyEnd come before the stale check, so both
                // are undone even when the result is discarded.
                presenter.onRefreshComplete();
                host.notifyEnd();
                // 已经切换列表
                if (!StringUtils.nullSafeEquals(metaId, meta.getClipId()))
                    return;

                if (e == null) {
                    AppLogger.logVerbose("CouponEvent", "list get new, no exception");
                    if (couponClipMetas != null) {
                        AppLogger.logVerbose("CouponEvent", "list get new, cardLink size = " + cardLinkNum);
                        AppLogger.logVerbose("CouponEvent", "sameShowType = " + sameShowType);
                        // The badge animation is posted 10 ms later on the current thread's
                        // looper, so it starts only after setData below has run.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnimationHelper.playBadgeAnimation(host.context, meta.clipId);
                            }
                        }, 10);
                        presenter.setData(couponClipMetas, model.getOrderManagers().getCouponClipManager().getShopMap(), hasMore);
                        EventTracker.trackFeedLoad(host.getContext(), "load success");
                        // This return is what keeps a successful load from reaching the empty-list
                        // fallback at the end.
                        return;
                    } else {
                        EventTracker.trackFeedLoad(host.getContext(), "load unkwon error");
                        AppLogger.logVerbose("CouponEvent", "list get new, cardLink null");
                    }
                } else {
                    AppLogger.logVerbose("CouponEvent", "list get new, got exception");
                    if (StringUtils.hasText(e.getMessage())) {
                        ToastUtils2.showError(host.getContext(), e);
                        EventTracker.trackFeedLoad(host.getContext(), "load failed " + e.getMessage());
                    } else
                        EventTracker.trackFeedLoad(host.getContext(), "load failed, no exception msg");
                }
                // Both the null-result path and the exception path end here, replacing the list
                // with an empty CouponClipMetas, no shop map and hasMore false.
                presenter.setData(new CouponClipMetas(), null, false);
            }

            @Override
            public void onBegin() {
                presenter.showLoading();
            }
        });
    }

    @Override
    public void openArticle(CardMetaAtom atom) {
        host.openArticle(atom, meta);
    }

    @Override
    public void onPause() {
        host.notifyStart();
        CouponTasks tasks = new CouponTasks(model);
        final String metaId = meta.getClipId();
        // Append request: the third argument is false here, and the fourth is always true
        // regardless of caller.
        tasks.loadCouponClips(String.valueOf(meta.getShowType()), meta.getClipId(), false, true, new QueryTask.QueryCallback<CouponClipMetas>() {
            @Override
            public void handle(Exception e, CouponClipMetas couponClipMetas, int newCardNum) {
                final boolean hasMore = (couponClipMetas != null && couponClipMetas.hasMore());

                AppLogger.logVerbose("CouponEvent", "loadMore:handle()");
                // The footer is refreshed before the stale check, so its loading state ends on
                // every outcome.
                presenter.refreshFooter();
                host.notifyEnd();
                // 已经切换列表
                if (!StringUtils.nullSafeEquals(metaId, meta.getClipId()))
                    return;

                if (e == null) {
                    AppLogger.logVerbose("CouponEvent", "loadMore:handle() no exception");
                    // A response with zero new cards is logged as an error and leaves the current
                    // items untouched. The append passes false as onDataChanged's last argument,
                    // where the pull refresh passes true.
                    if (newCardNum > 0 && couponClipMetas != null) {
                        AppLogger.logVerbose("CouponEvent", "loadMore:handle() cardlink is not null, newCount = " + newCardNum);
                        presenter.onDataChanged(couponClipMetas, model.getOrderManagers().getCouponClipManager().getShopMap(), hasMore, false);
                        EventTracker.trackFeedLoad(host.getContext(), "load more success");
                    } else {
                        AppLogger.logVerbose("CouponEvent", "loadMore:handle() cardlink is null");
                        EventTracker.trackFeedLoad(host.getContext(), "load more unkwon error");
                    }
                } else {
                    // Unlike a failed full reload, a failed append keeps the existing list rather
                    // than emptying it.
                    AppLogger.logVerbose("CouponEvent", "loadMore:handle() has exception, e = " + e.getMessage());
                    if (StringUtils.hasText(e.getMessage())) {
                        ToastUtils2.showError(host.getContext(), e);
                        EventTracker.trackFeedLoad(host.getContext(), "load more failed " + e.getMessage());
                    } else
                        EventTracker.trackFeedLoad(host.getContext(), "load more failed, no exception msg");
                }
            }

            @Override
            public void onBegin() {
                presenter.showLoading();
            }
        });
    }

    @Override
    public void onResume() {
        // Resuming always reloads the whole list, with sameShowType and showListEvenNoData both
        // set to true.
        onFinish(true, true);
    }

    @Override
    public void onRefresh() {
        // Only pauses image loading; no data is requested.
        if (presenter != null)
            presenter.pauseImages();
    }

    @Override
    public void setVisibleToUser(boolean refreshManually) {
        AppLogger.logVerbose("CouponEvent", "list refresh");
        host.notifyStart();
        // The manual path only shows the presenter's refreshing state; no request is issued here.
        if (refreshManually) {
            AppLogger.logVerbose("CouponEvent", "list refresh : menualRefresh");
            presenter.showRefreshing();
        } else {
            AppLogger.logVerbose("CouponEvent", "list refresh : not menualRefresh");
            CouponTasks tasks = new CouponTasks(model);
            final String metaId = meta.getClipId();
            tasks.loadCouponClips(String.valueOf(meta.getShowType()), meta.getClipId(), true, true, new QueryTask.QueryCallback<CouponClipMetas>() {
                @Override
                public void handle(Exception e, CouponClipMetas couponClipMetas, int cardLinkNum) {
                    final boolean hasMore = (couponClipMetas != null && couponClipMetas.hasMore());

                    presenter.onRefreshComplete();
                    host.notifyEnd();

                    // 已经切换列表
                    if (!StringUtils.nullSafeEquals(metaId, meta.getClipId()))
                        return;
                    // On success the badge animation plays at once rather than posted, and the
                    // listener runs last. A null result or an exception leaves the old items in
                    // place.
                    if (e == null) {
                        if (couponClipMetas != null) {
                            presenter.onDataChanged(couponClipMetas, model.getOrderManagers().getCouponClipManager().getShopMap(), hasMore, true);
                            AnimationHelper.playBadgeAnimation(host.context, meta.clipId);
                            EventTracker.trackFeedLoad(host.getContext(), "refresh success");
                            if (listener != null)
                                listener.onRefreshed();
                        } else
                            EventTracker.trackFeedLoad(host.getContext(), "refresh unkown error");
                    } else {
                        if (StringUtils.hasText(e.getMessage())) {
                            ToastUtils2.showError(host.getContext(), e);
                            EventTracker.trackFeedLoad(host.getContext(), "refresh failed " + e.getMessage());
                        } else
                            EventTracker.trackFeedLoad(host.getContext(), "refresh failed, no exception msg");
                    }
                }

                @Override
                public void onBegin() {
                    presenter.showLoading();
                }
            });
        }
    }

    @Override
    public void onBack() {
        // Counterpart of onRefresh: image loading resumes, and no data is reloaded.
        if (presenter != null)
            presenter.resumeImages();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without an Intent are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String couponId = data.getStringExtra("CouponId");
            // A missing extra yields -1; only a zero or positive count is written, so -1 leaves the
            // item unchanged.
            int left = data.getIntExtra("CouponLeft", -1);
            // Null until the presenter has received data, in which case nothing is updated.
            CouponClipMetas metas = presenter.getClipMetas();
            if (left >= 0 && metas != null) {
                // Only the first item whose id matches is changed. For example, CouponId "a" with
                // CouponLeft 3 sets that item's left count to 3, and the list shows the new value
                // when it next redraws.
                for (CouponItemMeta item : metas.getItems()) {
                    if (StringUtils.nullSafeEquals(item.getId(), couponId)) {
                        item.setLeft(left);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callback after refreshes.
     */
    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }
}
