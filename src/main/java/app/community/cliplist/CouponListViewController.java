/*
 * Wraps a pull-to-refresh, load-more list that shows coupon items, with an optional auto-scrolling
 * headline banner as its first row. Callers pass a CouponClipMetas through setData (first time,
 * which also attaches the list to the container) or onDataChanged (later), and both go through
 * updateData. updateData pushes items, headlines and shop titles into the inner adapter and then
 * picks the footer state. The shared loadState flag and the list's own refreshing and loading-more
 * states decide whether a load-more request may start. Pull-to-refresh, load-more and item clicks
 * are handed back to the ArticleStampFactory callback, while banner clicks go to
 * CouponItemActionListener.
 */
package app.community.cliplist;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponClipMetas;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponCustomerDetailCheckActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.request.ImageRequestManager;

import app.util.LayoutConstants;
import app.util.AppLogger;
import app.image.cache.ImageWorker;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.ui.main.controller.CardRenderer;
import app.ui.widget.ArticleRecommendHelper;
import app.ui.widget.HeadLineBanner;
import app.comment.LinkJumper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one list view and one adapter for its whole life, so reset and setData reuse the same
 * objects instead of building new ones.
 */
public class CouponListViewController {

    public final CouponListAdapter adapter;
    public final ViewGroup container;
    public final CardRenderer host;
    public final MainMeta meta;
    public final ArticleStampFactory callback;
    public final LoadMoreListView listView;
    /**
     * Last data passed to updateData, or null until setData or onDataChanged has run once.
     */
    public CouponClipMetas clipMetas;
    /**
     * Given to the coupon detail screen on every item click.
     */
    public int sourceType;

    public static final int redColor = Color.parseColor("#FF3A2F");
    /**
     * Shared with the caller: while set, onLoadMore refuses to start a new load, and
     * onRefreshComplete clears it.
     */
    public final BooleanFlag loadState;

