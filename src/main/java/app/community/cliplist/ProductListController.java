/*
 * Drives a product list screen as an ArticleStampFactory. It inflates a root layout, hands list
 * work to a ProductListViewController2, and fetches pages through OrderTasks.loadProductClips.
 * There are three request paths. onFinish loads the first page and is used for a sort change and
 * for onResume. onPause appends the next page, passing the products field as the prior result.
 * setVisibleToUser(false) reloads from the top. Each path captures the list type when the request
 * starts and discards a response if the type has changed since. Each path bracket its request with
 * notifyStart and notifyEnd on the CardRenderer. On failure, either a toast is shown or the list
 * is swapped for a retry panel, depending on network state.
 */
package app.community.cliplist;

import app.task.QueryTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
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

public class ProductListController extends ArticleStampFactory {

    public final ZhiyueModel model;
    public final MainMeta meta;
    /**
     * The renderer that supplies the model, inflater and context. It also receives notifyStart and
     * notifyEnd around every request made here.
     */
    public final CardRenderer controller;

    public ViewGroup container;
    /**
     * Owns the list view. Every response handler ends by calling its onRefreshComplete or
     * reloadFooter and then one of its data setters.
     */
    public ProductListViewController2 productList;
    public ViewGroup rootView;

    /**
     * Only the alternate-mode success branch of setVisibleToUser notifies it; the other paths
     * never call it.
     */
    public RefreshListener listener;
    /**
     * Last result kept for paging and passed into next-page requests. First-page and reload
     * handlers overwrite it with the response even when that is null, while onPause handlers
     * replace it only with a non-null response.
     */
    public ProductClipMetas products;

    /**
     * useAltMode selects modeSub; otherwise modeMain is used. The chosen value is the mode
     * argument of every loadProductClips call.
     */
    public boolean useAltMode;
    /**
     * Both are static and non-final, so reassigning one changes the mode sent by every instance.
     */
    public static String modeMain = "1";
    public static String modeSub = "2";

    public interface RefreshListener {
        void onDataRefreshed();
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    /**
     * menu may be null; when it is present its mode is set to 0 before the list controller is
     * built.
     */
    public ProductListController(final SlidingMenu menu, final MainMeta meta, CardRenderer controller, ViewGroup container, BooleanFlag loadState, boolean useAltMode) {
        this.model = controller.getModel();
        this.meta = meta;
        this.controller = controller;
        this.container = container;
        this.useAltMode = useAltMode;

        // rootView is inflated detached, and onFinish attaches it to container only when
        // sameShowType is false.
        this.rootView = (ViewGroup) controller.getInflater().inflate(R.layout.product_main_list, null);

        if (menu != null)
            menu.setMode(0);

        // The sort listener ties the filter bar to loading. Picking an order reruns onFinish with
        // sameShowType true, so rootView is not added a second time. Starting location hides the
        // list and network panels and shows only the locating panel until onFinish hides it again.
        productList = new ProductListViewController2(controller, meta, this, loadState, container, rootView, useAltMode,
                new SortFilterView.SortChangeListener() {

                    @Override
                    public void onOrderSelected() {
                        onFinish(true, true);
                    }

                    @Override
                    public void onLocating() {
                        rootView.findViewById(R.id.lay_main_list).setVisibility(View.GONE);
                        rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.GONE);
                        rootView.findViewById(R.id.lay_location_locating).setVisibility(View.VISIBLE);
                    }
                });

        // For the NEW_PRODUCT subtype the order bar in the layout is hidden.
        if (ClipMeta.toSubType(meta.getSubType()) == ClipMeta.SubType.NEW_PRODUCT)
            rootView.findViewById(R.id.lay_product_order).setVisibility(android.view.View.GONE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (productList.isLoadingMore()) {
            productList.onRefreshComplete();
        }
        if (productList.isRefreshing()) {
            productList.reloadFooter();
        }
        productList.reset(refreshing);
    }

