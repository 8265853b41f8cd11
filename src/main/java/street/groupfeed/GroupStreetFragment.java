/*
 * Shows a product feed with two paged lists: a rush list (sgType "1") and a group-buy list (sgType
 * "6"). Each list is a PagedListController whose listener calls loadProducts, which fetches a
 * StreetMeta and binds its headlines, columns and products into that list and its header. In group
 * mode only the group list is built. Otherwise setup2 builds both lists and starts locating, loads
 * use the resulting locationCode, and applyModeVisibility switches which list is visible. Rush
 * rows with a live countdown are kept in rushItems and redrawn about once a second by a Handler
 * ticker; refreshRush starts it, clearRushState stops it, and rushTickPending gates it.
 */
package street.groupfeed;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMetas;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.StreetMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderDetailEditActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderListActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailEditActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.order.ShopMapLocationActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewClipCommiter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;

import app.article.creator.SlidingMenuHelper;
import app.article.creator.SubscribePopupController;
import app.badge.AnimationHelper;
import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.LinkJumper;
import app.comment.PagedListController;
import app.community.cliplist.LocationController;
import app.filter.ImageLoader2;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.nav.main.NavLauncher;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;
import app.ui.widget.ColumnSelector;
import app.ui.widget.DialogHelper;
import app.ui.widget.HeadLineBanner;
import app.userhome.ArticleOpener;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ThemeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GroupStreetFragment extends SubscribePopupController {
	/**
	 * Fetched from the application in setup2, so it is null until setup2 has run.
	 */
	public ZhiyueModel zhiyueModel;
	public ImageRequestManager accountManager;
	public PagedListController streetAdapter;
	public PagedListController groupAdapter;
	public ZhiyueApplication app;
	public String pageSource;
	public String pageTitle;

	/**
	 * Set to true only at the end of setup2; hasData reports this flag rather than whether any
	 * list has rows.
	 */
	public boolean initialized = false;
	public HeadlineClickListener headlineListener;

	/**
	 * True while the group list is the visible one outside group mode. Only applyModeVisibility
	 * changes it, and onResume reads it to choose which list to refresh.
	 */
	public boolean locateSelected = false;
	/**
	 * Fixed at construction. When true, setup2 never builds streetAdapter, and every lifecycle
	 * method below keeps to groupAdapter only.
	 */
	public boolean groupMode = false;

	/**
	 * Shared by all instances and keyed by clip id. bindHeaderAndClipsView adds or overwrites
	 * entries, and nothing in this class removes them, so getClipMeta can resolve any clip seen in
	 * any header.
	 */
	public static final Map<String, ClipMeta> clipMetaCache = new HashMap<String, ClipMeta>();

	public LocationController locator;
	/**
	 * Set to true by the 3000 ms timeout and by onFinished, and set to false by onLocated.
	 */
	public boolean locateFailed;
	/**
	 * Holds "longitude,latitude" after a fix, or "" after onFinished. It is passed to every
	 * loadProducts call, and while it is blank, onResume and trackPageView start locating again.
	 */
	public String locationCode;
	/**
	 * Maps product id to its live RushItem. It is null whenever clearRushState has run, and the
	 * ticker drops entries whose status is no longer 1 or 2.
	 */
	public TreeMap<String, RushItem> rushItems;
	/**
	 * Records which tab is selected in the group header. Its value is passed as the final (cache)
	 * argument of every group-list loadProducts call.
	 */
	public boolean doingSelected;
	public static final int waitingColor = Color.parseColor("#2ecc71");
	public static final int doingColor = Color.parseColor("#ff6b50");

	/**
	 * These default to 1, 2 and 3. The second constructor offsets them by a base code; for
	 * example, code 100 gives 101, 102 and 103.
	 */
	public int orderCode = 1;
	public int orderDetailCode = 2;
	public int loginRequestCode = 3;

	public Handler rushHandler;
	public Runnable rushTicker;
	/**
	 * True means no tick chain should run. It starts as true so the first refreshRush schedules
	 * the ticker. onPause sets it to true so the next pending tick returns without rescheduling.
	 */
	public boolean rushTickPending = true;

	/**
	 * Used as a set: key and value are both the product id. It lists rows whose recommendation
	 * text the user expanded, so they stay expanded when recycled views are rebound.
	 */
	public Map<String, String> expandedRecommendIds = new TreeMap<String, String>();

	/**
	 * This form passes a null parent view to the superclass and keeps the default request codes 1,
	 * 2 and 3.
	 */
	public GroupStreetFragment(Activity activity, String source, String title, boolean group) {
		super(activity, null);
		this.groupMode = group;
		this.pageSource = source;
		this.pageTitle = title;
	}

	public GroupStreetFragment(Activity activity, View parentView, int code, String source, String title,
			boolean group) {
		// Derives the three request codes from the caller's base code, so several instances in one
		// activity can tell their results apart in onActivityResult.
		super(activity, parentView);
		this.orderCode = code + 1;
		this.orderDetailCode = code + 2;
		this.loginRequestCode = code + 3;
		this.groupMode = group;
		this.pageSource = source;
		this.pageTitle = title;
	}

	/**
	 * Returns null for any id that no header binding has cached yet.
	 */
	public static ClipMeta getClipMeta(String clipId) {
		return clipMetaCache.get(clipId);
	}

	@Override
	public boolean setup2(Bundle savedInstanceState, Object args) {
		// The superclass setup runs first. The application, model and image manager are then
		// fetched before any list or header is built, because the bind callbacks use them.
		super.setup2(savedInstanceState, args);

		if (isVisible2()) {
			new SlidingMenuHelper(getActivity()).createMenu(0);
		}
		app = (ZhiyueApplication) this.getApp();
		zhiyueModel = app.getZhiyueModel();
		accountManager = app.getImageRequestManager();

		// Created before setupRushList and startLocating, because startLocating uses it straight
		// away.
		this.locator = new LocationController(activity);

		if (this.groupMode) {
			// In group mode only the group list and its tab header are built, and no location is
			// requested. applyModeVisibility(false) then shows just the page title.
			setupGroupHeader();
			applyModeVisibility(false);

			ZhiyueApplication.getInstance().getDataStatistic().setCurrent("sq_group", pageSource);
		} else {
			// Order matters here. streetAdapter is built first, then groupAdapter, because
			// startLocating's callback notifies groupAdapter. applyModeVisibility(false) then
			// shows the rush list.
			setupRushList();
			setupGroupHeader();
			startLocating();
			applyModeVisibility(false);

			ZhiyueApplication.getInstance().getDataStatistic().setCurrent("st_choose", pageSource);
		}
		findView(R.id.text_add_product_group).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Anonymous users get a login dialog whose button starts login with
				// loginRequestCode. onActivityResult retries loadOrdersForGroup only when that
				// request returns resultCode 1.
				if (zhiyueModel.isUserAnonymous()) {
					DialogHelper.showOneButtonDialog(getActivity(), getActivity().getLayoutInflater(),
							getString2(R.string.ask_login), getString2(R.string.action_ask_login),
							getString2(R.string.btn_login), true, new DialogHelper.ClickListener() {

								@Override
								public void onClick(View rootView) {
									VipLoginActivity.startForResult(getActivity(), loginRequestCode);
								}

							});
				} else {
					loadOrdersForGroup();
				}
			}
		});

		// The back button is shown and wired to finish the activity only when isEnabled() is true;
		// otherwise it is removed from layout.
		if (this.isEnabled()) {
			this.findView(R.id.btn_back).setVisibility(View.VISIBLE);
			this.findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		} else {
			this.findView(R.id.btn_back).setVisibility(View.GONE);
		}

		initialized = true;

		return true;
	}

	@Override
	public void initContent() {
		// Recycles images under the list layout. In non-group mode it also drops all rush tracking
		// and the ticker, and in every mode it stops the locator.
		ImageWorker.recycleViewTree(getActivity().findViewById(R.id.lay_list));

		if (!this.groupMode) {
			clearRushState();
		}

		this.locator.stopLocation();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Sets rushTickPending after stopping the locator, so an already posted tick exits without
		// rescheduling. rushItems is kept, so the next refreshRush can restart the chain.
		stopLocating();

		rushTickPending = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Locating is retried only outside group mode and only when no coordinate string is held.
		if (!groupMode && StringUtils.isBlank(locationCode)) {
			startLocating();
		}
		// Refreshes whichever list is visible: the group list in group mode or when it is
		// selected, otherwise the rush list. A load already in progress is left alone.
		if (groupMode || locateSelected) {
			if (!groupAdapter.isLoadingMore() && !groupAdapter.isRefreshing()) {
				groupAdapter.showRefreshing();
			}
		} else {
			if (!streetAdapter.isLoadingMore() && !streetAdapter.isRefreshing()) {
				streetAdapter.showRefreshing();
			}
		}

	}

	@Override
	public void onRefresh3() {
	}

	@Override
	public void onCreate(Bundle state) {
	}

	@Override
	public void trackPageView(Object node, boolean isFront) {
		// Outside group mode this either starts locating or, once a location exists, loads the
		// group list if it is still empty. It then restarts rush ticking, which clears the rush
		// state when nothing is tracked.
		if (!groupMode) {
			if (StringUtils.isBlank(locationCode)) {
				startLocating();
			} else {
				if (groupAdapter.getDataCount() <= 0) {
					groupAdapter.notifyListener(true);
				}
			}
			refreshRush();
		}
		if (StringUtils.hasText(pageSource)) {
			AnimationHelper.showBadge(this.activity, pageSource);
		}
	}

	/**
	 * Requests a location fix and updates the status text and mode views as the callbacks arrive.
	 */
	public final void startLocating() {
		((TextView) this.findView(R.id.text_locate_status)).setText(R.string.product_clip_locating);

		// After 3000 ms this marks location as failed, shows the unusable text and reapplies the
		// current mode. This method does not remove the runnable it posts.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				locateFailed = true;
				((TextView) GroupStreetFragment.this.findView(R.id.text_locate_status))
						.setText(R.string.product_clip_location_unusable);
				applyModeVisibility(locateSelected);
			}
		}, 3000);

		locator.requestLocation(new LocationController.LocationCallback() {

			@Override
			public void onStarted() {
				((TextView) GroupStreetFragment.this.findView(R.id.text_locate_status))
						.setText(R.string.product_clip_locating);
			}

			@Override
			public void onLocated(AMapLocation aMapLocation) {
				// Longitude comes first, for example longitude 116.4 and latitude 39.9 give
				// "116.4,39.9". loadStreet receives it as the location parameter.
				locationCode = Double.toString(aMapLocation.getLongitude()) + ","
						+ Double.toString(aMapLocation.getLatitude());
				locateFailed = false;
				((TextView) GroupStreetFragment.this.findView(R.id.text_locate_status))
						.setText("");
				// Reloads the group list so its query uses the new coordinates.
				groupAdapter.notifyListener(true);
				applyModeVisibility(locateSelected);
			}

			@Override
			public void onFinished() {
				// Clearing the code makes the next onResume or trackPageView request a location
				// again.
				locationCode = "";
				locateFailed = true;
				((TextView) GroupStreetFragment.this.findView(R.id.text_locate_status))
						.setText(R.string.product_clip_location_unusable);
				applyModeVisibility(locateSelected);
			}
		});
	}

	public final void loadOrdersForGroup() {
		// Loads the current user's items and routes by how many there are: one, several or none.
		new OrderTasks(zhiyueModel).loadNewDefinedItems(new OrderTasks.ItemListCallback() {

			@Override
			public void onBegin() {
				showToast(R.string.loading_location);
			}

			@Override
			public void onResult(Exception e, final OrderItemMetas data, int rc, boolean firstTimeCache) {
				// A failure or a null result ends here with a message. The exception text is
				// appended when there is one.
				if (e != null || data == null) {
					showMessage(getString2(R.string.load_data_failed)
							+ (e == null ? "" : e.getMessage()));
					return;
				}
				// For exactly one item, the order list opens first and the single item's editor
				// opens on top of it for orderCode. Its sell count is turned into a string by
				// concatenating it with "".
				if (data.size() == 1) {
					OrderListActivity.start(getActivity());
					OrderItemMeta meta = data.get(0);
					OrderProductDetailEditActivity.start(getActivity(), null, meta.getItemId(), meta.getOwnerAvatar(),
							meta.getOwnerUserName(), meta.getSellStat().getSells() + "", meta.getSellStat().getRate(),
							meta.canPay(), meta.canCash(), true, orderCode);
				} else if (data.size() > 1) {
					OrderListActivity.startMulti(getActivity(), true);
				} else {
					// With no items, a new order editor opens for orderDetailCode.
					OrderDetailEditActivity.startNew(getActivity(), null, true, true, orderDetailCode);
				}
			}
		}, false);
	}

	/**
	 * Redraws every tracked rush countdown and reports whether any are still live. Rows whose
	 * status has moved past 1 or 2 are removed through the iterator, which avoids a
	 * ConcurrentModificationException during iteration.
	 */
	public final boolean hasRushItemsNow() {
		boolean hasItem = false;
		TreeMap<String, RushItem> items = this.rushItems;
		if (items != null && items.size() > 0) {
			Iterator<Map.Entry<String, RushItem>> iterator = items.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, RushItem> item = iterator.next();
				if (!updateRushItemView(item.getValue())) {
					iterator.remove();
				}
			}

			// Checked after pruning, so an item that expired on this tick does not keep the ticker
			// alive.
			if (items.size() > 0) {
				hasItem = true;
			}
		}
		return hasItem;
	}

	/**
	 * Fills a list header with a headline banner and a column selector. Both widgets are kept in a
	 * ListHolderTag on the header, so they are created once per header and only refreshed with new
	 * data afterwards.
	 */
	public final void bindHeaderAndClipsView(View headerView, List<HeadLine> headlines, List<ClipMeta> clips,
			String sgType, boolean group) {
		if (headerView == null) {
			return;
		}
		Object tag = headerView.getTag();
		ListHolderTag holderTag = null;
		// Reuses the holder already attached to this header. Otherwise a new one is created and
		// attached, so later binds find the same widgets.
		if (tag != null && tag instanceof ListHolderTag) {
			holderTag = (ListHolderTag) tag;
		} else {
			holderTag = new ListHolderTag();
			headerView.setTag(holderTag);
		}

		// Each time, the banner root is removed from the container and re-added, so the container
		// holds exactly one copy of it.
		if (headlines != null && headlines.size() > 0) {
			HeadLineBanner banner = holderTag.getHeadlineAdapter();
			if (banner == null) {
				if (headlineListener == null) {
					headlineListener = new HeadlineClickListener();
				}
				banner = new HeadLineBanner(getActivity(), app.getDisplayMetrics().widthPixels, 4000,
						headlineListener);
				// Sets the banner height to 0.3125 of the screen width. For example, a width of
				// 1080 px gives 337.5, which the cast truncates to 337.
				banner.setBannerHeight((int) (app.getDisplayMetrics().widthPixels * 0.3125f));
				banner.setHeadLines(headlines);
				holderTag.setHeadlineAdapter(banner);
			} else {
				banner.setHeadLines(headlines);
			}
			((LinearLayout) headerView.findViewById(R.id.lay_headline_root)).removeAllViews();
			((LinearLayout) headerView.findViewById(R.id.lay_headline_root)).addView(banner.getRootView());
		} else {
			// With no headlines, an existing banner has its images recycled and is detached.
			// Clearing it from the holder makes the next non-empty bind build a new one.
			HeadLineBanner banner = holderTag.getHeadlineAdapter();
			if (banner != null) {
				ImageWorker.recycleViewTree(banner.getRootView());
				((LinearLayout) headerView.findViewById(R.id.lay_headline_root)).removeAllViews();
				holderTag.setHeadlineAdapter(null);
			}
		}

		if (clips != null && clips.size() > 0) {
			// Caches each clip by id so getClipMeta can return it from elsewhere.
			for (ClipMeta clip : clips) {
				clipMetaCache.put(clip.getId(), clip);
			}

			ColumnSelector selector = holderTag.getColumnAdapter();
			if (selector == null) {
				// The last two arguments record whether this is the street (non-group) header and
				// whether the feed type is "6".
				selector = new ColumnSelector(getActivity(), app.getDisplayMetrics().widthPixels, accountManager,
						headlines, new ColumnSelector.ColumnClickListener() {

							@Override
							public void onClipClick(ClipMeta meta) {
								// Records a statistics label that differs between group and street
								// mode, with the clip id as the value, before navigating.
								if (groupMode) {
									ZhiyueApplication.getInstance().getDataStatistic().setCurrent("gp_column", meta.getId());
								} else {
									ZhiyueApplication.getInstance().getDataStatistic().setCurrent("st_column_list", meta.getId());
								}
								String cid = meta.getId();
								String name = meta.getName();
								int columnType = meta.getColumnType();
								// The card type comes from the clip's template, falling back to
								// the application's default show type. Column type 11 sets the
								// flag passed to reloadMain.
								int type = CardLink.getType(meta.getTemplate(), app.getDefaultShowType());
								new NavLauncher(activity).reloadMain(type, name,
										IReLoadableMainActivity.DataType.CLIP_FEED, cid, meta.getFirstTag(),
										meta.getSort(), meta.getSub(), meta.isLbs(), columnType == 11, true,
										meta.getTags(), false, meta.getParams());

								if (groupMode) {
									StatisticalUtil.commitClipView(
											new ViewClipCommiter.ClipViewInfo(ViewClipCommiter.ClipLoc.GROUP_MENU, meta));
								} else {
									StatisticalUtil.commitClipView(
											new ViewClipCommiter.ClipViewInfo(ViewClipCommiter.ClipLoc.STREET_MENU, meta));
								}
							}
						}, !this.groupMode, StringUtils.nullSafeEquals(sgType, "6"));
				selector.setClips(clips);
				holderTag.setColumnAdapter(selector);
			} else {
				selector.setClips(clips);
			}
			((LinearLayout) headerView.findViewById(R.id.lay_column_root)).removeAllViews();
			((LinearLayout) headerView.findViewById(R.id.lay_column_root)).addView(selector.getRoot());
		} else {
			// As with the banner, an empty column list recycles and detaches the old selector and
			// forgets it.
			ColumnSelector selector = holderTag.getColumnAdapter();
			if (selector != null) {
				ImageWorker.recycleViewTree(selector.getRoot());
				((LinearLayout) headerView.findViewById(R.id.lay_column_root)).removeAllViews();
				holderTag.setColumnAdapter(null);
			}
		}

	}

	/**
	 * Draws one rush countdown into its status layout and returns whether the product is still
	 * live. Status 1 counts down to the client start time in the waiting color. Status 2 counts
	 * down to the client end time in the doing color.
	 */
	public final boolean updateRushItemView(RushItem rushItem) {
		OrderProductMeta meta = rushItem.rushMeta;
		LinearLayout root = rushItem.rushLayout;

		int status = meta.getCurrentGroupStatus();
		long now = System.currentTimeMillis();
		if (status == 1) {
			// The remaining seconds are split into days, hours, minutes and seconds. For example,
			// 93784 s gives day 1, hour 2, minute 3 and second 4, shown as "01", "02", "03" and
			// "04" because values under 10 get a leading zero.
			long delta = (meta.getClientStartTime() - now) / 1000;
			long day = delta / (24 * 60 * 60);
			long hour = (delta % (24 * 60 * 60)) / (60 * 60);
			long minute = (delta % (60 * 60)) / 60;
			long second = delta % 60;

			root.setVisibility(View.VISIBLE);
			root.setBackgroundColor(waitingColor);
			((TextView) root.findViewById(R.id.text_product_status))
					.setText(R.string.street_rush_waiting_status);
			((TextView) root.findViewById(R.id.text_status_day))
					.setText(day < 10 ? ("0" + Long.toString(day)) : Long.toString(day));
			((TextView) root.findViewById(R.id.text_status_hour))
					.setText(hour < 10 ? ("0" + Long.toString(hour)) : Long.toString(hour));
			((TextView) root.findViewById(R.id.text_status_minite))
					.setText(minute < 10 ? ("0" + Long.toString(minute)) : Long.toString(minute));
			((TextView) root.findViewById(R.id.text_status_second))
					.setText(second < 10 ? ("0" + Long.toString(second)) : Long.toString(second));
		} else if (status == 2) {
			long delta = (meta.getClientEndTime() - now) / 1000;
			long day = delta / (24 * 60 * 60);
			long hour = (delta % (24 * 60 * 60)) / (60 * 60);
			long minute = (delta % (60 * 60)) / 60;
			long second = delta % 60;

			root.setVisibility(View.VISIBLE);
			root.setBackgroundColor(doingColor);
			((TextView) root.findViewById(R.id.text_product_status))
					.setText(R.string.street_rush_doing_status);
			((TextView) root.findViewById(R.id.text_status_day))
					.setText(day < 10 ? ("0" + Long.toString(day)) : Long.toString(day));
			((TextView) root.findViewById(R.id.text_status_hour))
					.setText(hour < 10 ? ("0" + Long.toString(hour)) : Long.toString(hour));
			((TextView) root.findViewById(R.id.text_status_minite))
					.setText(minute < 10 ? ("0" + Long.toString(minute)) : Long.toString(minute));
			((TextView) root.findViewById(R.id.text_status_second))
					.setText(second < 10 ? ("0" + Long.toString(second)) : Long.toString(second));
		} else {
			// Any other status hides the layout and returns false, which makes hasRushItemsNow
			// drop the entry.
			root.setVisibility(View.GONE);
			return false;
		}

		return true;
	}

	/**
	 * Fetches one page for the list named by sgType and binds it. "1" binds the rush list and "6"
	 * binds the group list; any other value is fetched but not bound here. The three booleans go
	 * to loadStreet in the order noLoadingView, manually, cache.
	 */
	public final void loadProducts(final String sgType, boolean noLoadingView, boolean manually, boolean cache) {

		ContentProviderTemplateMethod.ExcuteResult paramsBuilder = new ContentProviderTemplateMethod.ExcuteResult();
		new OrderTasks(this.zhiyueModel).loadStreet(sgType, locationCode, noLoadingView, manually, paramsBuilder,
				cache, new QueryTask.QueryCallback<StreetMeta>() {

					@Override
					public void onBegin() {
					}

					@Override
					public void handle(Exception e, StreetMeta data, int rc) {

						// On failure a toast is always shown. The retry panel appears only when
						// the device reports no network or the error is a
						// NetworkUnusableException.
						if (e != null || data == null) {
							showToast(R.string.error_query_data_failed);
							if (!app.getDeviceInfo().isNetworkAvailable() || e instanceof NetworkUnusableException) {
								// network unusable
								findView(R.id.lay_network_unusable).setVisibility(View.VISIBLE);
								findView(R.id.text_refresh).setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Retry reloads the list that matches this call's sgType,
										// then hides the panel again.
										if (StringUtils.nullSafeEquals(sgType, "1")) {
											streetAdapter.notifyListener(true);
										} else {
											groupAdapter.notifyListener(true);
										}
										findView(R.id.lay_network_unusable).setVisibility(View.GONE);
									}
								});
							}
							return;
						}
						// The badge for pageSource is posted with a 10 ms delay, rather than shown
						// inside this callback.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								AnimationHelper.showBadge(GroupStreetFragment.this.activity, pageSource);
							}
						}, 10);
						boolean hasData = (data.getProducts() != null && data.getProducts().size() > 0);
						// A next marker of "-1" means there are no more pages. Any other value,
						// including null, leaves load-more enabled when there is data.
						boolean hasMore = !StringUtils.nullSafeEquals(data.getNext(), "-1");
						if (StringUtils.nullSafeEquals(sgType, "1")) {
							bindHeaderAndClipsView(streetAdapter.getHeaderView(), data.getHeadlineBuilded(),
									data.getColumns(), sgType, false);
							// The header is bound before the rows are replaced. Load-more is
							// turned on only when the page had products and hasMore is true; an
							// empty page shows the no-data message instead.
							streetAdapter.replaceData(data.getProducts());
							streetAdapter.loadMoreIfNeeded();
							if (!hasData) {
								streetAdapter.showNoData(getString2(R.string.no_community_message));
							} else {
								streetAdapter.setLoadMoreEnabled(hasMore);
							}
						} else if (StringUtils.nullSafeEquals(sgType, "6")) {
							View groupHeaderView = groupAdapter.getHeaderView();
							// Makes the header's wait and doing tabs visible, because they are
							// hidden until the first successful group load.
							groupAdapter.getHeaderView().findViewById(R.id.status_group_lay)
									.setVisibility(View.VISIBLE);
							bindHeaderAndClipsView(groupHeaderView, data.getHeadlineBuilded(),
									data.getColumns(), sgType, true);
							groupAdapter.replaceData(data.getProducts());
							groupAdapter.loadMoreIfNeeded();
							// Load-more is switched off first and then re-enabled from hasMore
							// only when the page had data, so an empty result leaves it off.
							groupAdapter.setLoadMoreEnabled(false);
							if (!hasData) {
								groupAdapter.showNoData(getString2(R.string.no_community_message));
							} else {
								groupAdapter.setLoadMoreEnabled(hasMore);
							}
						}
					}
				});
	}

	/**
	 * Attached as the header view's tag so the banner and column selector survive rebinds. Each
	 * field is null until its first non-empty bind, and again after an empty one.
	 */
	public class ListHolderTag {
		public HeadLineBanner headlineAdapter;
		public ColumnSelector columnAdapter;

		public ColumnSelector getColumnAdapter() {
			return columnAdapter;
		}

		public HeadLineBanner getHeadlineAdapter() {
			return headlineAdapter;
		}

		public void setColumnAdapter(ColumnSelector columnAdapter) {
			this.columnAdapter = columnAdapter;
		}

		public void setHeadlineAdapter(HeadLineBanner headlineAdapter) {
			this.headlineAdapter = headlineAdapter;
		}
	}

	/**
	 * The first call builds the group list around this header. Later calls, such as a tab switch,
	 * ignore the header argument and only ask the existing controller to reload through its
	 * listener.
	 */
	public final void bindGroupListView(final View header) {
		if (null == groupAdapter) {
			groupAdapter = new PagedListController<>(getActivity(), R.layout.group_list_item,
					(LoadMoreListView) this.findView(R.id.list_group), header,
					new ItemClickAdapter<OrderProductMeta>() {

						@Override
						public void bindItem(View convertView, final OrderProductMeta product) {
							if (null != product) {
								((TextView) convertView.findViewById(R.id.text_product_name))
										.setText(product.getName());
								// When the group price has a decimal point, the integer part is
								// drawn at 24 dp and the point and decimals at 17 dp. For example,
								// "12.50" has pointIndex 2, so "12" is large and ".50" is small.
								String price = product.getGroupPrice();
								if (price.contains(".")) {
									SpannableString pointSize = new SpannableString(price);
									int pointIndex = price.indexOf(".");
									int intSize = DensityUtils.dp2px(activity, 24f);
									int desimalSize = DensityUtils.dp2px(activity, 17f);
									pointSize.setSpan(new AbsoluteSizeSpan(intSize), 0,
											pointIndex,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									pointSize.setSpan(new AbsoluteSizeSpan(desimalSize),
											pointIndex, price.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									((TextView) convertView.findViewById(R.id.text_product_price))
											.setText(pointSize);
								} else {
									((TextView) convertView.findViewById(R.id.text_product_price))
											.setText(price);
								}
								// The regular price is struck through and shown, together with the
								// discount badge, only when it has text and differs from the group
								// price.
								if (StringUtils.hasText(product.getRegularPrice())
										&& !StringUtils.nullSafeEquals(product.getGroupPrice(),
												product.getRegularPrice())) {
									((TextView) convertView
											.findViewById(R.id.text_product_original_price))
													.setText(String.format(
															activity.getString(
																	R.string.order_shop_amount),
															product.getRegularPrice()));
									((TextView) convertView
											.findViewById(R.id.text_product_original_price))
													.getPaint().setStrikeThruText(true);
									((TextView) convertView
											.findViewById(R.id.text_product_original_price))
													.setVisibility(View.VISIBLE);
									((TextView) convertView
											.findViewById(R.id.text_product_discount))
													.setVisibility(View.VISIBLE);
									// The discount is the group price divided by the regular
									// price, times ten, formatted to one decimal. For example, 25
									// over 100 gives 2.5. A result that formats as "0.0", such as
									// 0.04, is shown as "0.1" instead.
									double d = (Double.valueOf(product.getGroupPrice())
											/ Double.valueOf(product.getRegularPrice())) * 10;
									DecimalFormat df = new DecimalFormat("0.0");
									if (StringUtils.nullSafeEquals("0.0", df.format(d))) {
										((TextView) convertView
												.findViewById(R.id.text_product_discount))
														.setText("0.1" + "折");
									} else {
										((TextView) convertView
												.findViewById(R.id.text_product_discount))
														.setText(
																df.format(d) + "折");
									}

								} else {
									((TextView) convertView
											.findViewById(R.id.text_product_original_price))
													.setVisibility(View.GONE);
									((TextView) convertView
											.findViewById(R.id.text_product_discount))
													.setVisibility(View.GONE);
								}

								// The start time comes from the group start date, but the end time
								// is the client end time. The branches below use the one that
								// matches the status.
								long startTime = product.getGroupStartDateTime();
								long endTime = product.getClientEndTime();
								long now = System.currentTimeMillis();
								// For status 2 the sold-plus-unpaid count is shown when non-zero.
								// The time left shows only the largest non-zero unit. For example,
								// 7200 s has zero days, so it shows 2 with the hour suffix. A
								// remainder of zero or less leaves "0".
								if (product.getGroupStatus() == 2) {
									int amount = product.getGroupSellAmount() + product.getGroupUnpayAmount();
									if (amount == 0) {
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setVisibility(View.GONE);
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setVisibility(View.GONE);
									} else {
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setVisibility(View.VISIBLE);
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setVisibility(View.VISIBLE);
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setText(amount + "");
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setText(activity.getResources()
														.getString(
																R.string.text_group_sell_amount));
									}

									convertView.findViewById(R.id.text_group_doing).setVisibility(View.VISIBLE);
									long timeStamp = (endTime - now) / 1000;
									long oneDay = timeStamp / (24 * 60 * 60);
									long hour = (timeStamp % (24 * 60 * 60)) / (60 * 60);
									long minute = (timeStamp % (60 * 60)) / 60;
									long second = timeStamp % 60;

									String text = "0";
									if (oneDay >= 1L) {
										text = Long.toString(oneDay) + "天";

									} else if (hour >= 1) {
										text = Long.toString(hour) + "小时";
									} else if (minute <= 59 && 1 <= minute) {
										text = Long.toString(minute) + "分钟";
									} else if (second < 60 && 0 < second) {
										text = Long.toString(second) + "秒";
									}
									((TextView) convertView.findViewById(R.id.text_time_group))
											.setText(text);
									((TextView) convertView.findViewById(R.id.text_time_group))
											.setVisibility(View.VISIBLE);
								}
								// For status 1 the want count is shown when non-zero. The start
								// label depends on whole 24-hour periods until the start, not
								// calendar days. Under one period gives the "today" label with
								// HH:mm, under two gives "tomorrow", and otherwise a day count is
								// shown.
								if (product.getGroupStatus() == 1) {
									if (product.getGroupWantAmount() == 0) {
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setVisibility(View.GONE);
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setVisibility(View.GONE);
									} else {
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setVisibility(View.VISIBLE);
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setVisibility(View.VISIBLE);
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setText(product.getGroupWantAmount() + "人");
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setText(activity.getResources()
														.getString(
																R.string.group_list_want_text));
									}
									convertView.findViewById(R.id.text_group_doing).setVisibility(View.GONE);
									long timeStamp = (startTime - now) / 1000;
									SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
									String timeStr = formatter.format(new Date(startTime));
									String text = "0";
									long oneDay = timeStamp / (24 * 60 * 60);
									if (oneDay < 1L) {
										text = "今天" + timeStr + "开团";
									} else if (1 <= oneDay && oneDay < 2) {
										text = "明天" + timeStr + "开团";
									} else if (oneDay >= 2) {
										text = Long.toString(oneDay) + "天后开团";
									}
									((TextView) convertView.findViewById(R.id.text_time_group))
											.setText(text);
									((TextView) convertView.findViewById(R.id.text_time_group))
											.setVisibility(View.VISIBLE);

								}

								// A group that is neither ended (status 3) nor sold out keeps the
								// normal colors and badge. Otherwise the branch below greys the
								// row, shows the sold count, and hides the doing marker and the
								// time.
								if (product.getGroupStatus() != 3 && !product.isSellOut()) {
									
									((TextView) convertView.findViewById(R.id.text_product_discount))
											.setBackgroundResource(R.drawable.bg_general_img);
									((TextView) convertView.findViewById(R.id.text_product_original_price))
											.setTextColor(activity.getResources().getColor(R.color.iOS7_b));
									((TextView) convertView.findViewById(R.id.text_product_sell_count))
											.setTextColor(activity.getResources().getColor(R.color.iOS7_d0));
									((TextView) convertView.findViewById(R.id.text_group_amount))
											.setTextColor(activity.getResources().getColor(R.color.iOS7_d0));

								} else {
									int amount = product.getGroupSellAmount() + product.getGroupUnpayAmount();
									if (amount == 0) {
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setVisibility(View.GONE);
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setVisibility(View.GONE);
									} else {
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setVisibility(View.VISIBLE);
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setVisibility(View.VISIBLE);
										((TextView) convertView.findViewById(R.id.text_product_sell_count))
												.setText(amount + "");
										((TextView) convertView.findViewById(R.id.text_group_amount))
												.setText(activity.getResources()
														.getString(
																R.string.text_group_sell_amount));
									}
									((TextView) convertView.findViewById(R.id.text_product_discount))
											.setBackgroundResource(R.drawable.bg_discount_gray);
									((TextView) convertView.findViewById(R.id.text_product_original_price))
											.setTextColor(activity.getResources().getColor(R.color.iOS7_c));
									((TextView) convertView.findViewById(R.id.text_product_sell_count))
											.setTextColor(activity.getResources().getColor(R.color.iOS7_c));
									((TextView) convertView.findViewById(R.id.text_group_amount))
											.setTextColor(activity.getResources().getColor(R.color.iOS7_c));
									convertView.findViewById(R.id.text_group_doing).setVisibility(View.GONE);
									convertView.findViewById(R.id.text_time_group).setVisibility(View.GONE);

								}
								// The progress bar is shown before the image load is requested and
								// hidden right after the request, so it does not wait for the
								// image to finish loading.
								if (product.getImages() != null && product.getImages().size() > 0) {
									convertView.findViewById(R.id.progress_bar)
											.setVisibility(View.VISIBLE);
									convertView.findViewById(R.id.image_product).setVisibility(View.VISIBLE);
									convertView.findViewById(R.id.image_loading).setVisibility(View.GONE);
									convertView.findViewById(R.id.image_null).setVisibility(View.GONE);
									ImageLoader2.getInstance()
											.displayInfoImageMedium(product.getImageInfo(),
													(ImageView) convertView.findViewById(R.id.image_product));
									convertView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
								} else {
									convertView.findViewById(R.id.image_null).setVisibility(View.VISIBLE);
									convertView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
									convertView.findViewById(R.id.image_product).setVisibility(View.GONE);

								}
								convertView.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {
										// Group mode records the item id under its label, while
										// street mode records a null value, before opening the
										// product detail and committing a product view stamp.
										if (groupMode) {
											ZhiyueApplication.getInstance().getDataStatistic().setCurrent("gp_",
													product.getItemId());
										} else {
											ZhiyueApplication.getInstance().getDataStatistic().setCurrent("st_group", null);
										}
										OrderProductDetailInfoActivity.start(activity, product.getId(),
												false, false);
										StatisticalUtil.commit(ViewArticleCommiter.productStamp(pageSource, product.getId(),
												ViewArticleCommiter.productCatType(product.getType())));

									}
								});

								// For group-type products the tag icon follows the current status.
								// The sold-out check runs last, so it overrides any status icon
								// with the end icon.
								int status = product.getCurrentGroupStatus();
								if (product.getProductTypeGroup()) {
									convertView.findViewById(R.id.image_tag)
											.setVisibility(View.VISIBLE);
									if (status == 1) {
										((ImageView) convertView.findViewById(R.id.image_tag))
												.setImageResource(R.drawable.icon_group_wait);
									}
									if (status == 3) {
										((ImageView) convertView.findViewById(R.id.image_tag))
												.setImageResource(R.drawable.icon_group_end);
									}
									if (status == 2) {
										((ImageView) convertView.findViewById(R.id.image_tag))
												.setImageResource(R.drawable.icon_group_selling);
									}
									if (product.isSellOut()) {
										((ImageView) convertView.findViewById(R.id.image_tag))
												.setImageResource(R.drawable.icon_group_end);
									}
								} else {
									convertView.findViewById(R.id.image_tag)
											.setVisibility(View.GONE);
								}
							}
						}
					}, new PagedListController.PagedDataListener() {

						// Refresh and load-more both fetch group data with cache set to
						// doingSelected. They differ only in the first two flags: refresh passes
						// the controller's noLoadingView as the manually flag, and load-more
						// always passes true.
						@Override
						public void onLoadStateChanged(boolean noLoadingView) {
							loadProducts("6", true, noLoadingView, doingSelected);
						}

						@Override
						public void onLoadMore2(List<Object> appendedData) {
							loadProducts("6", false, true, doingSelected);

						}
					});
			// Load-more stays off until a successful load enables it from the page's next marker.
			groupAdapter.setLoadMoreEnabled(false);
		} else {
			groupAdapter.notifyListener(false);
		}
	}

	/**
	 * doingSelected is set before bindGroupListView, so the first group load uses the doing tab,
	 * which setupTabs also highlights.
	 */
	public final void setupGroupHeader() {
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.street_header_item, null);
		setupTabs(headerView);
		doingSelected = true;
		bindGroupListView(headerView);
	}

	/**
	 * Builds the rush list. Its controller subclass supplies ProductViewHolder rows, and each bind
	 * may register a rush countdown with the ticker.
	 */
	public final void setupRushList() {
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.street_header_item, null);
		streetAdapter = new PagedListController<OrderProductMeta>(getActivity(), R.layout.street_selected_item,
				(LoadMoreListView) this.findView(R.id.list_selected), headerView,
				(new ItemClickAdapter<OrderProductMeta>() {

					@Override
					public void bindItem(View convertView, final OrderProductMeta product) {
						if (product == null) {
							return;
						}

						// 得到绑定模型
						Object oldRushItemObj = convertView.getTag(R.layout.street_selected_item);
						// A recycled row may still carry the RushItem of the product it showed
						// before. Removing that entry stops the ticker from drawing that product's
						// countdown into a row that now shows another product.
						Object oldViewTag = convertView.getTag();
						if (oldRushItemObj != null && oldRushItemObj instanceof RushItem) {
							RushItem oldRushItem = (RushItem) oldRushItemObj;
							String productId = oldRushItem.rushMeta.getId();
							if (rushItems != null) {
								rushItems.remove(productId);
							}
						}

						// The view tag is cast to ProductViewHolder, the type createHolder below
						// returns. Its status layout is hidden until a live rush product shows it.
						ProductViewHolder viewHolder = (ProductViewHolder) oldViewTag;
						viewHolder.statusLayout.setVisibility(View.GONE);
						// Only rush products get a countdown. A fresh RushItem replaces any entry
						// for the same id. It is registered, and the ticker is started, only when
						// updateRushItemView says it is live.
						if (product.getProductTypeRush()) {
							String productId = product.getId();
							if (rushItems != null) {
								rushItems.remove(productId);
							}

							// 绑定模型到view
							RushItem rushItem = new RushItem((LinearLayout) viewHolder.statusLayout, product);
							if (updateRushItemView(rushItem)) {
								if (rushItems == null) {
									rushItems = new TreeMap<String, RushItem>();
								}
								rushItems.put(productId, rushItem);
								refreshRush();
							} else {
								if (rushItems != null) {
									rushItems.remove(productId);
								}
							}
							// The RushItem is stored on the row under the layout id even when it
							// is not live, so the next bind of this row can find it and remove its
							// entry.
							convertView.setTag(R.layout.street_selected_item, rushItem);
						}

						// bind基本信息
						viewHolder.nameView.setText(product.getName());
						// Group or rush products show the group price; all others show the normal
						// price.
						if (product.getProductTypeGroupOrRush()) {
							viewHolder.priceView.setText(product.getGroupPrice());
						} else {
							viewHolder.priceView.setText(product.getPrice());
						}
						// This comparison uses the normal price, not the group price, against the
						// regular price.
						if (StringUtils.hasText(product.getRegularPrice()) && !StringUtils
								.nullSafeEquals(product.getPrice(), product.getRegularPrice())) {
							viewHolder.originalPriceView.setText(String.format(
									activity.getString(R.string.order_shop_amount), product.getRegularPrice()));
							viewHolder.originalPriceView.getPaint().setStrikeThruText(true);
							viewHolder.originalPriceView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.originalPriceView.setVisibility(View.GONE);
						}

						viewHolder.shopAddressView.setText(
								product.getSimpleShop() == null ? "" : product.getSimpleShop().getOwnerAddress());
						// A comment count of zero is shown as empty text, and so is a product with
						// no stat object.
						String comment = product.getStat() == null ? "" : product.getStat().getComments() + "";
						viewHolder.commentView
								.setText(StringUtils.nullSafeEquals(comment, "0") ? "" : comment);

						// bind推荐信息并处理伸缩
						if (product.getRecommend() != null && StringUtils.hasText(product.getRecommend().getWords())) {
							Spanned product_recommend = Html.fromHtml(
									"<B>" + getString2(R.string.product_recommend_title) + "</B> " + product.getRecommend().getWords());
							viewHolder.recommendEllipsisView.setText(product_recommend);
							viewHolder.recommendView.setText(product_recommend);
							viewHolder.recommendEllipsisView.setVisibility(View.VISIBLE);
							viewHolder.recommendView.setVisibility(View.VISIBLE);

							// Rows the user has already expanded skip measuring and stay fully
							// open.
							if (expandedRecommendIds.containsKey(product.getId())) {
								viewHolder.recommendEllipsisView.setVisibility(View.GONE);
								viewHolder.recommendView.setVisibility(View.VISIBLE);
								viewHolder.moreRecommendLayout.setVisibility(View.GONE);
							} else {
								// Both views are measured at the screen width with unlimited
								// height. If the full text is taller than the ellipsis view, the
								// short view and the expand control are shown. Tapping it records
								// the id in expandedRecommendIds so later binds keep the row open.
								int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(app.getDisplayMetrics().widthPixels,
										View.MeasureSpec.AT_MOST);
								int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
										View.MeasureSpec.UNSPECIFIED);
								viewHolder.recommendEllipsisView.measure(widthMeasureSpec, heightMeasureSpec);
								int stateHeight = ((TextView) convertView
										.findViewById(R.id.text_product_recommend_ellipsis))
												.getMeasuredHeight();
								viewHolder.recommendView.measure(widthMeasureSpec, heightMeasureSpec);
								if (viewHolder.recommendView.getMeasuredHeight() > stateHeight) {
									viewHolder.recommendEllipsisView.setVisibility(View.VISIBLE);
									viewHolder.recommendView.setVisibility(View.GONE);
									viewHolder.moreRecommendLayout.setVisibility(View.VISIBLE);

									viewHolder.moreRecommendIcon.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											ZhiyueApplication.getInstance().getDataStatistic().setCurrent("st_choose", null);

											viewHolder.recommendEllipsisView.setVisibility(View.GONE);
											viewHolder.recommendView.setVisibility(View.VISIBLE);
											viewHolder.moreRecommendLayout.setVisibility(View.GONE);
											expandedRecommendIds.put(product.getId(), product.getId());
										}
									});
								} else {
									viewHolder.recommendEllipsisView.setVisibility(View.GONE);
									viewHolder.recommendView.setVisibility(View.VISIBLE);
									viewHolder.moreRecommendLayout.setVisibility(View.GONE);
								}
							}
						} else {
							viewHolder.recommendEllipsisView.setVisibility(View.GONE);
							viewHolder.recommendView.setVisibility(View.GONE);
							viewHolder.moreRecommendLayout.setVisibility(View.GONE);
						}

						// bind image
						int h = (int) (app.getDisplayMetrics().widthPixels * 0.5625f);
						viewHolder.productImage.getLayoutParams().height = h;
						viewHolder.loadingView.getLayoutParams().height = h;
						if (product.getImages() != null && product.getImages().size() > 0) {
							viewHolder.loadingView.setVisibility(View.GONE);
							viewHolder.productImage.setVisibility(View.VISIBLE);
							ImageLoader2.getInstance().displayImageSmallAlt(
									((ImageInfo) product.getImages().get(0)).getImageId(), viewHolder.productImage);
						} else {
							viewHolder.productImage.setVisibility(View.GONE);
							viewHolder.loadingView.setVisibility(View.GONE);
						}

						// bind shop icon
						String shopIcon = product.getSimpleShop() == null ? "" : product.getSimpleShop().getOwnerAvatar();
						// A shop avatar with text loads at a fixed 50 by 50. Otherwise the default
						// avatar resource is shown.
						if (StringUtils.hasText(shopIcon)) {
							viewHolder.shopIconView.setVisibility(View.VISIBLE);
							viewHolder.shopIconProgress.setVisibility(View.VISIBLE);
							ImageLoader2.getInstance().displayImageFixedSize(viewHolder.shopIconView, shopIcon, 50, 50);
							viewHolder.shopIconProgress.setVisibility(View.GONE);
						} else {
							viewHolder.shopIconProgress.setVisibility(View.GONE);
							viewHolder.shopIconView.setImageResource(R.drawable.default_avatar_ios7);
						}
						// The avatar opens the owner's home page only when an owner id is present.
						if (product.getSimpleShop() != null
								&& StringUtils.hasText(product.getSimpleShop().getOwnerId())) {
							viewHolder.shopIconLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									PersonalHomeIntents.openUserHomeSimple(GroupStreetFragment.this.getActivity(),
											product.getSimpleShop().getOwnerId(), false, new UserProfileParams(
													product.getSimpleShop().getOwnerId(), pageSource));
								}
							});
						}

						// bind location
						if (product.getSimpleShop() != null && !StringUtils.isBothZero(product.getSimpleShop().getLat(),
								product.getSimpleShop().getLng())) {
							viewHolder.locationLayout.setVisibility(View.VISIBLE);
							viewHolder.locationLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									ShopMapLocationActivity.start(activity, product.getSimpleShop().getOwnerAddress(),
											product.getSimpleShop().getLng(), product.getSimpleShop().getLat(), true);
								}
							});
						} else {
							viewHolder.locationLayout.setVisibility(View.GONE);
						}

						// bind group icon
						if (product.getType() == 2) {
							viewHolder.groupImageView.setVisibility(View.VISIBLE);
						} else {
							viewHolder.groupImageView.setVisibility(View.GONE);
						}

						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OrderProductDetailInfoActivity.start(activity, product.getId(), false, false);
								StatisticalUtil.commit(ViewArticleCommiter.productStamp(pageSource, product.getId(),
										ViewArticleCommiter.productCatType(product.getType())));
								ZhiyueApplication.getInstance().getDataStatistic().setCurrent("st_choose", null);
							}
						});
						// The comment area opens the same detail screen as the row, but with the
						// last flag set to true.
						viewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OrderProductDetailInfoActivity.start(activity, product.getId(), false, true);
								StatisticalUtil.commit(ViewArticleCommiter.productStamp(pageSource, product.getId(),
										ViewArticleCommiter.productCatType(product.getType())));
								ZhiyueApplication.getInstance().getDataStatistic().setCurrent("st_choose", null);
							}
						});
					}
				}), new PagedListController.PagedDataListener() {

					@Override
					public void onLoadStateChanged(boolean noLoadingView) {
						// Rush-list loads always pass true as the cache flag.
						loadProducts("1", true, noLoadingView, true);
					}

					@Override
					public void onLoadMore2(List<Object> appendedData) {
						loadProducts("1", false, true, true);
					}
				}) {

			@Override
			public GenericListController.ListItemHolder createHolder(View convertView) {
				ProductViewHolder holder = new ProductViewHolder();
				holder.statusLayout = convertView.findViewById(R.id.lay_product_status);
				holder.nameView = (TextView) convertView.findViewById(R.id.text_product_name);
				holder.priceView = (TextView) convertView.findViewById(R.id.text_product_price);
				holder.originalPriceView = (TextView) convertView
						.findViewById(R.id.text_product_original_price);
				holder.shopAddressView = (TextView) convertView
						.findViewById(R.id.text_shop_address);
				holder.commentView = (TextView) convertView.findViewById(R.id.text_product_comment);
				holder.recommendEllipsisView = (TextView) convertView
						.findViewById(R.id.text_product_recommend_ellipsis);
				holder.recommendView = (TextView) convertView.findViewById(R.id.text_product_recommend);
				holder.moreRecommendLayout = convertView.findViewById(R.id.lay_more_recommend);
				holder.productImage = (ImageView) convertView.findViewById(R.id.image_product);
				holder.loadingView = convertView.findViewById(R.id.image_loading);
				holder.moreRecommendIcon = convertView.findViewById(R.id.img_more_recommend);
				holder.shopIconView = (ImageView) convertView.findViewById(R.id.image_shop_icon);
				holder.shopIconProgress = convertView.findViewById(R.id.shop_icon_progress_bar);
				holder.shopIconLayout = convertView.findViewById(R.id.lay_shop_icon);
				holder.locationLayout = convertView.findViewById(R.id.lay_location_info);
				holder.groupImageView = convertView.findViewById(R.id.img_product_group);
				holder.commentLayout = convertView.findViewById(R.id.lay_comment);
				return holder;
			}
		};
		streetAdapter.setLoadMoreEnabled(false);
	}

	/**
	 * Keeps the child views of one rush row, created by createHolder and reused whenever the row
	 * is rebound.
	 */
	public class ProductViewHolder extends GenericListController.ListItemHolder {
		public View statusLayout;
		public TextView nameView;
		public TextView priceView;
		public TextView originalPriceView;
		public TextView shopAddressView;
		public TextView commentView;
		public TextView recommendEllipsisView;
		public TextView recommendView;
		public View moreRecommendLayout;
		public ImageView productImage;
		public View loadingView;
		public View moreRecommendIcon;
		public ImageView shopIconView;
		public View shopIconProgress;
		public View shopIconLayout;
		public View locationLayout;
		public View groupImageView;
		public View commentLayout;
	}

	@Override
	public boolean hasData() {
		// Reports setup completion, not whether either list has rows.
		return initialized;
	}

	/**
	 * Handles headline taps in two ways. An entry with a mix-feed item jumps through LinkJumper
	 * and commits either a feed click or a clip stamp. Otherwise the article is opened with flags
	 * read from its fields. Positions are reported as 1-based.
	 */
	public class HeadlineClickListener implements HeadLineBanner.HeadLineActionListener {

		@Override
		public void onItemClick2(CardMetaAtom ad, int position) {
			if (ad.getMixFeedItemBvo() != null) {
				LinkJumper.jump(activity, ad.getMixFeedItemBvo());
				// Feed info, when present, takes priority. Otherwise a clip stamp is committed
				// only if the item has a link.
				if (ad.getMixFeedItemBvo().getFeedInfo() != null) {
					StatisticalUtil.commitFeedClick(ad.getMixFeedItemBvo().getFeedInfo().getFeedId(),
							ad.getMixFeedItemBvo().getFeedInfo().getPosition(),
							ad.getMixFeedItemBvo().getType(), ad.getMixFeedItemBvo().getLinkId(),
							"1");
				} else {
					if (ad.getMixFeedItemBvo().getLink() != null) {
						StatisticalUtil.commit(
								ViewArticleCommiter.clipStamp(pageSource, ad.getMixFeedItemBvo().getLink().getId(),
										position + 1, ViewArticleCommiter.CatType.UNKNOW));
					}
				}
			} else {
				// Each flag comes from the article field named on its line and is passed by
				// position to openArticle. Any change to these assignments changes which behaviour
				// openArticle receives.
				boolean shareEnabled = ad.getArticle().getHref() == 1;
				boolean forwardEnabled = ad.getArticle().getShare() != 0;
				boolean needLogin = ad.getArticle().getCmtAble() == 1;
				boolean commentEnabled = ad.getArticle().getLikeAble() == 1;
				int action = ad.getArticle().getAction();
				boolean fromIntent = ArticleOpener
						.isFromIntent(GroupStreetFragment.this.activity.getIntent());
				String clipId = ad.getArticle().getClipId();
				// When the article has no clip id, the attached clip's meta id is used if it
				// exists.
				if (StringUtils.isBlank(clipId) && ad.getClip() != null && ad.getClip().getMeta() != null) {
					clipId = ad.getClip().getMeta().getClipId();
				}
				StatisticalUtil.commit(
						ViewArticleCommiter.headLineStamp(!groupMode ? ViewArticleCommiter.HeadLineClip.STREET
								: ViewArticleCommiter.HeadLineClip.GROUP,
								ad.getArticleId(), position + 1,
								ViewArticleCommiter.getCatType(ad.getArticle())));
				// The second argument is passed as an empty string.
				ArticleOpener.openArticle(GroupStreetFragment.this.activity, "", ad, commentEnabled, forwardEnabled,
						shareEnabled, needLogin, fromIntent, clipId, action);
			}
		}

		@Override
		public void onPageStateChanged(int nowIndex, int scoll_state) {
		}

	}

	/**
	 * Wires the wait and doing tabs in the group header. The doing tab starts highlighted with its
	 * border shown. Each tap swaps the colors and borders, sets doingSelected, and reloads the
	 * group list through bindGroupListView.
	 */
	public final void setupTabs(final View headerView) {
		final View statusWait = headerView.findViewById(R.id.status_wait);
		final View statusDoing = headerView.findViewById(R.id.status_doing);
		((TextView) statusWait.findViewById(R.id.name))
				.setText(activity.getResources().getString(R.string.text_title_group_waiting));
		((TextView) statusDoing.findViewById(R.id.name))
				.setText(activity.getResources().getString(R.string.text_title_group_doing));
		((TextView) statusWait.findViewById(R.id.name)).setTextColor(
				this.activity.getResources().getColor(ThemeUtils.themeResource(this.activity, R.color.iOS7_b)));
		((TextView) statusDoing.findViewById(R.id.name)).setTextColor(
				this.activity.getResources().getColor(ThemeUtils.themeResource(this.activity, R.color.iOS7_d)));
		statusDoing.findViewById(R.id.border).setVisibility(View.VISIBLE);
		statusWait.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TextView) statusDoing.findViewById(R.id.name)).setTextColor(GroupStreetFragment.this.activity
						.getResources().getColor(ThemeUtils.themeResource(GroupStreetFragment.this.activity, R.color.iOS7_b)));
				((TextView) statusWait.findViewById(R.id.name)).setTextColor(GroupStreetFragment.this.activity
						.getResources().getColor(ThemeUtils.themeResource(GroupStreetFragment.this.activity, R.color.iOS7_d)));
				statusWait.findViewById(R.id.border).setVisibility(View.VISIBLE);
				statusDoing.findViewById(R.id.border).setVisibility(View.GONE);
				// doingSelected is changed before the reload, so the load triggered by
				// bindGroupListView carries the new tab's cache flag.
				doingSelected = false;
				bindGroupListView(headerView);
			}
		});
		statusDoing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((TextView) statusWait.findViewById(R.id.name)).setTextColor(GroupStreetFragment.this.activity
						.getResources().getColor(ThemeUtils.themeResource(GroupStreetFragment.this.activity, R.color.iOS7_b)));
				((TextView) statusDoing.findViewById(R.id.name)).setTextColor(GroupStreetFragment.this.activity
						.getResources().getColor(ThemeUtils.themeResource(GroupStreetFragment.this.activity, R.color.iOS7_d)));
				statusDoing.findViewById(R.id.border).setVisibility(View.VISIBLE);
				statusWait.findViewById(R.id.border).setVisibility(View.GONE);
				doingSelected = true;
				bindGroupListView(headerView);
			}
		});
	}

	/**
	 * In group mode this shows the page title alone and ignores isLocate, leaving locateSelected
	 * untouched. Otherwise it records isLocate in locateSelected and shows either the group list
	 * or the rush list. Each small title re-calls this method to switch to the other list.
	 */
	public final void applyModeVisibility(boolean isLocate) {
		if (this.groupMode) {
			findView(R.id.text_group_title).setVisibility(View.VISIBLE);
			((TextView) findView(R.id.text_group_title)).setText(this.pageTitle);
			findView(R.id.text_selected_small).setVisibility(View.GONE);
			findView(R.id.text_group_big).setVisibility(View.GONE);
			findView(R.id.text_selected_big).setVisibility(View.GONE);
			findView(R.id.text_group_small).setVisibility(View.GONE);
			findView(R.id.text_group_title).setEnabled(false);
			findView(R.id.title_space).setVisibility(View.GONE);
		} else {
			locateSelected = isLocate;
			findView(R.id.text_group_title).setVisibility(View.GONE);
			findView(R.id.title_space).setVisibility(View.VISIBLE);
			if (isLocate) {
				findView(R.id.text_selected_small).setVisibility(View.VISIBLE);
				findView(R.id.text_group_big).setVisibility(View.VISIBLE);
				findView(R.id.text_selected_big).setVisibility(View.GONE);
				findView(R.id.text_group_small).setVisibility(View.GONE);
				findView(R.id.text_selected_small).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						applyModeVisibility(false);
					}
				});
				// The locate status layout is hidden in both branches.
				findView(R.id.list_group).setVisibility(View.VISIBLE);
				findView(R.id.lay_locate_status).setVisibility(View.GONE);
				findView(R.id.list_selected).setVisibility(View.GONE);
			} else {
				findView(R.id.text_selected_big).setVisibility(View.VISIBLE);
				findView(R.id.text_group_small).setVisibility(View.VISIBLE);
				findView(R.id.text_selected_small).setVisibility(View.GONE);
				findView(R.id.text_group_big).setVisibility(View.GONE);
				findView(R.id.text_group_small).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						applyModeVisibility(true);
					}
				});
				findView(R.id.list_selected).setVisibility(View.VISIBLE);
				findView(R.id.list_group).setVisibility(View.GONE);
				findView(R.id.lay_locate_status).setVisibility(View.GONE);
			}
		}
	}

	public final void stopLocating() {
		// Only stops location updates. A pending 3000 ms timeout posted by startLocating still
		// runs.
		locator.stopLocation();
	}

	/**
	 * Starts the once-a-second countdown refresh if any rush items are tracked and no chain is
	 * running. With nothing tracked it clears all rush state instead. The handler and runnable are
	 * created lazily and reused.
	 */
	public final void refreshRush() {
		if (rushItems == null || rushItems.size() <= 0) {
			clearRushState();
			return;
		}

		if (rushTickPending) {
			rushTickPending = false;
			if (null == rushHandler) {
				rushHandler = new Handler();
			}
			if (null == rushTicker) {
				rushTicker = new Runnable() {

					@Override
					public void run() {
						// A tick that finds rushTickPending set, for example after onPause, ends
						// the chain without rescheduling.
						if (rushTickPending) {
							return;
						}
						// Reschedules only while hasRushItemsNow finds a live item. Otherwise it
						// clears everything, so a later refreshRush builds a new handler and
						// runnable.
						if (hasRushItemsNow()) {
							scheduleRushTickNow();
						} else {
							clearRushState();
						}
					}
				};
			}

			scheduleRushTickNow();
		}
	}

	public final void scheduleRushTickNow() {
		// Does nothing when clearRushState has already dropped the handler or the runnable.
		if (null != rushHandler && null != rushTicker) {
			rushHandler.postDelayed(rushTicker, 1000);
		}
	}

	/**
	 * Marks ticking as stopped and forgets all tracked items. When a ticker exists, any queued
	 * tick is removed and both the handler and runnable are released.
	 */
	public final void clearRushState() {
		rushTickPending = true;
		rushItems = null;
		if (null == rushHandler || null == rushTicker) {
			return;
		}

		rushHandler.removeCallbacks(rushTicker);
		rushHandler = null;
		rushTicker = null;
	}

	/**
	 * Pairs a rush row's status layout with the product whose countdown it shows. It is stored
	 * both in rushItems and on the row's tag.
	 */
	public class RushItem {

		public LinearLayout rushLayout;

		public OrderProductMeta rushMeta;

		public RushItem(LinearLayout rushLayout, OrderProductMeta rushMeta) {
			this.rushLayout = rushLayout;
			this.rushMeta = rushMeta;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a login result for this instance's loginRequestCode with resultCode 1 retries the
		// order lookup. All other results are ignored here.
		if (requestCode == this.loginRequestCode && resultCode == 1) {
			loadOrdersForGroup();
		}
	}
}
