/*
 * Builds a horizontally scrolling icon menu that lays clips out in two rows, with a progress bar
 * that grows as the user scrolls, and sends click and exposure tracking events. setData splits the
 * clip list across the rows and makes each cell a fifth of the menu width. Each cell gets a click
 * handler that opens the clip, reports the click and blocks window input for one second. The
 * scroll listener sizes the progress bar from the scroll offset, using menuWidth and itemWidth as
 * computed by setData. The three report methods share four event beans, which cleanData replaces
 * before each report; the beans are serialized with Gson and passed to ActionTracker.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.CommitClip;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.utils.image.ViewLifecycle;
import com.dormevio.zhiyue.android.view.badge.BadgeHelper;
import com.dormevio.zhiyue.android.view.navigation.grid.NavGridHelper;
import com.dormevio.zhiyue.android.view.navigation.district.MenuAction;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标导航view
 * 
 */
@NBSInstrumented
public class SquarePageMenuView extends FrameLayout {
	private Activity activity;
	private LayoutInflater inflater;
	ZhiyueModel zhiyueModel;
	private View rootView;
	LinearLayout rowContainer;
	ObservableHorizontalScrollView scrollView;
	LinearLayout progressBg;
	View progressBar;
	List<ClipMeta> clipList;
	/**
	 * Size of the last list accepted by setData. It starts at -1, so the first list is always
	 * built, even an empty one.
	 */
	private int clipCount = -1;
	/**
	 * Pixel values of the dp amounts in their names. setData fills them in before it builds any
	 * cell.
	 */
	int dp2, dp3, dp_4, dp6, dp8, dp_10, dp13, dp24, dp48;
	int itemWidth;
	/**
	 * Screen width minus 44 dp. The progress bar's full travel is this minus one itemWidth.
	 */
	int menuWidth;
	/**
	 * Cells built by the last setData, in list order. reportVisibleClips checks each one for
	 * visibility.
	 */
	List<View> itemViews = new ArrayList<View>();
	/**
	 * These beans are null until cleanData first runs, so every report method calls it before
	 * touching them.
	 */
	private EventInfoBean eventInfoBean;
	private EiSourceBean eiSourceBean;
	private EiDataBean eiDataBean;
	private EiSTBean eiStBean;
	/**
	 * Runs on the main thread and only carries delayed Runnables; it handles no messages of its
	 * own.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
		}
	};

	/**
	 * The context is cast to Activity, so the view can only be created with an Activity context.
	 */
	public SquarePageMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (Activity) context;
		initView();
	}

	public SquarePageMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;
		initView();
	}

	public SquarePageMenuView(Context context) {
		super(context);
		activity = (Activity) context;
		initView();
	}

	/**
	 * The inflated layout is added as this frame's only child. The scroll listener is installed
	 * now, and again after each setData.
	 */
	private void initView() {
		// 使用LayoutInflater加载xml布局文件
		rootView = activity.getLayoutInflater().inflate(
				R.layout.square_page_menu_view, null);
		rowContainer = (LinearLayout) rootView
				.findViewById(R.id.spmsv_ll_items);
		progressBg = (LinearLayout) rootView
				.findViewById(R.id.spmsv_progress_bg);
		progressBar = rootView.findViewById(R.id.spmsv_progress);
		scrollView = (ObservableHorizontalScrollView) rootView
				.findViewById(R.id.spmsv_spmsv_items);
		addView(rootView);
		setupScrollListener();
	}

	public void setData(Activity a, MenuAction menuAction, List<ClipMeta> list) {
		try {
			// A list with the same size as the previous one is ignored, even if its clips differ.
			if (list == null || list.size() == clipCount)
				return;
			clipList = list;
			inflater = a.getLayoutInflater();
			zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
			clipCount = list.size();
			dp2 = DisplayUtils.dp2px(activity, 2);
			dp3 = DisplayUtils.dp2px(activity, 3);
			dp_4 = DisplayUtils.dp2px(activity, 4);
			dp6 = DisplayUtils.dp2px(activity, 6);
			dp8 = DisplayUtils.dp2px(activity, 8);
			dp_10 = DisplayUtils.dp2px(activity, 10);
			dp13 = DisplayUtils.dp2px(activity, 13);
			dp24 = DisplayUtils.dp2px(activity, 24);
			dp48 = DisplayUtils.dp2px(activity, 48);
			int itemCount = 5;
			// Example: if 44 dp comes to 132 px on a 1080 px screen, menuWidth is 948 and
			// itemWidth is 948 / 5 = 189. Five cells span the visible width, and any extra cells
			// scroll.
			menuWidth = DisplayUtils.getScreenWidth(activity)
					- DisplayUtils.dp2px(activity, 44);
			itemWidth = menuWidth / itemCount;
			// Old rows and the old cell list are cleared next, so that reportVisibleClips only
			// sees cells from this list.
			int itemInRowCount = computeItemsPerRow();
			rowContainer.removeAllViews();
			itemViews.clear();
			// 两行结构
			for (int i = 0; i < 2; i++) {
				LinearLayout ll = new LinearLayout(a);
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setPadding(0, dp_4, 0, 0);
				for (int j = 0; j < itemInRowCount; j++) {
					// Row 0 takes indices 0 to itemInRowCount-1 and row 1 takes the rest. With 7
					// clips there are 4 per row, so row 1 gets indices 4 to 6.
					int index = itemInRowCount * i + j;
					if (index >= clipCount)
						break;
					ll.addView(createItemView(a, menuAction, list.get(index), i));
				}
				rowContainer.addView(ll, llParams);
			}

			// The listener is reinstalled 500 ms later on the main thread. It reads menuWidth and
			// itemWidth at scroll time, so it uses the values set above.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setupScrollListener();
				}
			}, 500);

		} catch (Exception e) {
			LogUtils2.e("ProgressBarHorizontalScrollView", "setData error ", e);
		}
	}

	/**
	 * Returns half the count rounded up: 7 gives 4, 6 gives 3, and 0 gives 0.
	 */
	private int computeItemsPerRow() {
		if (clipCount > 0) {
			return clipCount % 2 > 0 ? (clipCount / 2 + 1) : clipCount / 2;
		}
		return 0;
	}

	/**
	 * Uses the inflater and dp sizes set by setData. The row index picks the style: row 0 gets a
	 * 48 dp framed icon box and row 1 gets an unframed icon. Errors are logged and the cell is
	 * still returned, possibly only partly set up.
	 */
	private View createItemView(final Activity a,
			final MenuAction menuAction,
			final ClipMeta clipMeta, int row) {
		View itemView = inflater.inflate(R.layout.square_page_menu_grid_item,
				null);
		try {
			NavGridHelper.ViewHolder viewTag = new NavGridHelper.ViewHolder();
			viewTag.columnType = clipMeta.getColumnType();
			// 栏目类型100按12处理
			if (viewTag.columnType == 100)
				viewTag.columnType = 12;
			viewTag.img = (ImageView) itemView.findViewById(R.id.nav_grid_item_img);
			viewTag.nameText = (TextView) itemView.findViewById(R.id.nav_grid_clip_name);
			viewTag.descText = (TextView) itemView.findViewById(R.id.nav_grid_clip_desc);
			viewTag.gridItem = itemView.findViewById(R.id.nav_grid_item);
			viewTag.headgearImage = (ImageView) itemView.findViewById(R.id.iv_left_hg);
			viewTag.imageBackground = (FrameLayout) itemView.findViewById(R.id.nav_grid_item_img_bg);
			viewTag.cueRound = (ImageView) itemView.findViewById(R.id.cue_round);
			viewTag.clipMeta = clipMeta;
			View item = viewTag.gridItem;
			item.getLayoutParams().width = itemWidth;
			LinearLayout.LayoutParams tvParams = (LinearLayout.LayoutParams) viewTag.nameText
					.getLayoutParams();
			FrameLayout.LayoutParams ivParams = (FrameLayout.LayoutParams) viewTag.img
					.getLayoutParams();
			FrameLayout.LayoutParams cb = (FrameLayout.LayoutParams) viewTag.cueRound
					.getLayoutParams();
			FrameLayout.LayoutParams left_dress_up = (FrameLayout.LayoutParams) viewTag.headgearImage
					.getLayoutParams();
			ViewGroup.LayoutParams imgbgParams2 = viewTag.imageBackground.getLayoutParams();
			int rc;
			// Example for row 0: with itemWidth 189 and dp48 at 144, rc is (189 - 144) / 2 = 22,
			// which becomes the red dot's right margin.
			if (row == 0) {
				ivParams.setMargins(dp_4, dp_10, dp_4, dp6);
				rc = (itemWidth - dp48) / 2;
				cb.setMargins(0, dp8, rc, 0);
				left_dress_up.setMargins(0, dp2, 0, 0);
				tvParams.setMargins(0, dp2, 0, 0);
				imgbgParams2.height = imgbgParams2.width = dp48;
				viewTag.imageBackground
						.setBackgroundResource(R.drawable.bg_square_page_menu_item);
			} else {
				ivParams.setMargins(0, 0, 0, 0);
				rc = (itemWidth - dp24) / 2;
				// Example for row 1: with itemWidth 189, dp24 at 72 and dp6 at 18, rc is 58 and
				// the dot's right margin is 58 - 18 = 40.
				cb.setMargins(0, dp6, rc - dp6, 0);
				left_dress_up.setMargins(0, dp8, 0, 0);
				tvParams.setMargins(0, dp8, 0, 0);
				imgbgParams2.width = LayoutParams.WRAP_CONTENT;
				imgbgParams2.height = LayoutParams.WRAP_CONTENT;
				viewTag.imageBackground.setBackground(null);
			}

			viewTag.nameText.setText(clipMeta.getName());
			ImageLoader.getInstance().displayImage(clipMeta.getImage(), viewTag.img,
					ImageLoader.getDefaultOptions());
			// A headgear image takes the place of the badge. BadgeHelper is used only when there
			// is no headgear and the badge A/B flag is 1.
			if (StringUtils.isNotBlank(clipMeta.getHeadgearImageId())) {
				viewTag.headgearImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().loadImage(clipMeta.getHeadgearImageId(),
						viewTag.headgearImage, null);
			} else {
				viewTag.headgearImage.setVisibility(View.GONE);
				if (ZhiyueApplication.getInstance().getZhiyueModel().isBadgeAbtest() == 1) {
					BadgeHelper.showBadge(a,
							(ViewGroup) itemView, clipMeta);
				}
			}
			// This ViewHolder tag is replaced below by the clip id. reportVisibleClips casts the
			// final tag to String.
			itemView.setTag(viewTag);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NavGridHelper
							.openClip(activity,
									clipMeta, menuAction);
					// The click is reported before the modified mark is cleared, so the badge
					// value records the state the user saw.
					reportClipClick(
							clipMeta.getId(),
							StringUtils.isNotBlank(clipMeta
									.getHeadgearImageId()),
							zhiyueModel.getAppCountsManager()
									.isCtimeClipModified(clipMeta.getId()));
					if (zhiyueModel.getAppCountsManager()
							.isCtimeClipModified(clipMeta.getId())) {
						((FrameLayout) v.findViewById(R.id.nav_grid_item_img)
								.getParent()).getChildAt(1)
								.setVisibility(View.GONE);
						zhiyueModel.getAppCountsManager()
								.clearCtimeClipModified(
										clipMeta.getId());
					}
					// Blocks focus and touches on the whole window for one second after a click,
					// so further taps in that time are ignored. The delayed Runnable clears both
					// flags.
					activity.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
									WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					activity.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
					mHandler.postDelayed(new Runnable() {
						public void run() {
							activity
									.getWindow()
									.clearFlags(
											WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
							activity
									.getWindow()
									.clearFlags(
											WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
					}, 1 * 1000);
				}
			});
			ViewLifecycle.attach(itemView);
			itemView.setTag(clipMeta.getId());
			itemViews.add(itemView);
		} catch (Exception e) {
			LogUtils2.e("ProgressBarHorizontalScrollView", "createItemView error ",
					e);
		}
		return itemView;
	}

	/**
	 * Linear search that returns the first clip whose id equals clipId, or null if there is none
	 * or no list has been set.
	 */
	private ClipMeta findClipById(String clipId) {
		if (clipList == null)
			return null;
		for (ClipMeta meta : clipList) {
			if (StringUtils.equals(meta.getId(), clipId)) {
				return meta;
			}
		}
		return null;
	}

	private void setupScrollListener() {
		try {
			final int clipPadding = DisplayUtils.dp2px(activity, 10);
			scrollView
					.setScrollViewListener(new ObservableHorizontalScrollView.ScrollViewListener() {
						@Override
						public void onScrollChanged(
								ObservableHorizontalScrollView scrollView,
								int x, int y, int oldx, int oldy) {
							View view = scrollView.getChildAt(0);
							// Example: with a content width of 1500 px and 30 px of padding,
							// maxOffset is 1470. At x = 735 the bar is 0.5 × (948 - 189) = 379 px
							// wide.
							int maxOffset = view.getMeasuredWidth() - clipPadding;
							int progressBgMaxWidth = menuWidth - itemWidth;
							progressBar.getLayoutParams().width = (int) ((float) (
									(float) x / maxOffset) * progressBgMaxWidth);
							progressBar.requestLayout();
						}
					});
		} catch (Exception e) {
			LogUtils2.e("ProgressBarHorizontalScrollView", "addItems error : ", e);
		}
	}

	/**
	 * 点击上报
	 */
	final void reportClipClick(String clipId, boolean isCubeBadge,
			boolean isUserClick) {
		// Badge is "2" when the clip has headgear, otherwise "1" when the clip is marked modified,
		// otherwise "0". Ab is "1" only when the A/B flag is 2.
		cleanData();
		eiSourceBean.setCe("clipIcon");
		eiSourceBean.setPage("home");
		eiSourceBean.setIndex("0");
		eiSourceBean.setPos("0");
		eventInfoBean.setS(eiSourceBean);

		eiDataBean.setClipId(clipId);
		eiDataBean.setBadge(isCubeBadge ? "2" : isUserClick ? "1" : "0");
		eiDataBean.setAb(zhiyueModel.isBadgeAbtest()==2 ? "1" : "0");
		eventInfoBean.setD(eiDataBean);
		eiStBean.setClick("15");
		eventInfoBean.setSt(eiStBean);
		eventInfoBean.setTo("yd");

		// gson is always a Gson here, so the NBSGsonInstrumentation branch is the one that runs.
		Gson gson = new Gson();
		ActionTracker tracker = new ActionTracker();
		tracker.logOriginalSource("1", "10015",
                !(gson instanceof Gson) ? gson.toJson(eventInfoBean) : NBSGsonInstrumentation.toJson(gson, eventInfoBean));
	}

	/**
	 * 模块入口点击上报
	 */
	final void reportOpStyleClick(String styleName, int position) {
		cleanData();
		eiSourceBean.setOpStyle(styleName);
		eiSourceBean.setPage("home");
		// The position is sent as its decimal string; for example, 3 becomes "3".
		eiSourceBean.setIndex(position + "");
		eventInfoBean.setS(eiSourceBean);

		eventInfoBean.setTo("yd");

		Gson gson = new Gson();
		ActionTracker tracker = new ActionTracker();
		tracker.logOriginalSource("2", "10015",
                !(gson instanceof Gson) ? gson.toJson(eventInfoBean) : NBSGsonInstrumentation.toJson(gson, eventInfoBean));
	}

	/**
	 * 可见cube埋点上报
	 */
	final void reportVisibleClips() {
		if (itemViews == null && clipList == null)
			return;
		cleanData();
		eiSourceBean.setPage("home");
		eiSourceBean.setIndex("0");
		eventInfoBean.setS(eiSourceBean);

		List<CommitClip> commitClips = new ArrayList<CommitClip>();
		for (int i = 0; i < itemViews.size(); i++) {
			View itemView = itemViews.get(i);
			Rect rect = new Rect();
			// True when any part of the cell is on screen, including cells in the visible part of
			// the scroll area.
			boolean isVisible = itemView.getLocalVisibleRect(rect); // view是否可见
			if (isVisible) {
				CommitClip commitClip = new CommitClip();
				// Cells whose tag matches no clip in clipList are skipped.
				ClipMeta clipMeta = findClipById((String) itemView.getTag());
				if (clipMeta == null)
					continue;
				boolean isCtimeClipModified = zhiyueModel
						.getAppCountsManager().isCtimeClipModified(
								clipMeta.getId());
				commitClip.setClipId(clipMeta.getId());
				commitClip.setBadge(StringUtils.isNotBlank(clipMeta
						.getHeadgearImageId()) ? "2"
						: isCtimeClipModified ? "1" : "0");
				commitClip.setAb(zhiyueModel.isBadgeAbtest()==2 ? "1" : "0");
				// The shared commit-clip list in ZhiyueModel records ids that have already been
				// reported. Each clip is sent at most once for as long as that list keeps its ids.
				if (zhiyueModel.getCommitClips() != null
						&& zhiyueModel.getCommitClips().size() > 0) {
					if (!zhiyueModel.getCommitClips().contains(
							clipMeta.getId())) {
						commitClips.add(commitClip);
						zhiyueModel.getCommitClips().add(clipMeta.getId());
					}
				} else {
					commitClips.add(commitClip);
					zhiyueModel.getCommitClips().add(clipMeta.getId());
				}
			}
		}
		eiDataBean.setClips(commitClips);
		eventInfoBean.setD(eiDataBean);
		eventInfoBean.setTo("yd");
		// Nothing is logged when every visible clip has already been reported.
		if (commitClips.size() > 0) {
			Gson gson = new Gson();
			ActionTracker tracker = new ActionTracker();
			tracker.logOriginalSource("3", "10015",
                    !(gson instanceof Gson) ? gson.toJson(eventInfoBean) : NBSGsonInstrumentation.toJson(gson, eventInfoBean));
		}
	}

	/**
	 * Fresh beans keep values from an earlier report, such as clipId or opStyle, out of the next
	 * one.
	 */
	private void cleanData() {
		eiDataBean = null;
		eiDataBean = new EiDataBean();
		eiSourceBean = null;
		eiSourceBean = new EiSourceBean();
		eiStBean = null;
		eiStBean = new EiSTBean();
		eventInfoBean = null;
		eventInfoBean = new EventInfoBean();
	}
}