    @Override
    public void onFinish(final boolean sameShowType, final boolean scrollTop) {
        if (!sameShowType)
            container.addView(rootView, LayoutConstants.MATCH_PARENT_PARAMS);

        productList.beginRefresh();

        // Paired with notifyEnd in the response handler. A response dropped by the list-type check
        // returns before that call.
        controller.notifyStart();
        final OrderTasks orderTasks = new OrderTasks(this.model);

        rootView.findViewById(R.id.lay_location_locating).setVisibility(View.GONE);

        // Captured so a late response can be matched against the list type current at request
        // time. Example: the request starts with type A and the user switches to B before it
        // returns; getListType() then differs from reqType and the handler returns without
        // touching the list.
        final String reqType = productList.getListType();

        if (useAltMode) {
            // The true argument and the null prior result mark a first-page request.
            orderTasks.loadProductClips(meta.getClipId(), productList.getListType(), productList.getLocation(), true, scrollTop, modeSub, null,
                    new QueryTask.QueryCallback<ProductClipMetas>() {

                        @Override
                        public void handle(Exception e, ProductClipMetas aMetas, int newCount) {
                            if (!StringUtils.nullSafeEquals(reqType, productList.getListType()))
                                return;

                            // hasMore stays false when no result arrived, so a null response never
                            // offers a further page.
                            boolean hasMore = false;
                            if (aMetas != null)
                                hasMore = aMetas.hasMore();
                            products = aMetas;
                            AppLogger.logVerbose("ProductEvent", "list get new, " + getMeta(ProductListController.this).clipId);
                            AppLogger.logVerbose("ProductEvent", "sameShowType = " + sameShowType);
                            // Ends the refresh state before the panels are reset, whatever the
                            // outcome.
                            productList.onRefreshComplete();

                            getController(ProductListController.this).notifyEnd();

                            // Both panels are reset before branching. Only the offline branch
                            // below hides the list again.
                            rootView.findViewById(R.id.lay_main_list).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.GONE);

                            if (e == null) {
                                AppLogger.logVerbose("ProductEvent", "list get new, no exception");
                                if (aMetas != null) {
                                    AppLogger.logVerbose("ProductEvent", "list get new, cardLink size = " + newCount);
                                    AppLogger.logVerbose("ProductEvent", "sameShowType = " + sameShowType);
                                    // new Handler() binds to the Looper of the thread running this
                                    // callback. The badge update is therefore queued 10 ms later
                                    // on that thread instead of running inline.
                                    Handler handler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            AnimationHelper.update(
                                                    getController(ProductListController.this).context, getMeta(ProductListController.this).tag);
                                        }
                                    };
                                    handler.postDelayed(runnable, 10);

                                    productList.setData8(aMetas, hasMore);

                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load success");
                                    // Returning here skips the empty-page fallback at the end of
                                    // the handler, which every other outcome reaches.
                                    return;
                                } else {
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load unkwon error");

                                    AppLogger.logVerbose("ProductEvent", "list get new, cardLink null");
                                }
                            } else {
                                AppLogger.logVerbose("ProductEvent", "list get new, got exception");
                                // An error while the device reports a network and which is not a
                                // NetworkUnusableException only shows a toast, and only if the
                                // message has text. Otherwise the list is made invisible and the
                                // network panel is shown with a retry link.
                                if (getController(ProductListController.this).getApplication().getDeviceInfo().isNetworkAvailable() && !(e instanceof NetworkUnusableException)) {
                                    if (StringUtils.hasText(e.getMessage())) {
                                        ToastUtils2.showError(getController(ProductListController.this).getContext(), e);
                                        EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load failed " + e.getMessage());
                                    } else {
                                        EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load failed, no exception msg");
                                    }
                                } else {
                                    rootView.findViewById(R.id.lay_main_list).setVisibility(View.INVISIBLE);
                                    rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.text_refresh).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            NBSActionInstrumentation.onClickEventEnter(arg0, this);
                                            // With true, setVisibleToUser restores the panels,
                                            // calls notifyStart and shows the refreshing state
                                            // without issuing a request itself.
                                            setVisibleToUser(true);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });

                                }
                            }