    /**
     * The list is inflated here but only added to the container by setData, and the adapter starts
     * empty because it is built with null lists.
     */
    public CouponListViewController(CardRenderer host,  MainMeta meta, final ArticleStampFactory callback, BooleanFlag loadState,
                                 ViewGroup container, int type) {
        this.host = host;
        this.meta = meta;
        this.callback = callback;
        this.loadState = loadState;
        this.container = container;
        listView = (LoadMoreListView) host.getInflater().inflate(R.layout.main_list, null);
        adapter = new CouponListAdapter((Activity) host.getContext(), null, null, null, false);
        this.sourceType = type;

        // Gets every scroll event before the banner check below runs.
        final ArticleRecommendHelper recommendHelper = new ArticleRecommendHelper(host.getContext(),
                container);
        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                recommendHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Stop the headline banner once it has scrolled out of view
                if (firstVisibleItem > 1)
                    adapter.pauseImageLoading();
                else adapter.resumeImageLoading();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests run only while the list is idle; touch scrolling and flinging
                // both pause them until it settles again.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageRequestManager.with((Activity)host.getContext()).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageRequestManager.with((Activity)host.getContext()).pauseRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageRequestManager.with((Activity)host.getContext()).pauseRequests();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Always empties the host's adapter and this adapter and recycles the list's image views. With
     * clearData the list stays attached and the footer shows no data, because resetFooter gets an
     * empty list; without it the whole list is taken out of the container.
     */
    public void reset(boolean clearData) {
        host.getAdapter().clear();

        ImageWorker.recycleViewTree(listView);

        adapter.clear();
        if (clearData)
            resetFooter(new ArrayList<CouponItemMeta>(), false);
        else {
            container.destroyDrawingCache();
            container.removeAllViews();
        }
    }

    public CouponClipMetas getClipMetas() {
        return clipMetas;
    }

    public boolean isRefreshing() {
        return listView.isRefreshing();
    }

    public boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    /**
     * hasMore is passed where updateData expects shopNameShow, so it sets the adapter's
     * showShopName and also picks the footer through resetFooter.
     */
    public void onDataChanged(CouponClipMetas clipMetas, Map<String, OrderItemMeta> map,
                              boolean hasMore, boolean isBackToTop) {
        AppLogger.logVerbose("CouponListViewController", "notifyDataSetChanged(, , )");
        updateData(clipMetas, map, hasMore);
        adapter.notifyDataSetChanged();

        // The jump to the top happens only when asked and when there is at least one item, so an
        // empty result leaves the scroll position alone.
        if (isBackToTop && clipMetas.size() > 0)
            listView.getRefreshableView().setSelection(0);
    }

    /**
     * 重新设置底部
     */
    public void refreshFooter() {
        // Uses the adapter's stored flag again as the "more" switch, so the footer comes back to
        // the state the last update chose.
        resetFooter(adapter.getItems(), adapter.isShopNameShown());
    }

    /**
     * Puts refreshListener back in place, since refreshWithoutListener removes it to start a
     * refresh that should not call back.
     */
    public void onRefreshComplete() {
        AppLogger.logVerbose("CouponListViewController", "onRefreshComplete");
        loadState.setFlag(false);
        listView.onRefreshComplete();
        listView.setOnRefreshListener(refreshListener);
    }

    public void pauseImages() {
        // Only pauses the banner's auto-scroll; image requests in list rows are left running.
        if (adapter != null) adapter.pauseImageLoading();
    }

    /**
     * 重设底部加载更多栏
     */
    public final void resetFooter(List<CouponItemMeta> list, boolean isShopNameShown) {
        AppLogger.logVerbose("CouponListViewController", "resetFooter");
        if (list != null) {
            if (list.size() == 0) {
                AppLogger.logVerbose("CouponListViewController", "resetFooter setNoData() 0");
                listView.setNoData();
            } else if (!isShopNameShown) {
                AppLogger.logVerbose("CouponListViewController", "resetFooter setNoMoreData()");
                listView.setNoMoreData();
            } else {
                AppLogger.logVerbose("CouponListViewController", "resetFooter setMore()");
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                    @Override
                    public boolean onLoadMore() {
                        // A new page is asked for only when no load is flagged and the list is
                        // neither loading more nor refreshing. Returning false tells the list that
                        // nothing started.
                        if (!loadState.isSet() && !listView.isLoadingMore() && !listView.isRefreshing()) {
                            // Triggers the next-page load through the callback, which is expected
                            // to set loadState while it runs.
                            callback.onPause();
                            return true;
                        } else
                            return false;
                    }
                });
            }
        } else {
            AppLogger.logVerbose("CouponListViewController", "resetFooter setNoData() 1");
            listView.setNoData();
        }
    }

    public final void updateData(CouponClipMetas clipMetas, Map<String, OrderItemMeta> map,
                            boolean shopNameShow) {
        // Assumes clipMetas is non-null, since its items and headlines are read right away.
        this.clipMetas = clipMetas;
        adapter.updateData(clipMetas.getItems(), clipMetas.getHeadlines(), map, shopNameShow);
        // Puts the listener back each time in case refreshWithoutListener had removed it.
        listView.setOnRefreshListener(refreshListener);
        resetFooter(clipMetas.getItems(), shopNameShow);
    }

    public void resumeImages() {
        if (adapter != null) adapter.resumeImageLoading();
    }

    public void setData(CouponClipMetas data, Map<String, OrderItemMeta> map,
                         boolean shopNameShown) {
        AppLogger.logVerbose("CouponListViewController", "setData()");
        updateData(data, map, shopNameShown);
        // Attaching the adapter again also makes the list rebuild its rows from the first
        // position.
        listView.setAdapter(adapter);

        // Clears the container of any earlier content, including this list itself after a reset,
        // before adding the list full-size.
        container.destroyDrawingCache();
        container.removeAllViews();
        container.addView(listView, LayoutConstants.MATCH_PARENT_PARAMS);
    }

    public void showLoading() {
        listView.setLoadingData();
    }

    public void showRefreshing() {
        AppLogger.logVerbose("CouponListViewController", "setRefreshing");
        listView.setRefreshing();
    }

    /**
     * A pull asks for fresh data through the callback only if the list is not already refreshing;
     * a pull that arrives during a refresh ends it instead.
     */
    public PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!listView.isRefreshing())
                callback.setVisibleToUser(false);
            else
                onRefreshComplete();
        }
    };

    /**
     * The cast settles which setOnRefreshListener overload takes the null. The refresh indicator
     * then shows without starting a load, until onRefreshComplete puts the listener back.
     */
    public void refreshWithoutListener() {
        listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
        showRefreshing();
    }

    /**
     * Row 0 is the banner whenever there are headlines, and item rows follow it shifted down by
     * one; without headlines, rows match item indexes directly.
     */
    public class CouponListAdapter extends BaseAdapter {
        public List<CouponItemMeta> items;
        public List<HeadLine> headlines;
        public Activity activity;
        public Map<String, OrderItemMeta> shopMetas;
        public boolean showShopName;
        public HeadLineBanner imageLoader;
        /**
         * Created once in the constructor and passed to the banner when it is built lazily.
         */
        public final HeadLineBanner.HeadLineActionListener itemListener;

        public CouponListAdapter(Activity activity, List<CouponItemMeta> items,
                                 List<HeadLine> headlines, Map<String, OrderItemMeta> map, boolean shopNameShown) {
            super();
            this.activity = activity;

            this.items = items;
            if (this.items == null)
                this.items = new ArrayList<CouponItemMeta>();

            this.headlines = headlines;
            syncHeadlines();

            this.shopMetas = map;
            this.showShopName = shopNameShown;

            this.itemListener = new CouponItemActionListener();
        }

        /**
         * Swaps in new empty lists rather than emptying the old ones, so any list a caller passed
         * in stays as it was.
         */
        public void clear() {
            this.items = new ArrayList<CouponItemMeta>();
            this.headlines = new ArrayList<HeadLine>();
            notifyDataSetChanged();
        }

        public List<CouponItemMeta> getItems() {
            return items;
        }

        /**
         * The banner is built on first use, filling the screen width with a height of 0.4667 times
         * the width; for example, 1080 px wide gives (int) 504.04, which is 504 px tall.
         */
        public final HeadLineBanner getImageLoader() {
            if (imageLoader == null) {
                imageLoader = new HeadLineBanner(host.getContext(),
                        host.getDisplayMetrics().widthPixels,
                        4000, itemListener);
                imageLoader.setBannerHeight((int) (host.getDisplayMetrics().widthPixels * 0.4667f));
                imageLoader.setHeadLines(this.headlines);
            }

            return imageLoader;
        }

        public boolean hasHeadlines() {
            return headlines.size() > 0;
        }

        public boolean isShopNameShown() {
            return showShopName;
        }

        public void pauseImageLoading() {
            if (imageLoader != null)
                imageLoader.pauseAutoScroll();
        }

        public void resumeImageLoading() {
            if (imageLoader != null)
                imageLoader.resumeAutoScroll();
        }

        @Override
        public int getCount() {
            // With headlines the banner adds one row; for example, 3 items plus headlines give 4
            // rows.
            return items.size() + (hasHeadlines() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Expects an item index, not a row index; getView shifts the row index before bindItem
            // calls this.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == 0 && hasHeadlines()) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The banner always returns the same root view, whatever convertView the list offers.
            if (getItemViewType(position) == 1) {
                ViewGroup view = getImageLoader().getRootView();
                ImageWorker.hasRecycledImage(view);
                return view;
            }

            // Turns the row index into an item index, so row 1 maps to item 0 when the banner
            // holds row 0.
            if (hasHeadlines())
                --position;

            // The list may hand back the banner's root as a recycled view, so that case gets a
            // fresh item layout instead of turning the banner into a coupon row.
            if (convertView == null
                    || convertView == getImageLoader().getRootView()) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.coupon_clip_item, null);
            } else {
                // A reused row has its old images recycled before the new item is bound into it.
                ImageWorker.recycleViewTree(convertView);
            }

            bindItem(position, convertView, parent);

            return convertView;
        }

        /**
         * Null items become an empty list and null headlines are handled by syncHeadlines, so
         * getCount and hasHeadlines can always dereference them.
         */
        public void updateData(List<CouponItemMeta> items, List<HeadLine> headlines,
                               Map<String, OrderItemMeta> map, boolean shopNameShown) {
            this.items = items;
            if (this.items == null)
                this.items = new ArrayList<CouponItemMeta>();

            this.headlines = headlines;
            syncHeadlines();

            this.shopMetas = map;
            this.showShopName = shopNameShown;

            notifyDataSetChanged();
        }

        /**
         * Makes headlines non-null. The banner is created or updated only when headlines exist, so
         * an empty list never builds the banner, and one built earlier keeps its old headlines.
         */
        public final void syncHeadlines() {
            if (headlines == null)
                headlines = new ArrayList<HeadLine>();

            if (hasHeadlines())
                getImageLoader().setHeadLines(headlines);
        }

        public final void bindItem(final int position, final View view, ViewGroup parent) {
            // Rows whose item is null are returned as they were inflated or recycled.
            final CouponItemMeta item = (CouponItemMeta) getItem(position);
            if (item == null)
                return;

            // 设置图片
            if (item.getImages() != null && item.getImages().size() > 0) {
                view.findViewById(R.id.coupon_progress_bar).setVisibility(View.VISIBLE);
                view.findViewById(R.id.images_coupon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.image_coupon_loading).setVisibility(View.GONE);
                view.findViewById(R.id.image_coupon_null).setVisibility(View.GONE);

                // Only the first image is shown, requested at 150 by 150, and the spinner is
                // hidden once the bitmap arrives.
                host.getAdapter().loadSized(item.getImages().get(0).getImageId(),
                        150, 150, (ImageView) view.findViewById(R.id.images_coupon),
                        new ImageWorker.ImageRequest.RequestCallback() {
                            @Override
                            public void onImageLoaded(ImageWorker.ImageRequest request,
                                                      Bitmap bitmap) {
                                view.findViewById(R.id.coupon_progress_bar).setVisibility(View.GONE);
                            }
                        });
            } else {
                view.findViewById(R.id.image_coupon_null).setVisibility(View.VISIBLE);
                view.findViewById(R.id.coupon_progress_bar).setVisibility(View.GONE);
                view.findViewById(R.id.images_coupon).setVisibility(View.GONE);
            }

            // 设置店铺名
            OrderItemMeta shopItem = shopMetas != null ? shopMetas.get(item.getItemId()) : null;
            ((TextView) view.findViewById(R.id.coupon_shop_name)).setText(
                    shopItem != null ? shopItem.getTitle() : "");

            // 设置广告词
            ((TextView) view.findViewById(R.id.text_coupon_introduce)).setText(item.getTitle());

            // 设置点击跳转事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Opens the coupon detail screen with the controller's sourceType, then
                    // records a view stamp for this item under the coupon category.
                    CouponCustomerDetailCheckActivity.start(activity, item, true, sourceType);

                    StatisticalUtil.commit(callback.buildStamp(
                            item.getItemId(), meta, false, 0, 0,
                            ViewArticleCommiter.CatType.COUPON));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // 设置文字状态属性
            if (item.getCouponRushState() == CouponItemMeta.CouponRushStateType.WAIT) {
                view.findViewById(R.id.image_coupon_rush).setVisibility(View.VISIBLE);
                view.findViewById(R.id.image_coupon_ing).setVisibility(View.GONE);
                view.findViewById(R.id.image_coupon_over).setVisibility(View.GONE);

                TextView couponRushDesTextView = (TextView) view.findViewById(R.id.coupon_freegain);
                couponRushDesTextView.setTextColor(redColor);
            }

            else if (item.getCouponRushState() == CouponItemMeta.CouponRushStateType.BEGIN) {
                view.findViewById(R.id.image_coupon_rush).setVisibility(View.GONE);
                // While the coupon is running, the in-progress badge shows only when the item has
                // a client end time other than -1.
                if (item.getClientEndTime() != -1)
                    view.findViewById(R.id.image_coupon_ing).setVisibility(View.VISIBLE);
                else
                    view.findViewById(R.id.image_coupon_ing).setVisibility(View.GONE);
                view.findViewById(R.id.image_coupon_over).setVisibility(View.GONE);

                TextView couponRushDesTextView = (TextView) view.findViewById(R.id.coupon_freegain);
                couponRushDesTextView.setTextColor(redColor);
            }

            else if (item.getCouponRushState() == CouponItemMeta.CouponRushStateType.END) {
                view.findViewById(R.id.image_coupon_rush).setVisibility(View.GONE);
                view.findViewById(R.id.image_coupon_ing).setVisibility(View.GONE);
                view.findViewById(R.id.image_coupon_over).setVisibility(View.VISIBLE);

                TextView couponRushDesTextView = (TextView) view.findViewById(R.id.coupon_freegain);
                // Only the ended state uses the neutral resource colour instead of red.
                couponRushDesTextView.setTextColor(view.getResources().getColor(R.color.community_btn_text_color_normal));
            }

            else if (item.getCouponRushState() == CouponItemMeta.CouponRushStateType.INVALID) {
                view.findViewById(R.id.image_coupon_rush).setVisibility(View.GONE);
                view.findViewById(R.id.image_coupon_ing).setVisibility(View.GONE);
                view.findViewById(R.id.image_coupon_over).setVisibility(View.GONE);

                TextView couponRushDesTextView = (TextView) view.findViewById(R.id.coupon_freegain);
                couponRushDesTextView.setTextColor(redColor);
            }
        }
    }

    /**
     * Handles banner taps. A tap on an item with a mixed-feed object follows that object's link,
     * and every other tap opens the article through the callback.
     */
    public class CouponItemActionListener implements
            HeadLineBanner.HeadLineActionListener {

        @Override
        public void onItemClick2(CardMetaAtom atom, int position) {
            // A mixed-feed tap records a feed click when feed info is present, otherwise a clip
            // stamp for the link when a link is present, otherwise nothing. It returns early so
            // the article path below never also runs.
            if (atom.getMixFeedItemBvo() != null) {
                LinkJumper.jump((Activity) host.getContext(), atom.getMixFeedItemBvo());
                if (atom.getMixFeedItemBvo().getFeedInfo() != null) {
                    StatisticalUtil.commitFeedClick(atom.getMixFeedItemBvo().getFeedInfo().getFeedId(),
                            atom.getMixFeedItemBvo().getFeedInfo().getPosition(),
                            atom.getMixFeedItemBvo().getType(), atom.getMixFeedItemBvo().getLinkId(), "1");
                } else {
                    if (atom.getMixFeedItemBvo().getLink() != null) {
                        StatisticalUtil.commit(ViewArticleCommiter.clipStamp(meta.getClipId(), atom.getMixFeedItemBvo().getLink().getId(), position + 1, ViewArticleCommiter.CatType.UNKNOW));
                    }
                }
                return;
            }

            callback.openArticle(atom);
            // position + 1 turns the banner's zero-based page into a one-based rank, so the first
            // page is logged as 1.
            StatisticalUtil.commit(ViewArticleCommiter.clipStamp(meta.getClipId(), atom.getArticleId(), position + 1, ViewArticleCommiter.CatType.COUPON));
        }

        @Override
        public void onPageStateChanged(int page, int state) {
        }

    }
}
