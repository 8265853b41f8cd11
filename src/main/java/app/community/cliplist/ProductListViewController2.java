/*
 * Drives a pull-to-refresh, load-more product list. The controller owns a LoadMoreListView and an
 * inner adapter: when there are headlines, the first row is a banner inside a notice header, and
 * each product gets one row after it. Callers pass pages of ProductClipMetas through setData8 for
 * the first attach or updateProducts for later pages. Both go through bindProducts, which
 * refreshes the adapter and sets the footer to no data, no more, or load more. Pull and load-more
 * requests reach the ArticleStampFactory callback only while no load is running, and
 * onRefreshComplete clears the shared BooleanFlag that onLoadMore checks. Scrolling pauses image
 * requests and the banner's auto scroll, and the sort order and location are read from the
 * SortFilterView.
 */
package app.community.cliplist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.ProductClipMetas;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.image.request.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.util.AppLogger;
import app.util.LayoutConstants;
import app.util.StringUtils;
import app.util.UserPrefs;
import app.comment.LinkJumper;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.ui.widget.ArticleRecommendHelper;
import app.ui.widget.HeadLineBanner;
import app.ui.widget.NoticeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductListViewController2 {

    /**
     * Supplies the inflater, context, display metrics and the image adapter that loads thumbnails
     * and is cancelled on reset.
     */
    public final CardRenderer pageHost;
    public final MainMeta mainMeta;
    /**
     * Receives pull requests (setVisibleToUser), load-more requests (onPause) and banner article
     * clicks (openArticle).
     */
    public final ArticleStampFactory productCallback;
    /**
     * Shared load flag: while it is set, onLoadMore refuses to start, and onRefreshComplete clears
     * it.
     */
    public final BooleanFlag loadState;
    public final ViewGroup container;
    public final ViewGroup parentContainer;
    /**
     * Inflated without a parent; it only appears on screen once setData8 adds it to listContainer.
     */
    public final LoadMoreListView listView;
    public final ProductListAdapter adapter;
    public final ViewGroup listContainer;
    public final ViewGroup orderContainer;

    /**
     * When true, bindItem may show a group-status label above group products.
     */
    public boolean groupMode;
    /**
     * Sort and filter header built in orderContainer; getListType and getLocation read the
     * selected order and location from it.
     */
    public SortFilterView headerController;

    /**
     * Attached by bindProducts and onRefreshComplete and removed by beginRefresh. A pull that
     * arrives during a running load is closed at once through onRefreshComplete.
     */
    public PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // a pull is only served while no other load is running
            if (!listView.isLoadingData())
                productCallback.setVisibleToUser(false);
            else
                onRefreshComplete();
        }
    };


    /**
     * Finds the list and order containers inside parentContainer and inflates the list with no
     * parent. It starts the adapter with no products or headlines, so no banner exists yet. The
     * sort listener goes only to the SortFilterView.
     */
    public ProductListViewController2(CardRenderer pageHost, MainMeta mainMeta, ArticleStampFactory productCallback, BooleanFlag loadState,
                                      ViewGroup container, ViewGroup parentContainer, boolean groupMode, final SortFilterView.SortChangeListener listener) {

        this.pageHost = pageHost;
        this.mainMeta = mainMeta;
        this.productCallback = productCallback;
        this.loadState = loadState;
        this.container = container;
        this.parentContainer = parentContainer;
        this.groupMode = groupMode;
        this.listContainer = (ViewGroup) parentContainer.findViewById(R.id.lay_main_list);
        this.orderContainer = (ViewGroup) parentContainer.findViewById(R.id.lay_product_order);
        this.listView = (LoadMoreListView) pageHost.getInflater().inflate(R.layout.main_list, null);
        this.adapter = new ProductListAdapter((Activity) pageHost.getContext(), null, null, null, false);
        this.headerController = new SortFilterView(pageHost, listener, orderContainer);

        final ArticleRecommendHelper recommendHelper = new ArticleRecommendHelper(pageHost.getContext(), container);
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                recommendHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Row 0 holds the banner when headlines exist. For example, firstVisibleItem 3
                // pauses the banner's auto scroll, and scrolling back to row 0 or 1 resumes it.
                if (firstVisibleItem > 1) {
                    adapter.pauseRenderer();
                } else {
                    adapter.resumeRenderer();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // image requests are paused while the list moves
                switch (scrollState) {
                    // Only IDLE resumes requests, so a touch scroll followed by a fling keeps
                    // requests paused until the list stops.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageRequestManager.with((Activity) pageHost.getContext()).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageRequestManager.with((Activity) pageHost.getContext()).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageRequestManager.with((Activity) pageHost.getContext()).pauseRequests();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Cancels the host adapter's pending image loads and frees bitmaps held by the list's rows
     * before emptying the adapter. With resetHeader, the list stays in place and its footer shows
     * the empty state. Otherwise every view in container is removed.
     */
    public void reset(boolean resetHeader) {
        pageHost.getAdapter().cancelPending();
        ImageWorker.recycleViewTree(listView);
        adapter.clear();
        if (resetHeader) {
            resetFooter(new ArrayList<OrderProductMeta>(), false);
        } else {
            container.destroyDrawingCache();
            container.removeAllViews();
        }
    }

    public String getLocation() {
        return headerController.getLocation();
    }

    public String getListType() {
        return headerController.getSelectedOrder();
    }

    /**
     * Reports the list's loading-data state, the same state that the pull listener and onLoadMore
     * check.
     */
    public boolean isRefreshing() {
        return listView.isLoadingData();
    }

    /**
     * Reports the list's refreshing state; onLoadMore returns false while it is set.
     */
    public boolean isLoadingMore() {
        return listView.isRefreshing();
    }

    /**
     * Rebinds the page and notifies the adapter. It jumps to the first row only when scr2Top2 is
     * set and the page has items, so an empty page leaves the scroll position unchanged.
     */
    public void updateProducts(ProductClipMetas metas, boolean hasMore, boolean scr2Top2) {
        AppLogger.logVerbose("ProductListViewController", "notifyDataSetChanged(, , )");
        bindProducts(metas, hasMore);
        adapter.notifyDataSetChanged();
        if (scr2Top2 && metas.size() > 0) {
            ((ListView)listView.getRefreshableView()).setSelection(0);
        }
    }

    /**
     * Recomputes the footer from the adapter's current products and its stored has-more flag
     * without rebinding any data.
     */
    public void reloadFooter() {
        resetFooter(adapter.getProducts(), adapter.isFooterVisible());
    }

    /**
     * Ends a refresh: it clears the shared load flag so load-more can run again, stops the list's
     * indicator, and reattaches the pull listener that beginRefresh removed.
     */
    public void onRefreshComplete() {
        AppLogger.logVerbose("ProductListViewController", "onRefreshComplete");
        loadState.setFlag(false);
        listView.onRefreshComplete();
        listView.setOnRefreshListener(onRefreshListener);
    }

    public void pauseImages() {
        if (adapter != null)
            adapter.pauseRenderer();
    }

    /**
     * Chooses the footer state. A null list gives no data. An empty list gives no data with a
     * message. A false flag gives no more data. Otherwise load-more is armed. The flag is the
     * has-more value from bindProducts, or the adapter's stored footer flag from reloadFooter.
     */
    public final void resetFooter(List<OrderProductMeta> products, boolean clipHaveHeadline) {
        AppLogger.logVerbose("ProductListViewController", "resetFooter");
        if (products == null) {
            AppLogger.logVerbose("ProductListViewController", "resetFooter setNoData() 1");
            listView.setNoData();
        } else if (products.size() == 0) {
            AppLogger.logVerbose("ProductListViewController", "resetFooter setNoData() 0");
            // Sort order "3" is also the only order for which bindItem shows distances. An empty
            // list under that order with a blank location shows the location-unusable text; any
            // other empty case clears the text.
            if (getListType() == "3" && StringUtils.isBlank(getLocation())) {
                listView.setNoDataText(pageHost.context.getString(R.string.product_clip_location_unusable));
            } else {
                listView.setNoDataText("");
            }
            listView.setNoData();
        } else if (!clipHaveHeadline) {
            AppLogger.logVerbose("ProductListViewController", "resetFooter setNoMoreData()");
            listView.setNoMoreData();
        } else {
            AppLogger.logVerbose("ProductListViewController", "resetFooter setMore()");
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    // Starts a load only when the shared flag is clear and the list is neither
                    // refreshing nor loading. It then hands the request to productCallback.onPause
                    // and returns true; otherwise it returns false and nothing starts.
                    if (!loadState.isSet() && !listView.isRefreshing() && !listView.isLoadingData()) {
                        productCallback.onPause();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * The adapter receives the items and built headlines first, then the pull listener is
     * attached, then the footer is computed from the same item list. The has-more flag is stored
     * as the adapter's footer flag and also chooses between load-more and no-more.
     */
    public final void bindProducts(ProductClipMetas metas, boolean needSetFooter2) {
        adapter.refreshData(metas.getItems(), metas.getHeadlineBuilded(), needSetFooter2);
        listView.setOnRefreshListener(onRefreshListener);
        resetFooter(metas.getItems(), needSetFooter2);
    }

    public void resumeImages() {
        if (adapter != null)
            adapter.resumeRenderer();
    }

    /**
     * Used for the first display: it binds data, attaches the adapter, then replaces whatever
     * listContainer held with the list using the default layout params.
     */
    public void setData8(ProductClipMetas metas, boolean needFooter2) {
        AppLogger.logVerbose("ProductListViewController", "setData()");
        bindProducts(metas, needFooter2);
        listView.setAdapter(adapter);
        listContainer.destroyDrawingCache();
        listContainer.removeAllViews();
        listContainer.addView(listView, LayoutConstants.DEFAULT_PARAMS);
    }

    public void showLoading() {
        listView.setLoadingData();
    }

    public void showRefreshing() {
        AppLogger.logVerbose("ProductListViewController", "setRefreshing");
        listView.setRefreshing();
    }

    /**
     * Removes the pull listener before showing the refresh indicator, so this refresh does not
     * call onRefresh. onRefreshComplete or the next bindProducts restores the listener.
     */
    public void beginRefresh() {
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
        showRefreshing();
    }

    /**
     * Rows are an optional banner row at position 0 followed by one row per product. Every adapter
     * position after the banner is shifted by one before products are read.
     */
    public class ProductListAdapter extends BaseAdapter {
        public Activity activity;
        public List<OrderProductMeta> products;
        public List<HeadLine> headlines;
        public HeadLineBanner richRenderer;
        public NoticeView headerLayout;
        /**
         * Last has-more flag given to refreshData; reloadFooter passes it back to resetFooter.
         */
        public boolean footerVisible;

        /**
         * Handles banner clicks and is handed to the banner when getFeedRenderer first builds it.
         */
        public final HeadLineBanner.HeadLineActionListener clickListener;

        /**
         * A null products list becomes an empty list, and syncHeadlines turns null headlines into
         * an empty list, so both lists are non-null after construction.
         */
        public ProductListAdapter(Activity activity, List<OrderProductMeta> products, List<HeadLine> headlines, Map<String, OrderItemMeta> orders, boolean footerVisibility) {
            this.activity = activity;
            this.products = products;
            if (products == null)
                this.products = new ArrayList<OrderProductMeta>();
            this.headlines = headlines;
            syncHeadlines();
            footerVisible = footerVisibility;
            clickListener = new ProductFeedClickListener();
        }

        /**
         * Assigns new empty lists rather than clearing the old ones, so lists passed to
         * refreshData are left unchanged. The banner keeps its last headlines, but the header row
         * disappears because hasHeadlines becomes false.
         */
        public void clear() {
            products = new ArrayList<OrderProductMeta>();
            headlines = new ArrayList<HeadLine>();
            notifyDataSetChanged();
        }

        public List<OrderProductMeta> getProducts() {
            return products;
        }

        /**
         * Builds the banner on first use at screen width, with a height of 0.3125 of that width.
         * For example, 1080 px gives 337 px after truncation. Later headline changes reach it
         * through syncHeadlines.
         */
        public final HeadLineBanner getFeedRenderer() {
            if (richRenderer == null) {
                richRenderer = new HeadLineBanner(pageHost.getContext(), pageHost.getDisplayMetrics().widthPixels, 4000, clickListener);
                richRenderer.setBannerHeight((int) (pageHost.getDisplayMetrics().widthPixels * 0.3125f));
                richRenderer.setHeadLines(headlines);
            }
            return richRenderer;
        }

        /**
         * Builds the notice header once, binds its notice, and moves the banner's root view into
         * the headline layout. Removing the banner first keeps it from being added twice to that
         * layout.
         */
        public final NoticeView getHeaderView() {
            if (headerLayout == null) {
                headerLayout = new NoticeView(activity);
                headerLayout.bindNotice((ZhiyueApplication) activity.getApplication());
                ViewGroup bannerView = getFeedRenderer().getRootView();
                LinearLayout headlineLayout = (LinearLayout) headerLayout.getHeadlineView();
                headlineLayout.removeView(bannerView);
                headlineLayout.addView(bannerView);
            }
            return headerLayout;
        }

        public boolean hasHeadlines() {
            return headlines.size() > 0;
        }

        public boolean isFooterVisible() {
            return footerVisible;
        }

        public void pauseRenderer() {
            if (richRenderer != null) {
                richRenderer.pauseAutoScroll();
            }
        }

        @Override
        public int getCount() {
            // One extra row for the banner, for example 5 products and 2 headlines give 6 rows.
            return products.size() + (hasHeadlines() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Indexes products directly, with no header offset. getView subtracts the banner row
            // before bindItem calls this, so the position here is a product index.
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the single banner header and type 0 is a product row.
            if (position == 0 && hasHeadlines())
                return 1;
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // the first row holds the headline banner when there are headlines
            if (getItemViewType(position) == 1) {
                // Any recycled view other than the shared header has its images freed. The header
                // itself is always returned in place of convertView.
                if (convertView != null && convertView != getHeaderView().getRootView()) {
                    ImageWorker.recycleViewTree(convertView);
                }

                final View showNoticeLayout = getHeaderView().getRootView();
                final View lay_show_notice = showNoticeLayout.findViewById(R.id.lay_show_notice);
                final UserPrefs prefs = ((ZhiyueApplication) activity.getApplication()).getUserPrefs();
                final ZhiyueModel model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
                // The notice appears until the current user closes it or it times out. Either way
                // the preference is stored per user id, so later calls keep it hidden.
                if (prefs.isShowNoticeProduct(model.getUserId())) {
                    showNoticeLayout.findViewById(R.id.lay_show_notice).setVisibility(View.GONE);
                } else {
                    showNoticeLayout.findViewById(R.id.lay_show_notice).setVisibility(View.VISIBLE);
                    showNoticeLayout.findViewById(R.id.close_show_notice).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            lay_show_notice.findViewById(R.id.lay_show_notice).setVisibility(View.GONE);
                            prefs.setShowNoticeProduct(model.getUserId(), true);
                        }
                    });
                    // Hides the notice and records it as seen after 10,000 ms, on the thread that
                    // called getView.
                    Handler hander = new Handler();
                    hander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lay_show_notice.findViewById(R.id.lay_show_notice).setVisibility(View.GONE);
                            prefs.setShowNoticeProduct(model.getUserId(), true);
                        }
                    }, 10000);
                }
                ImageWorker.hasRecycledImage(showNoticeLayout);
                return showNoticeLayout;
            } else {
                // With headlines, adapter position 3 becomes product index 2.
                if (hasHeadlines())
                    position--;
                // A recycled product row is reused after its images are freed. A null convertView,
                // or the header's root, is never bound as a product, so a fresh product_list_item
                // is inflated instead.
                if (convertView != null && convertView != getHeaderView().getRootView()) {
                    ImageWorker.recycleViewTree(convertView);
                } else {
                    convertView = activity.getLayoutInflater().inflate(R.layout.product_list_item, null);
                }
                bindItem(position, convertView, parent);
                return convertView;
            }
        }

        public void resumeRenderer() {
            if (richRenderer != null) {
                richRenderer.resumeAutoScroll();
            }
        }

        /**
         * Replaces the data, turning null products and null headlines into empty lists. It pushes
         * any headlines to the banner, stores the has-more flag, and notifies the list.
         */
        public void refreshData(List<OrderProductMeta> products, List<HeadLine> headlines, boolean footerVisible) {
            this.products = products;
            if (products == null)
                this.products = new ArrayList<OrderProductMeta>();
            this.headlines = headlines;
            syncHeadlines();
            this.footerVisible = footerVisible;
            notifyDataSetChanged();
        }

        /**
         * Runs only after headlines is assigned. It creates the banner lazily, and only once there
         * is at least one headline.
         */
        public final void syncHeadlines() {
            if (headlines == null)
                headlines = new ArrayList<>();
            if (hasHeadlines())
                getFeedRenderer().setHeadLines(headlines);
        }

        /**
         * position is a product index. A null product returns early, so the row keeps whatever
         * texts it already showed.
         */
        public final void bindItem(int position, final View itemView, ViewGroup parent) {
            final OrderProductMeta p = (OrderProductMeta) getItem(position);
            if (p == null)
                return;

            ((TextView) itemView.findViewById(R.id.text_product_name)).setText(p.getName());

            // Group and rush products show their group price; every other product shows its plain
            // price.
            if (p.getProductTypeGroupOrRush()) {
                ((TextView) itemView.findViewById(R.id.text_product_price)).setText(String.format(activity.getString(R.string.order_shop_amount), p.getGroupPrice()));
            } else {
                ((TextView) itemView.findViewById(R.id.text_product_price)).setText(String.format(activity.getString(R.string.order_shop_amount), p.getPrice()));
            }

            // The regular price is shown struck through only when it has text and differs from the
            // plain price; for example, price 9.9 and regular 19.9 show both.
            if (StringUtils.hasText(p.getRegularPrice()) && !StringUtils.nullSafeEquals(p.getPrice(), p.getRegularPrice())) {
                ((TextView) itemView.findViewById(R.id.text_product_original_price)).setText(String.format(activity.getString(R.string.order_shop_amount), p.getRegularPrice()));
                ((TextView) itemView.findViewById(R.id.text_product_original_price)).getPaint().setStrikeThruText(true);
                ((TextView) itemView.findViewById(R.id.text_product_original_price)).setVisibility(View.VISIBLE);
            } else {
                ((TextView) itemView.findViewById(R.id.text_product_original_price)).setVisibility(View.GONE);
            }

            ((TextView) itemView.findViewById(R.id.text_product_sell_count)).setText("" + p.getStat().getFinishTotal());

            // A blank rate shows an empty rate with the no-score title instead of the score title.
            if (StringUtils.isBlank(p.getStat().getRate())) {
                ((TextView) itemView.findViewById(R.id.text_product_rate)).setText("");
                ((TextView) itemView.findViewById(R.id.text_product_title)).setText(R.string.product_none_score);
            } else {
                ((TextView) itemView.findViewById(R.id.text_product_rate)).setText(p.getStat().getRate());
                ((TextView) itemView.findViewById(R.id.text_product_title)).setText(R.string.product_score_title);
            }

            int distanceMile = p.getDistance();
            String dist;
            // For example, 1249 gives tenths (1249+50)/100 = 12, shown as "1.2". 1250 gives 13,
            // shown as "1.3", and 150 gives 2, shown as "0.2". Values of 100 or less use the other
            // string with the raw number.
            if (distanceMile > 100) {
                // rounded to one decimal place in kilometres
                int tenths = (distanceMile + 50) / 100;
                int square_int = tenths / 10;
                int square_dec = tenths % 10;
                dist = square_int + "." + square_dec;
                dist = String.format(activity.getString(R.string.product_distance_kmile), dist);
            } else {
                dist = "" + distanceMile;
                dist = String.format(activity.getString(R.string.product_distance_mile), dist);
            }
            // The distance appears only for sort order "3" and is hidden for every other order.
            if (getListType() == "3") {
                ((TextView) itemView.findViewById(R.id.text_product_distance)).setText(dist);
                ((TextView) itemView.findViewById(R.id.text_product_distance)).setVisibility(View.VISIBLE);
            }else{
                ((TextView) itemView.findViewById(R.id.text_product_distance)).setVisibility(View.GONE);
            }

            // With at least one image, the first image is loaded and the progress bar shows until
            // it arrives. With none, the placeholder image_null is shown instead.
            if (p.getImages() != null && p.getImages().size() > 0) {
                itemView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.image_product).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.image_loading).setVisibility(View.GONE);
                itemView.findViewById(R.id.image_null).setVisibility(View.GONE);
                // Requests a 150 by 150 thumbnail through the host's image adapter; the callback
                // hides the progress bar once the bitmap is delivered.
                pageHost.getAdapter().loadSized(p.getImages().get(0).getImageId(), 150, 150, (ImageView) itemView.findViewById(R.id.image_product), new ImageWorker.ImageRequest.RequestCallback() {
                    @Override
                    public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap bitmap) {
                        itemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    }
                });
            } else {
                itemView.findViewById(R.id.image_null).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                itemView.findViewById(R.id.image_product).setVisibility(View.GONE);
            }

            // Opens the product detail screen and then records a view statistic tagged with the
            // clip id, product id and product category type.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderProductDetailInfoActivity.start(activity, p.getId(), false, false);
                    StatisticalUtil.commit(ViewArticleCommiter.productStamp(mainMeta.getClipId(), p.getId(), ViewArticleCommiter.productCatType(p.getType())));

                }
            });

            int current_group_status = p.getCurrentGroupStatus();
            // 控制groupName显示
            if (p.getProductTypeGroup() && groupMode) {
                // The label starts hidden and is shown only on the first row, or where the group
                // status changes. For example, statuses 1, 1, 3 label row 0 as waiting and row 2
                // as over, and leave row 1 bare.
                itemView.findViewById(R.id.lay_group_status).setVisibility(View.GONE);
                if (position == 0) {
                    if (current_group_status == 1) {
                        itemView.findViewById(R.id.lay_group_status).setVisibility(View.VISIBLE);
                        ((TextView) itemView.findViewById(R.id.text_group_status)).setText(R.string.group_waitting_text);
                    } else if (current_group_status == 3) {
                        itemView.findViewById(R.id.lay_group_status).setVisibility(View.VISIBLE);
                        ((TextView) itemView.findViewById(R.id.text_group_status)).setText(R.string.group_over_text);
                    } else {
                        itemView.findViewById(R.id.lay_group_status).setVisibility(View.GONE);
                    }
                } else {
                    // On later rows, a status of 1 or 3 gets a label only if the previous product
                    // is also a group product with a different status; otherwise the label stays
                    // hidden from the reset above.
                    if (current_group_status == 1) {
                        OrderProductMeta lastP = (OrderProductMeta) getItem(position - 1);
                        if (lastP.getProductTypeGroup() && current_group_status != lastP.getCurrentGroupStatus()) {
                            itemView.findViewById(R.id.lay_group_status).setVisibility(View.VISIBLE);
                            ((TextView) itemView.findViewById(R.id.text_group_status)).setText(R.string.group_waitting_text);
                        }
                    } else if (current_group_status == 3) {
                        OrderProductMeta lastP = (OrderProductMeta) getItem(position - 1);
                        if (lastP.getProductTypeGroup() && current_group_status != lastP.getCurrentGroupStatus()) {
                            itemView.findViewById(R.id.lay_group_status).setVisibility(View.VISIBLE);
                            ((TextView) itemView.findViewById(R.id.text_group_status)).setText(R.string.group_over_text);
                        }
                    } else {
                        itemView.findViewById(R.id.lay_group_status).setVisibility(View.GONE);
                    }
                }
                // Under the NEW_PRODUCT sub type, the label is always hidden, whatever was decided
                // above.
                if (ClipMeta.toSubType(mainMeta.getSubType()) == ClipMeta.SubType.NEW_PRODUCT) {
                    itemView.findViewById(R.id.lay_group_status).setVisibility(View.GONE);
                }
            }

            // 控制下标显示
            if (p.getProductTypeGroup()) {
                // Status 1, 2 and 3 pick the wait, selling and over images. The sold-out check
                // runs last, so a sold-out product always shows the sold-out image.
                itemView.findViewById(R.id.image_tag).setVisibility(View.VISIBLE);
                if (current_group_status == 1) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.img_group_wait);
                }
                if (current_group_status == 3) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.img_group_over);
                }
                if (current_group_status == 2) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.img_group_selling);
                }
                if (p.isSellOut()) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.img_product_sell_out);
                }
            } else if (p.getProductTypeRush()) {
                // Rush products use their own wait and selling images, but status 3 reuses the
                // group-over image; sold out again overrides.
                itemView.findViewById(R.id.image_tag).setVisibility(View.VISIBLE);
                if (current_group_status == 1) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.img_rush_wait);
                }
                if (current_group_status == 2) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.img_rush_selling);
                }
                if (current_group_status == 3) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.img_group_over);
                }
                if (p.isSellOut()) {
                    ((ImageView) itemView.findViewById(R.id.image_tag)).setImageResource(R.drawable.img_product_sell_out);
                }
            } else {
                // Products that are neither group nor rush show no tag.
                itemView.findViewById(R.id.image_tag).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes banner clicks either to a link jump or to opening an article, and records a click
     * statistic for each.
     */
    public class ProductFeedClickListener implements HeadLineBanner.HeadLineActionListener {
        @Override
        public void onItemClick2(CardMetaAtom feedItem, int pos) {
            // An item with a mix feed object is opened through LinkJumper. It is recorded as a
            // feed click when feed info is present, otherwise as a clip stamp when a link is
            // present, and then the method returns.
            if (feedItem.getMixFeedItemBvo() != null) {
                LinkJumper.jump((Activity) pageHost.getContext(), feedItem.getMixFeedItemBvo());
                if (feedItem.getMixFeedItemBvo().getFeedInfo() != null)
                    StatisticalUtil.commitFeedClick(
                            feedItem.getMixFeedItemBvo().getFeedInfo().getFeedId(),
                            feedItem.getMixFeedItemBvo().getFeedInfo().getPosition(),
                            feedItem.getMixFeedItemBvo().getType(),
                            feedItem.getMixFeedItemBvo().getLinkId(), "1"
                    );
                else if (feedItem.getMixFeedItemBvo().getLink() != null) {
                    // pos is zero-based, so the statistic records pos + 1; the first banner page
                    // is recorded as 1.
                    StatisticalUtil.commit(ViewArticleCommiter
                            .clipStamp(
                                    mainMeta.getClipId(),
                                    feedItem.getMixFeedItemBvo().getLink().getId(),
                                    pos + 1, ViewArticleCommiter.CatType.UNKNOW));
                }
                return;
            }
            // Items without a mix feed object are opened as articles by the callback and recorded
            // with their article's category type.
            productCallback.openArticle(feedItem);
            StatisticalUtil.commit(ViewArticleCommiter
                    .clipStamp(
                            mainMeta.getClipId(),
                            feedItem.getArticleId(),
                            pos + 1,
                            ViewArticleCommiter.getCatType(feedItem.getArticle())));
        }

        /**
         * Page changes of the banner need no action here.
         */
        @Override
        public void onPageStateChanged(int newState, int curPagePosition) {
        }
    }

}