                            // Reached after a null result or any exception: the list is given an
                            // empty ProductClipMetas with hasMore false.
                            productList.setData8(new ProductClipMetas(), false);
                        }

                        @Override
                        public void onBegin() {
                            // Shows the loading state once the task reports that it has begun.
                            productList.showLoading();
                        }
                    });
        } else {

            // Main-mode request. It matches the alternate branch above in every step except the
            // mode argument.
            orderTasks.loadProductClips(meta.getClipId(), productList.getListType(), productList.getLocation(), true, scrollTop, modeMain, null,
                    new QueryTask.QueryCallback<ProductClipMetas>() {

                        @Override
                        public void handle(Exception e, ProductClipMetas aMetas, int newCount) {
                            // The same stale-response check as in the alternate branch.
                            if (!StringUtils.nullSafeEquals(reqType, productList.getListType()))
                                return;

                            boolean hasMore = false;
                            if (aMetas != null)
                                hasMore = aMetas.hasMore();
                            // A null response also clears the stored result here.
                            products = aMetas;
                            AppLogger.logVerbose("ProductEvent", "list get new, " + getMeta(ProductListController.this).clipId);
                            AppLogger.logVerbose("ProductEvent", "sameShowType = " + sameShowType);
                            productList.onRefreshComplete();

                            getController(ProductListController.this).notifyEnd();

                            rootView.findViewById(R.id.lay_main_list).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.GONE);

                            if (e == null) {
                                AppLogger.logVerbose("ProductEvent", "list get new, no exception");
                                if (aMetas != null) {
                                    AppLogger.logVerbose("ProductEvent", "list get new, cardLink size = " + newCount);
                                    AppLogger.logVerbose("ProductEvent", "sameShowType = " + sameShowType);
                                    Handler handler = new Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            AnimationHelper.update(
                                                    getController(ProductListController.this).context, getMeta(ProductListController.this).tag);
                                        }
                                    };
                                    handler.postDelayed(runnable, 10);

                                    productList.setData8(aMetas, hasMore);

                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load success");
                                    return;
                                } else {
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load unkwon error");

                                    AppLogger.logVerbose("ProductEvent", "list get new, cardLink null");
                                }
                            } else {
                                AppLogger.logVerbose("ProductEvent", "list get new, got exception");
                                if (getController(ProductListController.this).getApplication().getDeviceInfo().isNetworkAvailable() && !(e instanceof NetworkUnusableException)) {
                                    if (StringUtils.hasText(e.getMessage())) {
                                        ToastUtils2.showError(getController(ProductListController.this).getContext(), e);
                                        EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load failed " + e.getMessage());
                                    } else {
                                        EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load failed, no exception msg");
                                    }
                                } else {
                                    rootView.findViewById(R.id.lay_main_list).setVisibility(View.INVISIBLE);
                                    rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.text_refresh).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            NBSActionInstrumentation.onClickEventEnter(arg0, this);
                                            setVisibleToUser(true);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });

                                }
                            }


                            // The same empty-page fallback as in the alternate branch.
                            productList.setData8(new ProductClipMetas(), false);
                        }

                        @Override
                        public void onBegin() {
                            productList.showLoading();
                        }
                    });
        }
    }

    @Override
    public void openArticle(CardMetaAtom card) {
        controller.openArticle(card, meta);
    }

    /**
     * This hook loads the next page. It passes false and the products kept from the last response
     * that brought them, and it always passes true for scrollTop.
     */
    @Override
    public void onPause() {
        // Paired with the notifyEnd in the handler, which here runs before the stale check, so it
        // is reached for every response.
        controller.notifyStart();
        final OrderTasks orderTasks = new OrderTasks(this.model);
        // Captured for the same stale-response check used by onFinish.
        final String reqType = productList.getListType();
        rootView.findViewById(R.id.lay_main_list).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.lay_location_locating).setVisibility(View.GONE);
        if (useAltMode) {
            // The false flag and the stored products request the page after the one already shown.
            // scrollTop is always true on this path.
            orderTasks.loadProductClips(meta.getClipId(), productList.getListType(), productList.getLocation(), false, true, modeSub, products,
                    new QueryTask.QueryCallback<ProductClipMetas>() {

                        @Override
                        public void handle(Exception e, ProductClipMetas aMetas, int newCount) {
                            boolean hasMore = false;
                            if (aMetas != null)
                                hasMore = aMetas.hasMore();

                            // Only a non-null result replaces the stored one, so a failed page
                            // keeps the previous state for the next attempt.
                            if (aMetas != null)
                                products = aMetas;
                            AppLogger.logVerbose("ProductEvent", "loadMore:handle()");
                            // The footer and progress are restored before the stale check, so even
                            // a dropped response leaves the list able to load again.
                            productList.reloadFooter();
                            getController(ProductListController.this).notifyEnd();
                            if (!StringUtils.nullSafeEquals(reqType, productList.getListType()))
                                return;

                            if (e == null) {
                                AppLogger.logVerbose("ProductEvent", "loadMore:handle() no exception");
                                // New rows are appended only when newCount is positive. A page
                                // with zero new items is logged as an unknown error and leaves the
                                // list unchanged, while its hasMore has not been applied.
                                if (newCount > 0 && aMetas != null) {
                                    AppLogger.logVerbose("ProductEvent", "loadMore:handle() cardlink is not null, newCount = " + newCount);
                                    // reset false keeps the current scroll position while rows are
                                    // added.
                                    productList.updateProducts(aMetas, hasMore, false);
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load more success");
                                } else {
                                    AppLogger.logVerbose("ProductEvent", "loadMore:handle() cardlink is null");
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load more unkwon error");
                                }
                            } else {
                                // Load-more failures only toast or log; unlike the first-page
                                // paths, they never switch to the network panel.
                                AppLogger.logVerbose("ProductEvent", "loadMore:handle() has exception, e = " + e.getMessage());
                                if (StringUtils.hasText(e.getMessage())) {
                                    ToastUtils2.showError(getController(ProductListController.this).getContext(), e);
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load more failed " + e.getMessage());
                                } else {
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load more failed, no exception msg");
                                }
                            }
                        }

                        @Override
                        public void onBegin() {
                            productList.showLoading();
                        }
                    });
        } else {
            // Main-mode next-page request, matching the alternate branch except for the mode
            // argument.
            orderTasks.loadProductClips(meta.getClipId(), productList.getListType(), productList.getLocation(), false, true, modeMain, products,
                    new QueryTask.QueryCallback<ProductClipMetas>() {

                        @Override
                        public void handle(Exception e, ProductClipMetas aMetas, int newCount) {
                            boolean hasMore = false;
                            if (aMetas != null)
                                hasMore = aMetas.hasMore();

                            // As above, a null result keeps the stored products.
                            if (aMetas != null)
                                products = aMetas;
                            AppLogger.logVerbose("ProductEvent", "loadMore:handle()");
                            productList.reloadFooter();
                            getController(ProductListController.this).notifyEnd();
                            // The same stale check, again placed after the footer and progress are
                            // restored.
                            if (!StringUtils.nullSafeEquals(reqType, productList.getListType()))
                                return;

                            if (e == null) {
                                AppLogger.logVerbose("ProductEvent", "loadMore:handle() no exception");
                                // As above, only a positive newCount with a result appends rows.
                                if (newCount > 0 && aMetas != null) {
                                    AppLogger.logVerbose("ProductEvent", "loadMore:handle() cardlink is not null, newCount = " + newCount);
                                    productList.updateProducts(aMetas, hasMore, false);
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load more success");
                                } else {
                                    AppLogger.logVerbose("ProductEvent", "loadMore:handle() cardlink is null");
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load more unkwon error");
                                }
                            } else {
                                AppLogger.logVerbose("ProductEvent", "loadMore:handle() has exception, e = " + e.getMessage());
                                if (StringUtils.hasText(e.getMessage())) {
                                    ToastUtils2.showError(getController(ProductListController.this).getContext(), e);
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load more failed " + e.getMessage());
                                } else {
                                    EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "load more failed, no exception msg");
                                }
                            }
                        }

                        @Override
                        public void onBegin() {
                            productList.showLoading();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        // Reloads the first page with sameShowType true, so rootView stays attached as it is.
        onFinish(true, true);
    }

    @Override
    public void onRefresh() {
        // The null check covers a call made before the constructor has assigned productList.
        if (productList != null) {
            productList.pauseImages();
        }
    }

    @Override
    public void setVisibleToUser(boolean refresh) {
        rootView.findViewById(R.id.lay_main_list).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.lay_location_locating).setVisibility(View.GONE);
        rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.GONE);

        // For the true case no request is made here, so no matching notifyEnd follows within this
        // method.
        controller.notifyStart();

        if (refresh) {
            AppLogger.logVerbose("ProductEvent", "list refresh : menualRefresh");
            productList.showRefreshing();
        } else {
            AppLogger.logVerbose("ProductEvent", "list refresh : not menualRefresh");
            final OrderTasks orderTasks = new OrderTasks(this.model);
            // Captured for the stale-response check in both handlers below.
            final String reqType = productList.getListType();
            if (useAltMode) {
                orderTasks.loadProductClips(meta.getClipId(), productList.getListType(), productList.getLocation(), true, true, modeSub, null,
                        new QueryTask.QueryCallback<ProductClipMetas>() {

                            @Override
                            public void handle(Exception e, ProductClipMetas aMetas, int newCount) {
                                // Returns before notifyEnd, as in onFinish.
                                if (!StringUtils.nullSafeEquals(reqType, productList.getListType()))
                                    return;

                                boolean hasMore = false;
                                if (aMetas != null)
                                    hasMore = aMetas.hasMore();
                                // As in onFinish, a null response also clears the stored result.
                                products = aMetas;
                                productList.onRefreshComplete();
                                getController(ProductListController.this).notifyEnd();

                                rootView.findViewById(R.id.lay_main_list).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.GONE);

                                if (e == null) {
                                    if (aMetas != null) {
                                        // reset true hands the page over as a fresh list rather
                                        // than an append.
                                        productList.updateProducts(aMetas, hasMore, true);
                                        // Unlike onFinish, the badge update runs inline here
                                        // instead of being posted.
                                        AnimationHelper.update(getController(ProductListController.this).context, getMeta(ProductListController.this).tag);
                                        EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "refresh success");
                                        // Listeners hear of a refresh only after its data is
                                        // applied and only in alternate mode.
                                        if (getListener(ProductListController.this) != null)
                                            getListener(ProductListController.this).onDataRefreshed();
                                    } else {
                                        EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "refresh unkown error");
                                    }
                                } else {
                                    // Same network split as onFinish. Here neither branch clears
                                    // the list, so the earlier rows remain under the toast or the
                                    // panel.
                                    if (getController(ProductListController.this).getApplication().getDeviceInfo().isNetworkAvailable() && !(e instanceof NetworkUnusableException)) {
                                        if (StringUtils.hasText(e.getMessage())) {
                                            ToastUtils2.showError(getController(ProductListController.this).getContext(), e);
                                            EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "refresh failed " + e.getMessage());
                                        } else {
                                            EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "refresh failed, no exception msg");
                                        }
                                    } else {
                                        rootView.findViewById(R.id.lay_main_list).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.text_refresh).setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                                                // Retrying from the panel re-enters this method with
                                                // true.
                                                setVisibleToUser(true);
                                                NBSActionInstrumentation.onClickEventExit();
                                            }
                                        });
                                    }
                                }

                            }

                            @Override
                            public void onBegin() {
                                productList.showLoading();
                            }
                        });
            } else {
                // Main-mode reload. It differs from the alternate branch in the mode argument and
                // in never notifying listener.
                orderTasks.loadProductClips(meta.getClipId(), productList.getListType(), productList.getLocation(), true, true, modeMain, null,
                        new QueryTask.QueryCallback<ProductClipMetas>() {

                            @Override
                            public void handle(Exception e, ProductClipMetas aMetas, int newCount) {
                                if (!StringUtils.nullSafeEquals(reqType, productList.getListType()))
                                    return;

                                boolean hasMore = false;
                                if (aMetas != null)
                                    hasMore = aMetas.hasMore();
                                // A null response clears the stored result here as well.
                                products = aMetas;
                                productList.onRefreshComplete();
                                getController(ProductListController.this).notifyEnd();

                                rootView.findViewById(R.id.lay_main_list).setVisibility(View.VISIBLE);
                                rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.GONE);

                                if (e == null) {
                                    if (aMetas != null) {
                                        productList.updateProducts(aMetas, hasMore, true);
                                        AnimationHelper.update(getController(ProductListController.this).context, getMeta(ProductListController.this).tag);
                                        EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "refresh success");
                                    } else {
                                        EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "refresh unkown error");
                                    }
                                } else {
                                    // Same network split as the alternate branch.
                                    if (getController(ProductListController.this).getApplication().getDeviceInfo().isNetworkAvailable() && !(e instanceof NetworkUnusableException)) {
                                        if (StringUtils.hasText(e.getMessage())) {
                                            ToastUtils2.showError(getController(ProductListController.this).getContext(), e);
                                            EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "refresh failed " + e.getMessage());
                                        } else {
                                            EventTracker.trackFeedLoad(getController(ProductListController.this).getContext(), "refresh failed, no exception msg");
                                        }
                                    } else {
                                        rootView.findViewById(R.id.lay_main_list).setVisibility(View.INVISIBLE);
                                        rootView.findViewById(R.id.lay_network_unusable).setVisibility(View.VISIBLE);
                                        rootView.findViewById(R.id.text_refresh).setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                                                setVisibleToUser(true);
                                                NBSActionInstrumentation.onClickEventExit();
                                            }
                                        });
                                    }
                                }

                            }

                            @Override
                            public void onBegin() {
                                productList.showLoading();
                            }
                        });
            }
        }
    }

    @Override
    public void onBack() {
        if (productList != null) {
            productList.resumeImages();
        }
    }

    /**
     * Static accessors through which the anonymous callbacks read the outer instance's fields.
     */
    public static CardRenderer getController(ProductListController factory) {
        return factory.controller;
    }

    public static MainMeta getMeta(ProductListController factory) {
        return factory.meta;
    }

    public static RefreshListener getListener(ProductListController factory) {
        return factory.listener;
    }
}
