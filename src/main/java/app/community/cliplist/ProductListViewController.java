/*
 * Shows a pull-to-refresh, load-more list of group-buy products under a header that holds a notice
 * view, a status filter and an optional headline banner. ProductClipMetas enter through setData,
 * which installs the adapter and places the list in listContainer, or through updateData, which
 * rebinds in place. Both go through bindMetas, which feeds ProductListAdapter and lets resetFooter
 * pick the footer state. The shared loadState flag, together with the list's own refreshing and
 * loading-more states, decides whether a load-more request may start, and onRefreshComplete clears
 * it. Scrolling pauses image requests while the list moves and pauses the banner's auto-scroll
 * once the top rows are scrolled away.
 */
package app.community.cliplist;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.LayoutConstants;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.DensityUtils;
import app.ui.widget.NoticeView;
import app.ui.widget.HeadLineBanner;
import app.ui.widget.ArticleRecommendHelper;
import app.ui.main.controller.CardRenderer;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.BooleanFlag;
import app.filter.ImageLoader2;
import app.image.cache.ImageWorker;
import app.comment.LinkJumper;
import app.image.request.ImageRequestManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProductListViewController {

	private static final String TAG = "ProductListViewController";

	/**
	 * Supplies the context, inflater, application and display metrics, and the outer adapter that
	 * reset clears.
	 */
	public final CardRenderer host;
	public final MainMeta mainMeta;

	public final ViewGroup rootContainer;
	/**
	 * Handed to the recommend helper and emptied by reset when the view is kept; rootContainer is
	 * used only to find listContainer.
	 */
	public final ViewGroup contentContainer;
	public final ViewGroup listContainer;
	/**
	 * Root view of the NoticeView from ensureHeader. The adapter returns this same view as row 0,
	 * and getView compares against it so it is never recycled as a product row.
	 */
	public ViewGroup headerView;

	public StatusFilterView statusTab;

	public NoticeView notice;

	public final LoadMoreListView listView;
	public final ProductListAdapter adapter;

	public final ArticleStampFactory dataSource;

	/**
	 * Shared busy flag: while it is set, the load-more callback refuses to start, and
	 * onRefreshComplete clears it.
	 */
	public final BooleanFlag loadState;

	public ProductListViewController(CardRenderer host, MainMeta mainMeta,
			ArticleStampFactory dataSource, BooleanFlag loadState,
			ViewGroup contentContainer, ViewGroup rootContainer,
			StatusFilterView.StatusChangeListener listener){
		this.host = host;
		this.mainMeta = mainMeta;
		this.dataSource = dataSource;
		this.loadState = loadState;
		this.contentContainer = contentContainer;
		this.rootContainer = rootContainer;
		// The header must exist before the status tab below, because the tab is built from a group
		// inside it.
		headerView = ensureHeader().getRootView();
		headerView.findViewById(R.id.lay_status_group).setVisibility(View.VISIBLE);
		this.statusTab = new StatusFilterView(host,
				(ViewGroup) headerView.findViewById(R.id.status_tab_group), listener);
		this.listContainer = (ViewGroup) rootContainer.findViewById(R.id.lay_main_list);

		listView = (LoadMoreListView) host.getInflater().inflate(
				R.layout.main_list, null);
		// Starts with null lists, which the adapter turns into empty ones, so getCount is 1
		// (header only) until data is bound.
		adapter = new ProductListAdapter((Activity) host.getContext(), null, null, null, false);

		final ArticleRecommendHelper recommendHelper = new ArticleRecommendHelper(host.getContext(), contentContainer);
		this.listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				// Image requests pause while the finger drags or the list flings, and resume only
				// when scrolling stops, so they wait until the list settles.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						ImageRequestManager.with((Activity) host.getContext()).resumeRequests();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						ImageRequestManager.with((Activity) host.getContext()).pauseRequests();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						ImageRequestManager.with((Activity) host.getContext()).pauseRequests();
						break;
				}
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem,
								 final int visibleItemCount, final int totalItemCount) {
				recommendHelper.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

				// Position 0 is the header holding the banner. Once firstVisibleItem exceeds 1,
				// for example 2, the banner's auto-scroll is paused, and it resumes when the top
				// rows come back.
				if (firstVisibleItem > 1)
					adapter.pauseClipView();
				else
					adapter.resumeClipView();
			}
		});
	}

	/**
	 * Creates the NoticeView once and binds it to the application. Later calls return the same
	 * instance, whose headline view getView also uses as the banner's container.
	 */
	public final NoticeView ensureHeader(){
		if (notice == null) {
			notice = new NoticeView((Activity) host.getContext());
			notice.bindNotice(host.getApplication());
		}
		return notice;
	}

	public boolean isRefreshing() {
		return listView.isRefreshing();
	}

	public boolean isLoadingMore() {
		return listView.isLoadingMore();
	}

	/**
	 * Clears the host's adapter and this adapter, releasing list images first. With destroyView,
	 * the footer drops to the no-data state through an empty list; otherwise the content container
	 * is emptied of its views instead.
	 */
	public void reset(boolean destroyView) {
		host.getAdapter().clear();
		ImageWorker.recycleViewTree(listView);
		adapter.clear();
		if (destroyView)
			resetFooter(new ArrayList<OrderProductMeta>(), false);
		else {
			contentContainer.destroyDrawingCache();
			contentContainer.removeAllViews();
		}
	}

	/**
	 * Rebinds without reattaching the list. With setSelection and non-empty metas, the list jumps
	 * back to row 0, the header.
	 */
	public void updateData(ProductClipMetas metas,
						   boolean updateAdapter, boolean setSelection) {
		AppLogger.logVerbose(TAG, "notifyDataSetChanged(, , )");

		bindMetas(metas, updateAdapter);

		adapter.notifyDataSetChanged();

		if (setSelection && metas.size() > 0) {
			((ListView) listView.getRefreshableView()).setSelection(0);
		}
	}

	/**
	 * After binding, sets the adapter and swaps the list view into listContainer, removing
	 * whatever that container held before.
	 */
	public void setData(ProductClipMetas metas,
						boolean updateAdapter) {
		AppLogger.logVerbose(TAG, "setData()");

		bindMetas(metas, updateAdapter);

		listView.setAdapter(adapter);
		listContainer.destroyDrawingCache();
		listContainer.removeAllViews();
		listContainer.addView(listView, LayoutConstants.MATCH_PARENT_PARAMS);
	}

	public void showLoading() {
		listView.setLoadingData();
	}

	/**
	 * Recomputes the footer from the adapter's current items and its stored load-more flag, so the
	 * result matches the last bindMetas call.
	 */
	public void refreshFooter() {
		resetFooter(adapter.getItems(), adapter.isLoadMoreEnabled());
	}

	public void showRefreshing() {
		AppLogger.logVerbose(TAG, "setRefreshing");
		listView.setRefreshing();
	}

	/**
	 * Detaches refreshListener before showing the indicator, so no listener is attached while it
	 * shows; onRefreshComplete or the next bindMetas reattaches it.
	 */
	public void startSilentRefresh() {
		listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
		showRefreshing();
	}

	/**
	 * Clears loadState, hides the indicator and restores the refreshListener that
	 * startSilentRefresh detached.
	 */
	public void onRefreshComplete() {
		AppLogger.logVerbose(TAG, "onRefreshComplete");
		loadState.setFlag(false);
		listView.onRefreshComplete();
		listView.setOnRefreshListener(refreshListener);
	}

	public String getSelectedTab() {
		return statusTab.getSelectedStatus();
	}

	/**
	 * On a pull, calls dataSource.setVisibleToUser(false) when the list is not marked refreshing;
	 * if it already is, the refresh ends at once through onRefreshComplete.
	 */
	public PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if (!listView.isRefreshing())
				dataSource.setVisibleToUser(false);
			else
				onRefreshComplete();
		}
	};

	/**
	 * Pushes the items and built headlines into the adapter, reattaches refreshListener and sets
	 * the footer from the same item list. The adapter stores enableLoadMore, so refreshFooter can
	 * later repeat the same choice.
	 */
	public final void bindMetas(ProductClipMetas metas,
						   boolean enableLoadMore) {
		adapter.updateItems(metas.getItems(), metas.getHeadlineBuilded(), enableLoadMore);
		listView.setOnRefreshListener(refreshListener);
		resetFooter(metas.getItems(), enableLoadMore);
	}

	/**
	 * Picks one of four footer states. A null list gives no-data, and an empty list gives no-data
	 * with empty text. A non-empty list without load-more gives no-more-data; any other case
	 * installs a load-more trigger.
	 */
	public final void resetFooter(List<OrderProductMeta> metas,
							 boolean enableLoadMore) {

		AppLogger.logVerbose(TAG, "resetFooter");
		if (metas == null) {
			AppLogger.logVerbose(TAG, "resetFooter setNoData() 1");
			listView.setNoData();
		} else {
			if (metas.size() == 0) {
				AppLogger.logVerbose(TAG, "resetFooter setNoData() 0");
				listView.setNoDataText("");
				listView.setNoData();
			} else if (!enableLoadMore) {
				AppLogger.logVerbose(TAG, "resetFooter setNoMoreData()");
				listView.setNoMoreData();
			} else {
				AppLogger.logVerbose(TAG, "resetFooter setMore()");
				listView.setMore(new LoadMoreListView.LoadMoreCallback() {
					@Override
					public boolean onLoadMore() {
						// Returns false, starting nothing, while loadState is set or the list is
						// already loading more or refreshing; otherwise calls dataSource.onPause()
						// and returns true.
						if (loadState.isSet() || listView.isLoadingMore()
								|| listView.isRefreshing())
							return false;
						dataSource.onPause();
						return true;
					}
				});
			}
		}
	}

	/**
	 * The null checks let these run at any time, and the adapter forwards to the banner only if
	 * the banner has been built.
	 */
	public void pauseImages() {
		if (adapter != null) adapter.pauseClipView();
	}
	public void resumeImages() {
		if (adapter != null) adapter.resumeClipView();
	}


	/**
	 * Handles taps on banner pages. A page backed by a mix-feed item jumps by link, then logs a
	 * feed click if it has feed info, or else a link stamp. Any other page opens its article
	 * through dataSource. Positions are logged one-based, so the first page reports 1.
	 */
	public class ProductClipListener implements HeadLineBanner.HeadLineActionListener {
		@Override
		public void onPageStateChanged(int oldState, int newState){
		}
		@Override
		public void onItemClick2(CardMetaAtom item, int position) {
			if (item.getMixFeedItemBvo() != null){
				LinkJumper.jump((Activity) host.getContext(), item.getMixFeedItemBvo());
				if (item.getMixFeedItemBvo().getFeedInfo() != null) {
					StatisticalUtil.commitFeedClick(item.getMixFeedItemBvo().getFeedInfo()
									.getFeedId(),
							item.getMixFeedItemBvo().getFeedInfo()
									.getPosition(), item.getMixFeedItemBvo()
									.getType(), item.getMixFeedItemBvo()
									.getLinkId(), "1");
				}else if (item.getMixFeedItemBvo().getLink() != null){
					StatisticalUtil.commit(ViewArticleCommiter
									.linkStamp(mainMeta.getClipId(), item.getMixFeedItemBvo()
													.getLink().getId(), position + 1,
											ViewArticleCommiter.CatType.UNKNOW));
				}
			}else {
				dataSource.openArticle(item);
				StatisticalUtil.commit(ViewArticleCommiter.headLineStamp(
						ViewArticleCommiter.HeadLineClip.GROUP,
						item.getArticleId(), position + 1,
						ViewArticleCommiter.getCatType(item.getArticle())));
			}
		}
	}

	/**
	 * Row 0 is always the header view and rows 1..n are products, so getCount is items.size() + 1
	 * and product rows index items with position - 1.
	 */
	public class ProductListAdapter extends BaseAdapter {

		public List<OrderProductMeta> items;
		public List<HeadLine> headlines;
		public final HeadLineBanner.HeadLineActionListener clipListener;
		public HeadLineBanner banner;
		public boolean loadMoreEnabled;
		public Activity activity;

		/**
		 * Null metas and a null clip become empty lists, and syncClipView builds the banner only
		 * when headlines are present.
		 */
		public ProductListAdapter(Activity hostActivity, List<OrderProductMeta> metas,
								  List<HeadLine> clip, Map<String , OrderItemMeta> groupStatMap,
								  boolean loadMoreEnabled) {
			activity = hostActivity;
			items = metas;
			if (items == null)
				items = new ArrayList<>();
			this.headlines = clip;
			syncClipView();
			this.loadMoreEnabled = loadMoreEnabled;
			clipListener = new ProductClipListener();
			final float screenDensity = ((ZhiyueApplication) hostActivity.getApplication()).getDisplayMetrics().density;
		}

		/**
		 * Replaces both lists with new empty ones rather than clearing them in place, so lists
		 * passed in earlier are left untouched. The banner keeps its old headlines because
		 * syncClipView is not called.
		 */
		public void clear() {
			items = new ArrayList<>();
			headlines = new ArrayList<>();
			notifyDataSetChanged();
		}

		public List<OrderProductMeta> getItems() {
			return items;
		}

		/**
		 * Builds the banner once, as wide as the screen and 0.3125 of that width tall; for
		 * example, 1080 px wide gives 337 px after truncation.
		 */
		public final HeadLineBanner getClipView() {
			if (banner == null) {
				banner = new HeadLineBanner(host.getContext(),
						host.getDisplayMetrics().widthPixels, 4000,
						clipListener);
				banner.setBannerHeight((int) (host.getDisplayMetrics().widthPixels * 0.3125f));
				banner.setHeadLines(headlines);
			}
			return banner;
		}

		/**
		 * Counts headlines, not products; the result decides whether the banner is built and
		 * placed in the header.
		 */
		public boolean hasItems() {
			return headlines.size() > 0;
		}

		public boolean isLoadMoreEnabled() {
			return loadMoreEnabled;
		}

		/**
		 * Null feeds become an empty list, and the headlines are synced into the banner before
		 * observers are notified.
		 */
		public void updateItems(List<OrderProductMeta> feeds,
								List<HeadLine> clips, boolean loadMoreEnabled) {
			this.items = feeds;
			if (items == null)
				this.items = new ArrayList<>();
			this.headlines = clips;
			syncClipView();
			this.loadMoreEnabled = loadMoreEnabled;
			notifyDataSetChanged();
		}

		public void pauseClipView() {
			if (banner != null)
				banner.pauseAutoScroll();
		}

		public void resumeClipView() {
			if (banner != null)
				banner.resumeAutoScroll();
		}

		/**
		 * Turns null headlines into an empty list and calls getClipView only when headlines exist.
		 * With no headlines the banner is never created, and pause and resume stay no-ops.
		 */
		public final void syncClipView() {
			if (headlines == null)
				headlines = new ArrayList<>();
			if (hasItems())
				getClipView().setHeadLines(headlines);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// One extra row for the header at position 0, so with no products the count is 1.
			return items.size() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Takes a product index, not a list position; getView subtracts one before bindItem
			// calls this.
			return items.get(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (getItemViewType(position) == 1) {
				// A recycled view other than the header has its images released. The header itself
				// is returned on every call, so it is never recycled.
				if ((convertView != null) && (convertView != headerView)) {
					ImageWorker.recycleViewTree(convertView);
				}
				final View headerView = ProductListViewController.this.headerView;
				if (hasItems()) {
					// Removing the banner before adding it keeps it in the notice's headline
					// container exactly once across repeated getView calls, because Android will
					// not add a view that already has a parent.
					final ViewGroup view = getClipView().getRootView();
					final LinearLayout header = (LinearLayout) notice.getHeadlineView();
					header.removeView(view);
					header.addView(view);
				}
				headerView.findViewById(R.id.lay_show_notice).setVisibility(View.GONE);
				ImageWorker.hasRecycledImage(headerView);
				return headerView;
			} else {
				// Converts the list position to a product index; for example, list position 3
				// binds items.get(2).
				int realPos = position - 1;
				// Reuses a non-header convertView after releasing its images. A null convertView,
				// or the header handed back, gets a freshly inflated row instead.
				if ((convertView != null) && (convertView != headerView)) {
					ImageWorker.recycleViewTree(convertView);
				} else {
					convertView = activity.getLayoutInflater().inflate(R.layout.group_list_item, null);
				}
				bindItem(realPos, convertView, parent);
				return convertView;
			}
		}

		public final void bindItem(final int position, View convertView, ViewGroup parent){
			final OrderProductMeta product = (OrderProductMeta) getItem(position);
			// A null product leaves the reused row as it was.
			if (product == null) {
				return;
			}
			((TextView)convertView.findViewById(R.id.text_product_name)).setText(product.getName());
			convertView.findViewById(R.id.line_group_item).setVisibility(View.GONE);
			String priceText =  product.getGroupPrice();

			// With a decimal point, the whole part is drawn at 24dp and the point with its
			// fraction at 17dp; for example, "12.50" gets 24dp on 0..2 and 17dp on 2..5. Without a
			// point the text is set plain.
			if (priceText.contains(".")){
				int beanWidth = DensityUtils.dp2px(activity, 24);
				int endWidth = DensityUtils.dp2px(activity, 17);
				Spannable mSpannable = new SpannableString(priceText);
				int firstDot = priceText.indexOf(".");
				mSpannable.setSpan(new AbsoluteSizeSpan(beanWidth), 0, firstDot, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mSpannable.setSpan(new AbsoluteSizeSpan(endWidth), firstDot, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				((TextView)convertView.findViewById(R.id.text_product_price)).setText(mSpannable);
			}else{
				((TextView)convertView.findViewById(R.id.text_product_price)).setText(priceText);
			}

			// The original price and discount show only when a regular price exists and differs
			// from the group price, and the original price is struck through.
			if (StringUtils.hasText(product.getRegularPrice()) && !StringUtils.nullSafeEquals(product.getGroupPrice(), product.getRegularPrice())){
				((TextView)convertView.findViewById(R.id.text_product_original_price)).setText(String.format(activity.getString(R.string.order_shop_amount), product.getRegularPrice()));
				((TextView)convertView.findViewById(R.id.text_product_original_price)).getPaint().setStrikeThruText(true);
				((TextView)convertView.findViewById(R.id.text_product_original_price)).setVisibility(View.VISIBLE);
				((TextView)convertView.findViewById(R.id.text_product_discount)).setVisibility(View.VISIBLE);

				// Gives the discount in tenths: a group price of 8 over a regular price of 10
				// gives 8.0. Both prices must parse as numbers, or Double.valueOf throws
				// NumberFormatException.
				double value = Double.valueOf(product.getGroupPrice()) / Double.valueOf(product.getRegularPrice()) * 10;
				DecimalFormat df = new DecimalFormat("0.0");
				// Ratios that round to 0.0, such as 0.01 over 10, are shown as 0.1 instead.
				if (StringUtils.nullSafeEquals("0.0", df.format(value))){
					((TextView)convertView.findViewById(R.id.text_product_discount)).setText("0.1折");
				}else{
					((TextView)convertView.findViewById(R.id.text_product_discount)).setText(df.format(value) + "折");
				}
			}else{
				((TextView)convertView.findViewById(R.id.text_product_original_price)).setVisibility(View.GONE);
				((TextView)convertView.findViewById(R.id.text_product_discount)).setVisibility(View.GONE);
			}

			// These values are handled as milliseconds: differences are divided by 1000, and the
			// start time goes straight into new Date.
			long groupStartTimeSec = product.getGroupStartDateTime();
			long endTimeSec = product.getClientEndTime();
			long currentTimeSec = System.currentTimeMillis();
			// Status 2 shows the sold plus unpaid count, hidden when the sum is 0, along with the
			// time left until the end.
			if (product.getGroupStatus() == 2){
				int nowP = product.getGroupSellAmount() + product.getGroupUnpayAmount();
				if (nowP == 0){
					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setVisibility(View.GONE);
					((TextView)convertView.findViewById(R.id.text_group_amount)).setVisibility(View.GONE);
				}else{
					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setVisibility(View.VISIBLE);
					((TextView)convertView.findViewById(R.id.text_group_amount)).setVisibility(View.VISIBLE);

					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setText("" + nowP);
					((TextView)convertView.findViewById(R.id.text_group_amount)).setText(activity.getResources().getString(R.string.text_group_sell_amount));
				}
				convertView.findViewById(R.id.text_group_doing).setVisibility(View.VISIBLE);
				// Seconds left until the end; the largest nonzero unit is shown. For example,
				// 90000 s gives 1 day, 5400 s gives 1 hour and 125 s gives 2 minutes. An end time
				// already past gives negative parts and leaves the text "0".
				long endTimeLong = (endTimeSec - currentTimeSec) / 1000;

				long temp1 = endTimeLong / 86400;
				long temp2 = endTimeLong % 86400 / 3600;
				long temp3 = endTimeLong % 3600 / 60;
				long temp4 = endTimeLong % 60;

				String text = "0";
				if (temp1 >= 1){
					text = Long.toString(temp1) + "天";
				}else if (temp2 >= 1){
					text = Long.toString(temp2) + "小时";
				}else if (temp3 <= 59 && temp3 >= 1){
					text = Long.toString(temp3) + "分钟";
				}else if (temp4 < 60 && temp4 > 0){
					text = Long.toString(temp4) + "秒";
				}
				((TextView)convertView.findViewById(R.id.text_time_group)).setText(text);
				((TextView)convertView.findViewById(R.id.text_time_group)).setVisibility(View.VISIBLE);
			}

			// Status 1 shows the want count, hides the in-progress marker and says when the group
			// starts.
			if (product.getGroupStatus() == 1){
				if (product.getGroupWantAmount() == 0){
					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setVisibility(View.GONE);
					((TextView)convertView.findViewById(R.id.text_group_amount)).setVisibility(View.GONE);
				}else{
					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setVisibility(View.VISIBLE);
					((TextView)convertView.findViewById(R.id.text_group_amount)).setVisibility(View.VISIBLE);

					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setText(product.getGroupWantAmount() + "人");
					((TextView)convertView.findViewById(R.id.text_group_amount)).setText(activity.getResources().getString(R.string.group_list_want_text));
				}

				convertView.findViewById(R.id.text_group_doing).setVisibility(View.GONE);
				// Counts whole days until the start. Under one day, including a start already
				// past, reads as today at HH:mm, and exactly one day reads as tomorrow at HH:mm.
				// Two or more days, for example 200000 s giving 2, reads as that many days ahead.
				long groupStartTimeLong = (groupStartTimeSec - currentTimeSec) / 1000;

				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				String pattern = sdf.format(new Date(groupStartTimeSec));

				long temp1 = groupStartTimeLong / 86400;
				String text = "0";
				if (temp1 < 1){
					text = "今天" + pattern + "开团";
				}else if (temp1 >= 1 && temp1 < 2){
					text = "明天" + pattern + "开团";
				}else if (temp1 >= 2){
					text = Long.toString(temp1) + "天后开团";
				}
				((TextView)convertView.findViewById(R.id.text_time_group)).setText(text);
				((TextView)convertView.findViewById(R.id.text_time_group)).setVisibility(View.VISIBLE);
			}

			// Runs after the status branches, so a sold-out item in status 1 or 2 still gets its
			// count reset to sold plus unpaid and its time line hidden. Status-3 and sold-out rows
			// turn gray; all others get the normal colors and background.
			if (product.getGroupStatus() == 3 || product.isSellOut()){

				int nowP = product.getGroupSellAmount() + product.getGroupUnpayAmount();
				if (nowP == 0){
					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setVisibility(View.GONE);
					((TextView)convertView.findViewById(R.id.text_group_amount)).setVisibility(View.GONE);
				}else{
					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setVisibility(View.VISIBLE);
					((TextView)convertView.findViewById(R.id.text_group_amount)).setVisibility(View.VISIBLE);

					((TextView)convertView.findViewById(R.id.text_product_sell_count)).setText("" + nowP);
					((TextView)convertView.findViewById(R.id.text_group_amount)).setText(activity.getResources().getString(R.string.text_group_sell_amount));
				}

				((TextView)convertView.findViewById(R.id.text_product_discount)).setBackgroundResource(R.drawable.bg_discount_gray);
				((TextView)convertView.findViewById(R.id.text_product_original_price)).setTextColor(activity.getResources().getColor(R.color.iOS7_c));
				((TextView)convertView.findViewById(R.id.text_product_sell_count)).setTextColor(activity.getResources().getColor(R.color.iOS7_c));
				((TextView)convertView.findViewById(R.id.text_group_amount)).setTextColor(activity.getResources().getColor(R.color.iOS7_c));
				convertView.findViewById(R.id.text_group_doing).setVisibility(View.GONE);
				convertView.findViewById(R.id.text_time_group).setVisibility(View.GONE);

			}else{
				((TextView)convertView.findViewById(R.id.text_product_discount)).setBackgroundResource(R.drawable.bg_general_img);
				((TextView)convertView.findViewById(R.id.text_product_original_price)).setTextColor(activity.getResources().getColor(R.color.iOS7_b));
				((TextView)convertView.findViewById(R.id.text_product_sell_count)).setTextColor(activity.getResources().getColor(R.color.iOS7_d0));
				((TextView)convertView.findViewById(R.id.text_group_amount)).setTextColor(activity.getResources().getColor(R.color.iOS7_d0));
			}
			// With images, the photo is shown and the loading, empty and progress views are hidden
			// before ImageLoader2 fills it. Without images, only the empty placeholder shows.
			if (product.getImages() != null && product.getImages().size() > 0){

				convertView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.image_product).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.image_loading).setVisibility(View.GONE);
				convertView.findViewById(R.id.image_null).setVisibility(View.GONE);
				convertView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
				ImageLoader2.getInstance().displayInfoImageMedium(product.getImageInfo(), (ImageView)convertView.findViewById(R.id.image_product));

			}else{

				convertView.findViewById(R.id.image_null).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
				convertView.findViewById(R.id.image_product).setVisibility(View.GONE);
			}

			// Each bind sets a new listener holding this product, so a reused row opens the
			// product it was last bound to. The detail screen starts before the product stamp is
			// committed.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSActionInstrumentation.onClickEventEnter(view, this);
					OrderProductDetailInfoActivity.start(activity, product.getId(), false, false);
					StatisticalUtil.commit(ViewArticleCommiter
									.productStamp(mainMeta.getClipId(), product.getId(),
											ViewArticleCommiter.CatType.PRODUCT_GROUPBUY));
					NBSActionInstrumentation.onClickEventExit();
				}
			});


			// The tag uses getCurrentGroupStatus, not the getGroupStatus used above. For
			// group-type products a sold-out item always shows the ended icon, and a status other
			// than 1, 2 or 3 leaves the image as it was.
			int status = product.getCurrentGroupStatus();

			if (product.getProductTypeGroup()){
				convertView.findViewById(R.id.image_tag).setVisibility(View.VISIBLE);
				if (status == 1){
					((ImageView)convertView.findViewById(R.id.image_tag)).setImageResource(R.drawable.icon_group_wait);
				}
				if (status == 3){
					((ImageView)convertView.findViewById(R.id.image_tag)).setImageResource(R.drawable.icon_group_end);
				}
				if (status == 2){
					((ImageView)convertView.findViewById(R.id.image_tag)).setImageResource(R.drawable.icon_group_selling);
				}
				//已售罄的 显示已结束的标签
				if (product.isSellOut()){
					((ImageView)convertView.findViewById(R.id.image_tag)).setImageResource(R.drawable.icon_group_end);
				}
			}else{
				// Products that are not group-type hide the tag entirely.
				convertView.findViewById(R.id.image_tag).setVisibility(View.GONE);
			}
		}
	}
}
