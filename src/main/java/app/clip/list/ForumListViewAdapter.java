/*
 * Feeds a ListView with a channel's post list. The rows are an optional header row, a grey spacer,
 * pinned posts (with an extra separator row between type 1 pins and the other pins) and ordinary
 * feed items drawn by MixFeedItemViewFactory. Data arrives through bindCardLink, which stores the
 * CardLink in cardData and counts the pins; in the uxAbtest mode it first repacks the link so all
 * type 1 pins merge into one proclamation item. getCount, getItemViewType and getAtomAt must agree
 * on the same position arithmetic built from hasHeader, pinnedCount and pinTypeOneCount. Binding
 * rows and handling clicks also builds tracking records, deduplicated through viewedKeys,
 * pendingData, reportData and the model's shared log lists, while header widgets are created
 * lazily and cached in fields.
 */
package app.clip.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.VoActionResult;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.article.topic.TopicListActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.sub.tagfilter.ClipTagFilterSelectorActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.controller.UxViewPagerGridViewController;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import net.jalvovia.callback.ResponseCallback;
import app.util.AppLogger;
import app.tracking.EventReporter;
import app.util.StringUtils;
import i.h0.d.a.b.util.NetworkUtils;
import app.util.ToastUtils2;
import app.util.DensityUtils;
import app.ui.main.controller.ArticleStampFactory;
import app.ui.main.controller.CardRenderer;
import app.card.main.view.CardRowModel;
import app.task.UserActionLogger;
import app.task.ItemDeleter;
import app.comment.GenericListController;
import app.comment.LinkJumper;
import app.comment.MixFeedItemViewFactory;
import app.comment.FeedTypeSwitchHandler;
import app.ui.topic.TopicGridPager;
import app.nav.main.NavLauncher;
import app.feed.holder.ArticleFeedView;
import app.ui.widget.ClipTagFilterView;
import app.ui.widget.ClipPaperSelector;
import app.ui.widget.ClipTagFilterView2;
import app.ui.widget.DialogHelper;
import app.ui.widget.SearchPanel;
import app.ui.widget.HeadLineBanner;
import app.ui.widget.ClipSubPagerMenuSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the factory's item action and click callbacks so feed rows report back to this
 * adapter; only onItemAction does any work.
 */
public class ForumListViewAdapter extends BaseAdapter implements
		MixFeedItemViewFactory.ItemActionListener, MixFeedItemViewFactory.ItemClickListener {
	/**
	 * Number of pinned atoms counted at the start of the card link, recounted in bindCardLink and
	 * notifyDataSetChanged; zero means the list has no pin rows.
	 */
	public               int                     pinnedCount       = 0;
	/**
	 * How many of those pins have pin type 1; when both counts are positive, one separator row is
	 * inserted right after this many pins.
	 */
	public               int                     pinTypeOneCount;
	/**
	 * Title view looked up in the host activity; when it is visible and has text, that text is
	 * sent as the category in tracking records.
	 */
	public               TextView                headerTitle;
	public final         HeadLineBanner.HeadLineActionListener headLineCallback;
	public               CardRowModel            cardData;
	public               HeadLineBanner          headLineController;
	public               SearchPanel             headerController;
	public               ClipPaperSelector       tagMenuController;
	public               ClipSubPagerMenuSelector clipTagController;
	public               ClipTagFilterView       hotTagController;
	public               TopicGridPager          topicGridController;
	public               ClipTagFilterView2      tagFilterController;
	public               UxViewPagerGridViewController uxGridController;
	public               ArticleStampFactory     stampFactory;
	public               MixFeedItemViewFactory.FeedConfig renderer;
	/**
	 * Sort key copied from the bound card link; the value "ding" sets isFromDing on every item
	 * bound in getView.
	 */
	public               String                  sortKey           = "";

	/**
	 * Exposure records built by commitItemData; used as the only store when the model has no log
	 * list, and as a seed when the model's list is still empty.
	 */
	public               List<ReportedData>      pendingData;
	public               ViewGroup               sortFrame;

	/**
	 * Channel name from the card link; the tracking methods fill it from the meta's selected tag
	 * when it is blank and keep that value in this field.
	 */
	public               String                  tagName           = "";
	public               EventInfoBean           eventInfo;
	public               EiSourceBean            eiSource;
	public               EiDataBean              eiData;
	public               ZhiyueModel             model;
	/**
	 * View records from addReport; new records are added only if contains finds no equal record.
	 */
	public               List<ReportedData>      reportData;


	public               MainMeta                meta;
	public final         CardRenderer            host;
	/**
	 * Reused header containers: topContainer is the single header row view and bottomContainer
	 * groups the banner, tag and grid widgets inside it.
	 */
	public               LinearLayout            bottomContainer;
	public               LinearLayout            topContainer;
	/**
	 * Read once in the constructor; it selects the uxAbtest layouts and widgets and sends data
	 * binding through bindCardLinkUx.
	 */
	public               boolean                 uxAbtest          = false;
	/**
	 * Child count of the last tag list sent by reportTagCommits; a later list of the same size is
	 * not sent.
	 */
	public 			 int 					 lastCommitSize = 0;
	public               MixFeedItemViewFactory.DetailCallback listener;
	/**
	 * Callback that removes a dismissed feed item from the list and then notifies the server.
	 */
	public               MixFeedItemViewFactory.MixItemCallback killListener;
	/**
	 * Keys of view events already reported for banner pages, topic cards and hot tags;
	 * notifyDataSetChanged clears it when it rebinds the banner, so those views can be reported
	 * again after a data change.
	 */
	public 			 List<String> 			 viewedKeys = new ArrayList<>();

	/**
	 * The host's context must be an Activity, because the header title lookup here and the factory
	 * and navigation calls later cast it. The card row model starts with no card link until
	 * bindCardLink runs.
	 */
	public ForumListViewAdapter(final CardRenderer host, ArticleStampFactory stampFactory,
								HeadLineBanner.HeadLineActionListener callback,
								MainMeta                        meta,
										MixFeedItemViewFactory.DetailCallback detailCallback) {
		super();
		this.host = host;
		this.meta = meta;
		this.model = ZhiyueApplication.getInstance().getZhiyueModel();
		// The model reports the experiment flag as an int, and only the value 1 turns the uxAbtest
		// mode on.
		this.uxAbtest = this.model.isUxAbtest() == 1;
		this.cardData = new CardRowModel(null);
		this.stampFactory = stampFactory;
		this.headLineCallback = callback;
		this.listener = detailCallback;
		this.killListener = new MixFeedItemViewFactory.MixItemCallback() {

			@Override
			public void onItemSelected(MixFeedItemBvo item) {
				// The item is removed locally and the list refreshed first, so the row disappears
				// at once; the server call follows with a callback that overrides nothing.
				cardData.getCardLink().removeAtom(item);
				notifyDataSetChanged();
				ZhiyueApplication.getInstance().getZhiyueModel()
						.userkillNewFeed(this, item.getDynamic().getKid(),
								new ResponseCallback<VoActionResult>() {});
			}
		};

		this.headerTitle = (TextView) ((Activity) host.getContext()).findViewById(R.id.header_title);
	}

	/**
	 * Looks the sort tag up inside the sort frame, which getSortFrame inflates on first use.
	 */
	public NormalListTagView getSortTagView() {
		return (NormalListTagView) getSortFrame().findViewById(R.id.nltv_mfhws_sort);
	}

	/**
	 * Rebuilds the header row. topContainer receives the optional search view, then
	 * bottomContainer (banner, tag menu or paged tag selector, tag filter or hot tags, topic grid)
	 * when it has any child, then the sort frame when meta asks for sorting. The widgets are
	 * cached, so the same views are added again on every call.
	 */
	public final View buildFullHeader() {
		// The search view is used only when the meta carries a tag.
		boolean hasSearchHeader = StringUtils.hasText(meta.getTag());

		View sortView = hasSearchHeader ? getHeader().getSearchView() : null;
		View headerView = hasHeadLines() ? getHeadLineController().getRootView() : null;


		View tagMenuView = null;
		View clipTagView = null;
		// The tag menu appears only when some child tag is not hidden; the uxAbtest mode uses the
		// paged selector instead of the plain menu.
		if (hasVisibleTags()) {
			if (uxAbtest) {
				clipTagView = getClipTagView().getRootView();
			} else {
				tagMenuView = getTagMenuController().getRoot();
			}
		}

		View tagFilterView = null;
		View hotTagView = null;
		// Filter tags depend only on the meta having no tag; the uxAbtest mode shows the hot tag
		// view in their place.
		if (hasFilterTags()) {
			if (uxAbtest) {
				hotTagView = getHotTagView().getRootView();
			} else {
				tagFilterView = getTagFilterController().getRoot();
			}
		}

		ViewGroup sortMenuView = meta.isShowSort() ? getSortFrame() : null;
		// Fetching the grid controllers here creates them on first use; they stay null when the
		// meta has a tag or the link has no subjects.
		if(uxAbtest){
			uxGridController = getUxGridController();
		}else {
			topicGridController = getGridController();
		}

		// Removing all children detaches the cached widget roots from this container; Android
		// throws when a view that still has a parent is added to another one.
		if(topContainer != null){
			topContainer.removeAllViews();
		}
		if(topContainer == null) {
			topContainer = new LinearLayout(host.getContext());
			topContainer.setOrientation(LinearLayout.VERTICAL);
		}

		if(bottomContainer != null){
			bottomContainer.removeAllViews();
		}
		if(bottomContainer == null) {
			bottomContainer = new LinearLayout(host.getContext());
			bottomContainer.setOrientation(LinearLayout.VERTICAL);
		}

		if (sortView != null) {
			sortView.setBackgroundColor(Color.TRANSPARENT);
			topContainer.addView(sortView);
		}
		if (headerView != null) {
			headerView.setBackgroundColor(Color.TRANSPARENT);
			bottomContainer.addView(headerView);
		}
		if(uxAbtest){
			if(clipTagView != null){
				clipTagView.setBackgroundColor(Color.TRANSPARENT);
				bottomContainer.addView(clipTagView);
			}
			// A hot tag view that is GONE is left out, so it adds no space and does not count
			// toward the padding rule below.
			if(hotTagView != null && hotTagView.getVisibility() != View.GONE){
				hotTagView.setBackgroundColor(Color.TRANSPARENT);
				bottomContainer.addView(hotTagView);
			}
		}else {
			if (tagMenuView != null) {
				tagMenuView.setBackgroundColor(Color.TRANSPARENT);
				bottomContainer.addView(tagMenuView);
			}
			if (tagFilterView != null) {
				tagFilterView.setBackgroundColor(Color.TRANSPARENT);
				bottomContainer.addView(tagFilterView);
			}
		}
		if(uxAbtest){
			if(uxGridController != null && uxGridController.getItemCount() > 0){
				uxGridController.getRootView().setBackgroundColor(Color.TRANSPARENT);
				bottomContainer.addView(uxGridController.getRootView());
			}
		}else{
			// The tag filter's bottom padding is shown only when the topic grid is shown as well.
			if(topicGridController != null && topicGridController.getTopicCount() > 0){
				topicGridController.getRootView().setBackgroundColor(Color.TRANSPARENT);
				bottomContainer.addView(topicGridController.getRootView());
				getTagFilterController().setBottomPaddingVisible(true);
			}else{
				getTagFilterController().setBottomPaddingVisible(false);
			}
		}
		if(uxAbtest){
			// In the uxAbtest mode, tag views with no banner above them get 8dp of top padding on
			// the group.
			if(headerView == null && (clipTagView != null || hotTagView != null)){
				bottomContainer.setPadding(bottomContainer.getPaddingLeft(),
						DensityUtils.dp2px(host.context,8),
						bottomContainer.getPaddingRight(),
						bottomContainer.getPaddingBottom());
			}
		}
		// bottomContainer is added only when something went into it; otherwise the sort frame sits
		// straight under the search view and its tab strip gets a white background instead.
		if (bottomContainer != null && bottomContainer.getChildCount() > 0) {
			topContainer.addView(bottomContainer);
		} else if (sortMenuView != null) {
			sortMenuView.findViewById(R.id.ll_mfs_multi_tabs).setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		if (sortMenuView != null) {
			topContainer.addView(sortMenuView);
		}

		// The uxAbtest mode uses a flat grey backdrop; the other mode draws a gradient behind the
		// widget group and keeps the outer container white.
		if(uxAbtest){
			topContainer.setBackgroundColor(Color.parseColor("#E8E8E8"));
		}else {
			bottomContainer.setBackgroundResource(R.drawable.gradient_top_3_bottom_1);
			topContainer.setBackgroundColor(Color.WHITE);
		}
		return topContainer;
	}

	/**
	 * Header used when position 0 is type 4, that is when the meta has a tag: only the banner and
	 * the topic grid, inside bottomContainer, which is added even when it is empty.
	 */
	public final View buildCompactHeader() {
		if(uxAbtest){
			uxGridController = getUxGridController();
		}else {
			topicGridController = getGridController();
		}
		View headerView = hasHeadLines() ? getHeadLineController().getRootView() : null;

		if(topContainer != null){
			topContainer.removeAllViews();
		}
		if(topContainer == null) {
			topContainer = new LinearLayout(host.getContext());
			topContainer.setOrientation(LinearLayout.VERTICAL);
		}

		if(bottomContainer != null){
			bottomContainer.removeAllViews();
		}
		if(bottomContainer == null) {
			bottomContainer = new LinearLayout(host.getContext());
			bottomContainer.setOrientation(LinearLayout.VERTICAL);
		}

		if (headerView != null) {
			headerView.setBackgroundColor(Color.TRANSPARENT);
			bottomContainer.addView(headerView);
		}
		if(uxAbtest){
			if(uxGridController != null && uxGridController.getItemCount() > 0){
				uxGridController.getRootView().setBackgroundColor(Color.TRANSPARENT);
				bottomContainer.addView(uxGridController.getRootView());
			}
		}else{
			if(topicGridController != null && topicGridController.getTopicCount() > 0){
				topicGridController.getRootView().setBackgroundColor(Color.TRANSPARENT);
				bottomContainer.addView(topicGridController.getRootView());
				getTagFilterController().setBottomPaddingVisible(true);
			}else{
				getTagFilterController().setBottomPaddingVisible(false);
			}
		}
		topContainer.addView(bottomContainer);

		if(uxAbtest){
			topContainer.setBackgroundColor(Color.parseColor("#E8E8E8"));
		}else {
			bottomContainer.setBackgroundResource(R.drawable.gradient_top_3_bottom_1);
			topContainer.setBackgroundColor(Color.WHITE);
		}
		return topContainer;
	}

	/**
	 * Maps a row type to a layout id: type 0 lets the factory choose from the item, type 2 takes
	 * the pin row, and every other type takes the grey spacer.
	 */
	public final int pickLayout(int viewType, MixFeedItemBvo item) {
		return viewType == 0 ? MixFeedItemViewFactory.resolveLayout(item) : viewType == 2 ? R.layout.forum_item_pin : R.layout.forum_item_grey_space;
	}

	/**
	 * createItemView stores the layout id as a tag keyed by that same id, so a recycled view
	 * matches only if it was inflated with the layout now needed.
	 */
	public final boolean hasViewTag(View view, int key) {
		return view.getTag(key) != null;
	}

	/**
	 * Every action on a feed row sends both a show record and a click record.
	 */
	@Override
	public void onItemAction(MixFeedItemBvo item) {
		reportItemShow(item);
		//点击item tracking
		reportItemClick(item);
	}

	/**
	 * Gives the action source label for click and view reports; an exception from the host check
	 * falls back to the unknown label.
	 */
	public String getReportActionSrc() {
		try {
			if (host.isDirty()) {
				return "kongkimListView";
			} else {
				return "ACTIONSRC_UNKNOWN";
			}
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "getReportActionSrc error ", e);
			return "ACTIONSRC_UNKNOWN";
		}
	}

	public List<ReportedData> getReportData() {
		return reportData;
	}

	/**
	 * Created on first use and kept while the adapter lives; releaseHeader releases it.
	 */
	public final SearchPanel getHeader() {
		if (headerController == null) {
			headerController = new SearchPanel();
		}
		return headerController;
	}

	/**
	 * Inflated once with no parent, so it can be added to topContainer later; the uxAbtest flag
	 * picks the layout.
	 */
	public final ViewGroup inflateSortFrame() {
		if (sortFrame == null) {
			if (uxAbtest) {
					sortFrame = (ViewGroup) host.getInflater().inflate(R.layout.ux_main_frame_sort, null);
			} else {
				sortFrame = (ViewGroup) host.getInflater().inflate(R.layout.main_frame_sort, null);
			}
		}
		return sortFrame;
	}


	public ViewGroup getSortFrame() {
		final ViewGroup frame = inflateSortFrame();
		return frame;
	}

	// 获取头视图的高度
	public int getHeaderOffset() {
		int headerOffset = 0;//初始化头视图偏移量为0
		if (topContainer != null && getSortTagView() != null) {//判断headerView和sortTagView是否都存在
			headerOffset = topContainer.getHeight();//将headerOffset设置为头视图高度
			if (getSortTagView().getVisibility() == View.GONE) {//判断sortTagView是否隐藏
				headerOffset += getSortTagView().getHeight();//是：将分类标签高度加在headerOffset上
			}
		}
		return headerOffset; //返回头视图偏移量
	}

	/**
	 * Counts the atoms, plus one for the grey spacer row, one for the header row when hasHeader is
	 * true, and one for the separator between type 1 pins and the other pins. Example: header
	 * shown, 5 atoms, 3 leading pins of which 2 are type 1, gives 5 + 1 + 1 + 1 = 8 rows.
	 */
	@Override
	public int getCount() {
		final int base = cardData.getAtomCount() + 1;
		// one extra row separates the proclamation pins from the other pins
		int pinCount = pinnedCount > 0 && pinTypeOneCount > 0 ? 1 : 0;
		return hasHeader() ? base + 1 + pinCount : base + pinCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Five view types: 0 feed item, 1 grey spacer or separator, 2 pin row, 3 full header, 4
	 * compact header; ListView recycles views within each type.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * Position 0 is the header when one exists (3 for a blank meta tag, 4 otherwise), and the next
	 * row is always the spacer. Later rows shift to fixedPosition, an index over atoms plus the
	 * separator. With 3 pins, 2 of type 1: fixed 0 and 1 are pins (2), fixed 2 equals
	 * pinTypeOneCount and is the separator (1), fixed 3 is below pinnedCount + 1 so it is a pin,
	 * and fixed 4 onward are feed items (0). With pins but none of type 1, the first pinnedCount
	 * rows are pins and there is no separator.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0 && hasHeader()) {
			if (StringUtils.isBlank(meta.getTag())) {
				return 3;
			} else {
				return 4;
			}
		}
		if (hasHeader() && position == 1) {
			return 1;
		} else if (!hasHeader() && position == 0) {
			return 1;
		} else {
			int fixedPosition;
			if (hasHeader()) {
				fixedPosition = position - 2;
			} else {
				fixedPosition = position - 1;
			}
			if (pinnedCount == 0 && fixedPosition >= 0) {
				return 0;
			} else if ((pinnedCount > 0 && pinTypeOneCount > 0)) {
				// As counted by bindCardLink, pinTypeOneCount never exceeds pinnedCount, so the
				// separator index always falls inside this range, even when every pin is type 1.
				if (fixedPosition > 0 && fixedPosition <= pinnedCount && fixedPosition == pinTypeOneCount) {
					return 1;
				}
				// The pin range is one longer than pinnedCount to make room for the separator.
				if (fixedPosition >= 0 && fixedPosition < pinnedCount + 1) {
					return 2;
				}
				if (fixedPosition >= pinnedCount + 1) {
					return 0;
				}
			} else if (pinnedCount > 0 && pinTypeOneCount == 0) {
				if (fixedPosition < pinnedCount) {
					return 2;
				}
				return 0;
			}
			if (pinnedCount == 0) {
				return 0;
			}
			return 1;
		}
	}

	/**
	 * Header rows are rebuilt on every call and never recycled. Other rows resolve their atom,
	 * pick a row type and layout, reuse convertView when its layout matches, then bind pin
	 * details, tracking data, the feed item content and the admin long press.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int viewType = this.getItemViewType(position);
		if (viewType == 3) {
			return buildFullHeader();
		}
		if (viewType == 4) {
			return buildCompactHeader();
		}


		final CardMetaAtom atom = getAtomAt(position);
		// In the uxAbtest mode every bound item is flagged so the factory draws it with that
		// styling.
		if(atom != null && atom.getMixFeedItemBvo() != null && uxAbtest){
			atom.getMixFeedItemBvo().setUxAbtest(true);
		}
		int itemType = viewType;
		// Pin rows whose item is flagged for uxAbtest, or is a video, are drawn as ordinary feed
		// items instead of with the pin layout.
		if(viewType == 2 && atom != null && atom.getMixFeedItemBvo() != null && atom.getMixFeedItemBvo().isUxAbtest()){
			itemType = 0;
		}
		if(viewType == 2 && atom != null && atom.getMixFeedItemBvo() != null && atom.getMixFeedItemBvo().isVideoItem()){
			itemType = 0;
		}
		int layout = pickLayout(itemType, atom != null?atom.getMixFeedItemBvo():null);
		View view;
		// A new view is inflated when there is nothing to recycle, when the recycled view has no
		// holder, or when it was built for another layout.
		if (convertView == null || convertView.getTag() == null || !hasViewTag(convertView, layout)) {
			view = createItemView(itemType, layout);
		} else {
			view = convertView;
		}

		if (atom != null) {
			boolean isPin = false;
			// Only views built with PinItemHolder get pin binding; pins drawn as feed items skip
			// this block, so isPin stays false for them.
			if (view.getTag() instanceof PinItemHolder && atom.getMixFeedItemBvo() != null && atom.getMixFeedItemBvo().getArticle() != null) {
				PinItemHolder holder = (PinItemHolder) view.getTag();
				ArticleBvo article = atom.getMixFeedItemBvo().getArticle();
				// Type 1 pins show the title layout; other pins show the alternative layout.
				isPin = atom.getPinType() ==1 ? true: false;
				holder.pinLayout1.setVisibility(isPin ? View.VISIBLE : View.GONE);
				holder.pinLayout.setVisibility(!isPin ? View.VISIBLE : View.GONE);

				if (isPin) {
					holder.titleView.setText(article.getTitle());
				}
				// A share score of 1 swaps the pin icon for share text, using the article's own
				// text or the default string.
				if(article.getShareExtScore() == 1){
					holder.shareText.setVisibility(View.VISIBLE);
					if(StringUtils.hasText(article.getShareExtScoreText())){
						holder.shareText.setText(article.getShareExtScoreText());
					}else {
						holder.shareText.setText(R.string.text_share_item_list);
					}

					holder.imagePin1.setVisibility(View.GONE);
					if (isPin) {
						holder.titleView.setText(article.getTitle());
					}
				}else {
					holder.shareText.setVisibility(View.GONE);
					holder.imagePin1.setVisibility(View.VISIBLE);
				}
				// The divider is hidden under the last type 1 pin, because the separator row
				// follows it; the atom is compared by identity with the one at index
				// pinTypeOneCount - 1.
				if(pinTypeOneCount == 0 || atom != cardData.getCardLink().getAtom(pinTypeOneCount - 1)){
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.GONE);
				}
				if(isPin) {
					// Type 1 pins skip the factory binding below, so this handler is their only
					// click path.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MixFeedItemBvo feedItemBvo = atom.getMixFeedItemBvo();
							if (feedItemBvo != null && StringUtils.hasText(feedItemBvo.getLinkType())
									&& StringUtils.nullSafeEquals("article", feedItemBvo.getLinkType())
									&& StringUtils.hasText(feedItemBvo.getLinkId())) {
								// An article view stamp is committed only for article links that
								// have an id, and always before navigating.
								StatisticalUtil.commit(ViewArticleCommiter.clipStamp(feedItemBvo.getClipId(),
										feedItemBvo.getLinkId(),
										feedItemBvo.getPostion(),
										ViewArticleCommiter.CatType.UNKNOW));
							}

							LinkJumper.jump((Activity) host.getContext(), atom.getMixFeedItemBvo());
						}
					});
				}
			}


			MixFeedItemBvo item = atom.getMixFeedItemBvo();
			if (item != null) {
				// The position used below was stored on the atom by getAtomAt just before, so
				// tracking sees the row's current index.
				if ("ding".equals(sortKey)) {
					item.isFromDing = true;
				} else {
					item.isFromDing = false;
				}
				item.entry = UserActionLogger.ElementType2.CLIP;
				item.setPostion(atom.getPostion());
				item.setFromPage("clip");
				if (meta != null) {
					item.setFromClipId(meta.getClipId());
				}
				item.setChannel(tagName);

				if (headerTitle != null && headerTitle.getVisibility() == View.VISIBLE && StringUtils.hasText(headerTitle.getText().toString())) {
					item.setCate(headerTitle.getText().toString());
				}

				// Exposure records are skipped for the merged proclamation item and for links
				// flagged as cache data.
				boolean cachedClip = cardData != null && cardData.getCardLink() != null ? cardData.getCardLink().isCacheData() : false;
				if (!"proclamation".equals(item.getType()) && !cachedClip) {
					commitItemData(item);
					// 记录上报ds数据
					reportItemView(item);
				}
			}

			if (!isPin) {
				// The render config is built once and then shared by every row.
				if (renderer == null) {
					renderer = new MixFeedItemViewFactory.FeedConfig();
					renderer.setLayoutType(host.layoutType);
					renderer.setFromClip(true);
				}
				MixFeedItemViewFactory.FeedTagMarker tag = new MixFeedItemViewFactory.FeedTagMarker() {};
				// itemPosition drops the header and spacer rows, then one more for rows past the
				// separator. Example: header shown, 2 type 1 pins, position 7 gives 5, and since 5
				// > 2 it becomes 4, the same atom index getAtomAt returns.
				int itemPosition = position - 1;
				if (hasHeader()) {
					itemPosition = position - 2;
				}

				if (pinnedCount > 0 && pinTypeOneCount > 0 && itemPosition > pinTypeOneCount) {
					itemPosition = itemPosition - 1;
				}
				final int statPosition = itemPosition;

				// A factory is created on each bind. Its handler marks the article's source as the
				// top section for pin rows or the list for feed rows, then commits a view stamp
				// with the adjusted position.
				MixFeedItemViewFactory factory = new MixFeedItemViewFactory((Activity) host.getContext(),
						new FeedTypeSwitchHandler() {
							@Override
							public void articleHandle(VoArticleDetail article, ClipMeta clipMeta, FeedInfoBvo feedInfoBvo) {
								if (atom.getClip() != null && atom.getClip().getMeta() != null) {
									if (viewType == 2) {
										ZhiyueApplication.getInstance().getDataStatistic().setCurrent("article_top", atom.getClip().getMeta().getItemId());
									} else if (viewType == 0) {
										ZhiyueApplication.getInstance().getDataStatistic().setCurrent("cl_list", atom.getClip().getMeta().getItemId());
									}
								}

								if (atom.getMixFeedItemBvo() != null && atom.getMixFeedItemBvo().getArticle() != null) {
									// The handler replaces the passed article with the atom's own
									// article before building the stamp; the area id is empty when
									// the item has no area description.
									article = atom.getMixFeedItemBvo().getArticle();

									String areaId = atom.getMixFeedItemBvo().getAreaDesc() == null ? "" : atom.getMixFeedItemBvo().getAreaDesc().getAreaId();
									StatisticalUtil.commit(stampFactory.buildStampWithSource(article.getId(), meta, article.getPin() > 0, pinnedCount,
											statPosition, ViewArticleCommiter.getCatType(article), areaId));
								}
							}
						}, listener, killListener);
				// Registers this adapter as the item action and click listener, so row actions
				// reach onItemAction.
				factory.withListeners(view, this, this);
				factory.setItemTag(view, tag);
				factory.bindItem(view, atom.getMixFeedItemBvo(), new GenericListController.ItemPosition(itemPosition, layout), renderer);
			}


			// 添加长按事件监听 ：针对管理员进行的删除操作
			if (StringUtils.hasText(meta.getClipId()) && StringUtils.hasText(atom.getArticleItemId())) {
				// The listener is attached only when both the clip id and the article item id
				// exist. The admin check runs at press time, and returning false leaves the press
				// unconsumed for other users.
				view.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (host.getModel().getUser() != null && host.getModel().getUser().isAdmin()) {
							if (atom != null && atom.getClip() != null && atom.getClip().getMeta() != null) {
								showDeleteDialog(atom.getArticleTitle(), atom.getArticleItemId(), atom.getClip().getMeta().getId());
								return true;
							}
						}
						return false;
					}
				});
			}

		}
		// The spacer right under the header, or at position 0, hides its divider, and the uxAbtest
		// mode hides it on every spacer and separator.
		if (layout == R.layout.forum_item_grey_space) {
			View viewDiver = view.findViewById(R.id.ll_figs_divider);
			if (hasHeader() && position == 1) {
				viewDiver.setVisibility(View.GONE);
			} else if (!hasHeader() && position == 0) {
				viewDiver.setVisibility(View.GONE);
			}
			if(uxAbtest){
				viewDiver.setVisibility(View.GONE);
			}
		}
		if (layout == R.layout.forum_item_pin) {
			View lineView = view.findViewById(R.id.view_fip_line);
			lineView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * Returns null for the header, the spacer and the separator. Otherwise it maps the row to an
	 * atom index with the same offsets as getItemViewType and stores that index on the atom for
	 * tracking. Example: header shown, 2 type 1 pins: position 4 is fixed 2, the separator, so
	 * null; position 5 is fixed 3 and returns atom 2.
	 */
	public CardMetaAtom getAtomAt(int position) {
		if (hasHeader() && position == 1) {
			return null;
		}
		if (position == 0) {
			return null;
		}
		int fixedPosition = hasHeader() ? position - 2 : position - 1;
		CardMetaAtom cardMetaAtom = null;
		if (pinnedCount > 0 && pinTypeOneCount > 0) {
			if (fixedPosition < pinTypeOneCount) {
				cardMetaAtom = cardData.getCardLink().getAtom(fixedPosition);
			} else if (fixedPosition == pinTypeOneCount) {
				return null;
			} else {
				fixedPosition = fixedPosition - 1;
				cardMetaAtom = cardData.getCardLink().getAtom(fixedPosition);
			}
		} else if (pinnedCount > 0 && pinTypeOneCount == 0) {
			cardMetaAtom = cardData.getCardLink().getAtom(fixedPosition);
		} else if (pinnedCount == 0) {
			cardMetaAtom = cardData.getCardLink().getAtom(fixedPosition);
		}
		if (cardMetaAtom != null) {
			// The stored index is the one after the separator shift, so it counts only real atoms.
			cardMetaAtom.setPostion(fixedPosition);
		}
		return cardMetaAtom;
	}

	// 创建itemview，其中PinItemHolder是置顶条，EmptyItemHolder是帖子之间的灰色间隔
	public final View createItemView(int viewType, int layout) {
		View view;
		Object holder;
		if (viewType == 0) {
			view = host.getInflater().inflate(layout, null);
			holder = new MixFeedItemViewFactory((Activity) host.getContext()).createHolder(view, layout);
		} else if (viewType == 2) {
			view = host.getInflater().inflate(layout, null);
			holder = new PinItemHolder(view, host.getContext());
		} else {
			view = host.getInflater().inflate(layout, null);
			holder = new EmptyItemHolder(view);
		}
		// The holder is the plain view tag that getView checks for, and the layout id goes under
		// its own key for the recycling check.
		view.setTag(holder);
		view.setTag(layout, Integer.valueOf(layout));
		return view;
	}

	/**
	 * Row clicks from the factory are ignored here; click tracking goes through onItemAction.
	 */
	@Override
	public void onItemClick(MixFeedItemBvo item, int position, View layout, MixFeedClickMeta itemMeta) {
	}

	/**
	 * True only when the meta has no tag and at least one child tag is not hidden; a null or empty
	 * child list gives false.
	 */
	public boolean hasVisibleTags() {
		boolean clipHasTags = meta != null && meta.getChildTags() != null && meta.getChildTags().size() > 0 && StringUtils.isBlank(meta.getTag());
		if (clipHasTags) {
			for (ClipMeta.Tag tag : meta.getChildTags()) {
				if (!tag.getHidden()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasFilterTags() {
		return meta != null && StringUtils.isBlank(meta.getTag());
	}

	public boolean hasHeadLines() {
		return cardData.hasHeadLines();
	}

	/**
	 * A blank meta tag always means a header row. Otherwise a header exists only if the banner can
	 * be built, and the check creates the banner when a card link is bound.
	 */
	public boolean hasHeader() {
		boolean hasHeader = StringUtils.isBlank(meta.getTag());
		if (!hasHeader) {
			hasHeader = hasHeadLineView();
		}
		return hasHeader;
	}

	/**
	 * Created once, and only for an untagged meta whose link has subjects; until then it returns
	 * null. Later subject changes reach the cached grid through updateTopics in bindCardLink.
	 */
	public final TopicGridPager getGridController() {
		CardLink cardLink = cardData.getCardLink();
		if (topicGridController == null && StringUtils.isBlank(meta.getTag())
				&& cardLink != null && cardLink.getSubject() != null && cardLink.getSubject().size() > 0) {
			topicGridController = new TopicGridPager(host.context, cardLink.getSubject(), new TopicGridPager.OnTopicClickListener() {

				@Override
				public void onTopicClick(TopicListBean item) {
					if (item == null) {
						return;
					} else {
						// Opens the topic list, then commits a subject stamp only when the topic
						// carries an article.
						TopicListActivity.startTopicList(host.context, item.getSubjectId(), item.getClipId(), "other", 0);
						ArticleBvo articleBvo = item.getArticleBvo();
						if (articleBvo != null) {
							StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(item.getClipId(), articleBvo.getItemId(), item.getPostion(), item.getSubjectId()));
						}
					}
				}
			});
		}
		return topicGridController;
	}

	public final UxViewPagerGridViewController getUxGridController() {
		CardLink cardLink = cardData.getCardLink();
		if (uxGridController == null && StringUtils.isBlank(meta.getTag())
				&& cardLink != null && cardLink.getSubject() != null && cardLink.getSubject().size() > 0) {
			uxGridController = new UxViewPagerGridViewController(host.context, cardLink.getSubject(), new UxViewPagerGridViewController.TopicItemListener() {
				@Override
				public void onTopicClick(TopicListBean item, int numberPager, int numberX, int numberY) {
					if (item == null) {
						return;
					} else {
						TopicListActivity.startTopicList(host.context, item.getSubjectId(), item.getClipId(), "other", 0);
						ArticleBvo articleBvo = item.getArticleBvo();
						if (articleBvo != null) {
							StatisticalUtil.commit(ViewArticleCommiter.makeSubjectStamp(item.getClipId(), articleBvo.getItemId(), item.getPostion(), item.getSubjectId()));
						}
						// Grid coordinates arrive zero-based and are reported one-based.
						reportPopup("CLICK_CARD", "话题板块", item.getTitle(),
								numberPager + 1, numberX + 1, numberY + 1);
					}
				}

				@Override
				public void onTopicShow(TopicListBean item, int numberPager, int numberX, int numberY) {
					try {
						//记录浏览事件
						String reportKey = "VIEW_CARD_" + numberPager + "_" + numberX + "_"
								+ numberY + "_" + item.getSubjectId() + "_" + item.getTitle();
						// Each card view is reported once per key built from page, column, row,
						// subject id and title. Example: page 0, x 1, y 2 is reported as 1, 2, 3.
						if (!viewedKeys.contains(reportKey)) {
							viewedKeys.add(reportKey);
							reportPopup("VIEW_CARD", "话题板块", item.getTitle(),
									numberPager + 1, numberX + 1, numberY + 1);
						}
					} catch (Exception e) {
						AppLogger.logWarning("ForumListViewAdapter", "onPageSelected error ", e);
					}
				}


			});
		}
		return uxGridController;
	}

	public final ClipTagFilterView2 getTagFilterController() {
		if (tagFilterController == null) {
			// Created once with the meta's clip id; the header click opens the full tag selector.
			tagFilterController = new ClipTagFilterView2(meta.getClipId(), new ClipTagFilterView2.OnTagFilterListener() {

				@Override
				public void onHeaderClick() {
					ClipTagFilterSelectorActivity.launch(host.context, meta.getClipId(), meta.getTitle(), meta);
				}

				@Override
				public void onTagSelected(ClipTagFilterMeta item) {
					// Choosing a filter tag reloads with a cloned meta set to show type 2, which
					// the tracking methods report as the docList page, and then reports a category
					// click.
					MainMeta selectedData = meta.clone();
					selectedData.setShowType(2);
					new NavLauncher(host.context).reloadFromMeta(selectedData, item.getTagId(), item.getName());

					reportCategoryClick(item.getName());
				}
			});

		}
		return tagFilterController;
	}

	public final ClipPaperSelector getTagMenuController() {
		if (tagMenuController == null) {
			// Built from meta.getTags(); the tag list is reported as shown only once, when the
			// menu is first created.
			List<ClipMeta.Tag> clipMetaChildren = meta.getTags();
			tagMenuController = new ClipPaperSelector(clipMetaChildren, new ClipPaperSelector.OnTagClickListener() {

				@Override
				public void onTagClick(ClipMeta.Tag item) {
					// Menu taps reload with a cloned meta set to show type 1, which the tracking
					// methods report as the menuHome page.
					MainMeta selectedData = meta.clone();
					selectedData.setShowType(1);
					new NavLauncher(host.context).reloadFromMeta(selectedData, item.getId(), item.getName());
					reportMenuClick(item.getName());
				}
			});
			reportTagListShow(clipMetaChildren);
		}
		return tagMenuController;
	}

	public final ClipSubPagerMenuSelector getClipTagView() {
		if (clipTagController == null) {
			List<ClipMeta.Tag> clipMetaChildren = meta.getTags();
			// Collects one view record for each tag the selector reports as selected; the array is
			// logged once, right after the selector is built, so it holds only the entries added
			// up to that point.
			final JSONArray ja = new JSONArray();
			clipTagController = new ClipSubPagerMenuSelector((Activity) host.getContext(), clipMetaChildren,
					new ClipSubPagerMenuSelector.OnTagClickListener() {

						@Override
						public void onTagClick(ClipMeta.Tag item, int numberX, int numberY) {
							MainMeta selectedData = meta.clone();
							selectedData.setShowType(1);
							new NavLauncher(host.context).reloadFromMeta(selectedData, item.getId(), item.getName());
							reportMenuClick(item.getName());

							reportWidgetClick("CLICK_WIDGET", item.getName(), "BUTTON", -1, numberX + 1, numberY + 1);
						}

					}, new ClipSubPagerMenuSelector.OnTagSelectListener() {
				@Override
				public void onTagSelected(ClipMeta.Tag item, int numberX, int numberY) {
					ja.put(buildWidgetViewJson(host.context, item.getName(), "BUTTON", -1, numberX + 1, numberY + 1));
				}
			});
			reportTagListShow(clipMetaChildren);
			new UserActionLogger().commitNewLog(ja.toString());
		}
		return clipTagController;
	}

	public final ClipTagFilterView getHotTagView() {
		if (hotTagController == null) {
			// Created once; its all-sort entry is reported as viewed right after creation.
			hotTagController = new ClipTagFilterView((Activity) host.getContext(), meta.getClipId(),
					new ClipTagFilterView.TagListener() {
						@Override
						public void onTagClick(ClipTagFilterMeta item, int numberX, int numberY) {
							MainMeta selectedData = meta.clone();
							selectedData.setShowType(2);
							new NavLauncher(host.context).reloadFromMeta(selectedData, item.getTagId(), item.getName());
							reportCategoryClick(item.getName());
							reportPopup("CLICK_CARD", "热门分类", item.getName(),
									-1, numberX + 1, numberY + 1);
						}

						@Override
						public void onAllClick() {
							ClipTagFilterSelectorActivity.launch(host.context, meta.getClipId(), meta.getTitle(), meta);
							reportPopup("CLICK_CARD", "热门分类", "all_sort",
									-1, -1, -1);
						}

						@Override
						public void onTagShown(ClipTagFilterMeta item, int numberX, int numberY) {
							// Each hot tag is reported once per name and grid cell.
							String reportKey = "VIEW_CARD_" + item.getName() + "_" + numberX + "_" + numberY;
							if (viewedKeys != null && !viewedKeys.contains(reportKey)) {
								viewedKeys.add(reportKey);
								reportPopup("VIEW_CARD", "热门分类", item.getName(),
										-1, numberX + 1, numberY + 1);
							}
						}
					});
			reportPopup("VIEW_CARD", "热门分类", "all_sort",
					-1, -1, -1);
		}
		return hotTagController;
	}

	/**
	 * The search view is used only for tagged metas, so the listener is attached only then; a null
	 * listener makes clicks do nothing.
	 */
	public void setHeaderClickListener(final View.OnClickListener headerClickListener) {
		if (StringUtils.hasText(meta.getTag())) {
			getHeader().getSearchView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (headerClickListener != null) {
						headerClickListener.onClick(v);
					}
				}
			});

		}
	}

	/**
	 * Both banner calls do nothing until the banner has been created.
	 */
	public void resumeHeadLines() {
		if (headLineController != null) {
			headLineController.resumeAutoScroll();
		}
	}

	public void pauseHeadLines() {
		if (headLineController != null) {
			headLineController.pauseAutoScroll();
		}
	}

	/**
	 * Builds the banner as a side effect when a card link is bound.
	 */
	public final boolean hasHeadLineView() {
		return getHeadLineController() != null;
	}

	public void releaseHeader() {
		if (headerController != null) {
			headerController.release();
		}
	}

	/**
	 * Builds one show record for a menu or category entry. Page and source follow the meta's show
	 * type: 1 gives menuHome from clipHome, 2 gives docList from clipHome, anything else clipHome
	 * from home. Errors are logged, and the partly filled record is still returned, so callers
	 * always get an object.
	 */
	public ReportedData buildDuraReport(String ce, String posName) {
		ReportedData reportedData = new ReportedData();
		try {
			AppLogger.logVerbose("ForumListViewAdapter", "onBtnShowDuraCommit ce：" + ce
					+ "   posName: " + posName);
			EiSourceBean itemTrackingSource = new EiSourceBean();
			String reportPage = "clipHome";
			String reportFrom = "home";
			if (meta.getShowType() == 1) {
				reportPage = "menuHome";
				reportFrom = "clipHome";
			} else if (meta.getShowType() == 2) {
				reportPage = "docList";
				reportFrom = "clipHome";
			}
			itemTrackingSource.setPage(reportPage);
			itemTrackingSource.setFrom(reportFrom);

			itemTrackingSource.setCe(ce);
			itemTrackingSource.setPosName(posName);
			EventInfoBean eventInfo = new EventInfoBean();
			eventInfo.setT("900033");
			eventInfo.setS(itemTrackingSource);
			EiDataBean eiData = new EiDataBean();
			eiData.setClipId(meta.getClipId());
			eventInfo.setD(eiData);
			long ct = System.currentTimeMillis();
			int net = NetworkUtils.getNetworkType(host.context);
			reportedData.setCt(String.valueOf(ct));
			reportedData.setNet(String.valueOf(net));
			reportedData.setRs("ori");
			reportedData.setEid("10020");
			reportedData.setEt("2");
			reportedData.setEi(eventInfo);
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "onShowDuraCommit error ", e);
		}
		return reportedData;
	}

	/**
	 * Sends one show record per child filter tag. A list whose size equals the last sent size is
	 * skipped. Example: 6 tags are sent, a later list of 6 is skipped, and a list of 7 is sent and
	 * becomes the new size. Null or empty lists change nothing.
	 */
	public void reportTagCommits(ClipTagFilterMeta clipTagFilterMeta) {
		try {
			if (clipTagFilterMeta != null && clipTagFilterMeta.getChildren() != null && clipTagFilterMeta.getChildren().size() > 0) {
				 if(clipTagFilterMeta.getChildren().size() == lastCommitSize){
					 AppLogger.logVerbose("ForumListViewAdapter", "hostShowCommit last Commit time < 1000");
					 return;
				 }
				List<ReportedData> duraData = new ArrayList<>();
				for (ClipTagFilterMeta tagFilterMeta : clipTagFilterMeta.getChildren()) {
					ReportedData reportedData = buildDuraReport("cate", tagFilterMeta.getName());
					duraData.add(reportedData);
				}
				commitReports(duraData);
				lastCommitSize = duraData.size();
			}
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "hostShowCommit error ", e);
		}
	}

	/**
	 * Unlike reportTagCommits there is no size check; this runs only when a tag menu or paged tag
	 * selector is first created.
	 */
	public void reportTagListShow(List<ClipMeta.Tag> tagList) {
		try {
			if (tagList != null && tagList.size() > 0) {
				List<ReportedData> duraData = new ArrayList<>();
				for (ClipMeta.Tag tag : tagList) {
					ReportedData reportedData = buildDuraReport("menu", tag.getName());
					duraData.add(reportedData);
				}
				commitReports(duraData);
			}
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "topMenuShowCommit error ", e);
		}
	}

	/**
	 * Serialises the whole list into one JSON array through the Gson instrumentation wrapper and
	 * logs it as a single entry; errors are logged and the records are dropped.
	 */
	public void commitReports(List<ReportedData> duraData) {
		try {
			Gson gson = new Gson();
			String details = NBSGsonInstrumentation.toJson(gson, duraData);
			new UserActionLogger().commitNewLog(details);
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "onBtnShowDuraCommit error ", e);
		}
	}

	/**
	 * Menu click record built on fresh shared beans from resetEiSources; only the ce value "menu"
	 * sets it apart from reportCategoryClick.
	 */
	public final void reportMenuClick(String posName) {
		resetEiSources();
		eventInfo.setT("900033");
		String reportPage = "clipHome";
		String reportFrom = "home";
		if (meta.getShowType() == 1) {
			reportPage = "menuHome";
			reportFrom = "clipHome";
		} else if (meta.getShowType() == 2) {
			reportPage = "docList";
			reportFrom = "clipHome";
		}
		eiSource.setPage(reportPage);
		eiSource.setFrom(reportFrom);

		eiSource.setCe("menu");
		eiSource.setPosName(posName);
		eventInfo.setS(eiSource);
		eiData.setClipId(meta.getClipId());
		eventInfo.setD(eiData);
		Gson gson = new Gson();
		String details = NBSGsonInstrumentation.toJson(gson, eventInfo);
		new UserActionLogger().commitOriginLogWithType("1", "10020", details);
	}

	public final void reportCategoryClick(String posName) {
		resetEiSources();
		eventInfo.setT("900033");
		String reportPage = "clipHome";
		String reportFrom = "home";
		if (meta.getShowType() == 1) {
			reportPage = "menuHome";
			reportFrom = "clipHome";
		} else if (meta.getShowType() == 2) {
			reportPage = "docList";
			reportFrom = "clipHome";
		}
		eiSource.setPage(reportPage);
		eiSource.setFrom(reportFrom);

		eiSource.setCe("cate");
		eiSource.setPosName(posName);
		eventInfo.setS(eiSource);
		eiData.setClipId(meta.getClipId());
		eventInfo.setD(eiData);
		Gson gson = new Gson();
		String details = NBSGsonInstrumentation.toJson(gson, eventInfo);
		new UserActionLogger().commitOriginLogWithType("1", "10020", details);
	}

	/**
	 * Replaces the shared event beans with new objects, so fields left by the previous report do
	 * not carry into the next one.
	 */
	public final void resetEiSources() {
		eiSource = null;
		eiSource = new EiSourceBean();
		eventInfo = null;
		eventInfo = new EventInfoBean();
		eiData = null;
		eiData = new EiDataBean();
	}


	/**
	 * Show record for a feed row: position is sent one-based and index is the item's page index.
	 * tagName falls back to the meta's selected tag, and that value stays in the field.
	 */
	public final void reportItemShow(MixFeedItemBvo item) {
		resetEiSources();
		eventInfo.setT("900033");
		String reportPage = "clipHome";
		String reportFrom = "home";
		if (meta.getShowType() == 1) {
			reportPage = "menuHome";
			reportFrom = "clipHome";
		} else if (meta.getShowType() == 2) {
			reportPage = "docList";
			reportFrom = "clipHome";
		}
		eiSource.setPage(reportPage);
		eiSource.setFrom(reportFrom);

		if (StringUtils.isBlank(tagName) && meta != null && StringUtils.hasText(meta.getSelectedTag())) {
			tagName = meta.getSelectedTag();
		}

		//频道页频道名．
		eiSource.setChannel(tagName);
		if (headerTitle != null && headerTitle.getVisibility() == View.VISIBLE && StringUtils.hasText(headerTitle.getText().toString())) {
			eiSource.setCate(headerTitle.getText().toString());
		}
		//当前帖子在频道中的序号
		eiSource.setPos("" + (item.getPostion() + 1));
		eiSource.setCe("doc");
		//服务器分页标识
		eiSource.setIndex("" + item.getCommitPageIndex());
		eventInfo.setS(eiSource);
		//频道ID
		eiData.setClipId(meta.getClipId());
		// item itemId
		eiData.setItemId(item.getItemId());
		// dsExt is looked up with the item id just stored on the data bean.
		eiData.setDsExt(item.getDsExt(eiData.getItemId()));
		eiData.setImages(item.getCommitImageIds());
		eiData.setVideos(item.getCommitVideos());
		eventInfo.setD(eiData);
		Gson gson = new Gson();
		String details = NBSGsonInstrumentation.toJson(gson, eventInfo);
		new UserActionLogger().commitOriginLogWithType("1", "10020", details);
	}


	/**
	 * Click event built as context plus entities JSON: pos carries the page index, pos_x the
	 * one-based row position and pos_y is fixed at -1. Any error is logged and the click is not
	 * reported.
	 */
	public final void reportItemClick(MixFeedItemBvo item) {
		try {
			JSONObject contextJo = new JSONObject();
			contextJo.putOpt("from_id", meta.getClipId());
			contextJo.putOpt("action_src", getReportActionSrc());
			contextJo.putOpt("page", "CHANNEL_PAGE");

			if (StringUtils.isBlank(tagName) && meta != null && StringUtils.hasText(meta.getSelectedTag())) {
				tagName = meta.getSelectedTag();
			}
			contextJo.putOpt("sub_from_id", tagName);

			JSONObject entitiesJo = new JSONObject();
			JSONObject idJo = new JSONObject();
			idJo.putOpt("type", item.getReportEntitiesIdType());
			idJo.putOpt("id", item.getItemId());
			entitiesJo.putOpt("id", idJo);
			//上报 序号
			JSONObject contentJo = new JSONObject();
			contentJo.putOpt("pos", item.getCommitPageIndex() + "");
			contentJo.putOpt("pos_x", (item.getPostion() + 1) + "");
			contentJo.putOpt("pos_y", -1 + "");

			entitiesJo.putOpt("position", contentJo);
			entitiesJo.putOpt("ctype", "");
			entitiesJo.putOpt("impid", MixFeedItemBvo.getReportImpId(item.getDsExt("")));
			EventReporter.reportAction("SHQ_R_1626233306057", "CLICK", contextJo, entitiesJo);
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "onItemClickReport ReportUtils.report error ", e);
		}
	}

	// 记录帖子曝光数据，已在本地日志列表中记录过相同位置的不再重复添加
	public final void commitItemData(MixFeedItemBvo item) {
		try {
			if (pendingData == null) {
				pendingData = new ArrayList<>();
			}
			ReportedData reportedData = new ReportedData();
			EiSourceBean itemTrackingSource = new EiSourceBean();
			EventInfoBean itemEventInfo = new EventInfoBean();
			EiDataBean itemData = new EiDataBean();
			String reportFrom = "home";
			String reportPage = "clipHome";
			if (meta.getShowType() == 1) {
				reportPage = "menuHome";
				reportFrom = "clipHome";
			} else if (meta.getShowType() == 2) {
				reportPage = "docList";
				reportFrom = "clipHome";
			}
			itemTrackingSource.setPage(reportPage);
			itemTrackingSource.setFrom(reportFrom);
			if (StringUtils.isBlank(tagName) && meta != null && StringUtils.hasText(meta.getSelectedTag())) {
				tagName = meta.getSelectedTag();
			}
			itemTrackingSource.setChannel(tagName);
			if (headerTitle != null && headerTitle.getVisibility() == View.VISIBLE && StringUtils.hasText(headerTitle.getText().toString())) {
				itemTrackingSource.setCate(headerTitle.getText().toString());
			}
			itemTrackingSource.setPos("" + (item.getPostion() + 1));
			itemTrackingSource.setIndex("" + item.getCommitPageIndex());
			itemData.setClipId(meta.getClipId());
			itemData.setItemId(item.getItemId());
			itemData.setDsExt(item.getDsExt(itemData.getItemId()));
			itemData.setImages(item.getCommitImageIds());
			itemData.setVideos(item.getCommitVideos());
			itemEventInfo.setT("900033");
			itemEventInfo.setS(itemTrackingSource);
			itemEventInfo.setD(itemData);
			long ct = System.currentTimeMillis();
			int net = NetworkUtils.getNetworkType(host.context);
			reportedData.setCt(String.valueOf(ct));
			reportedData.setNet(String.valueOf(net));
			reportedData.setRs("ori");
			reportedData.setEid("10020");
			reportedData.setEt("2");
			reportedData.setEi(itemEventInfo);
			// Pages with show type 0 share the model's common list and all other pages its
			// secondary list; with no model list the record just goes into pendingData with no
			// duplicate check.
			if (meta.getShowType() == 0) {
				if (model != null && model.getCommonDsLogList() != null) {
					addPendingData(model.getCommonDsLogList(), reportedData);
				} else {
					pendingData.add(reportedData);
				}
			} else if (model != null && model.getCommonSecondaryPageDsLogList() != null) {
				addPendingData(model.getCommonSecondaryPageDsLogList(), reportedData);
			} else {
				pendingData.add(reportedData);
			}
		} catch (Exception e) {
			AppLogger.logVerbose("ForumListViewAdapter", "commitData error " + e);
		}
	}

	/**
	 * Deduplicates by the one-based position string. If the shared list has entries, the record
	 * goes into both lists only when no entry has the same position. If the shared list is empty,
	 * pendingData entries are copied into it until one matches. Example: pendingData at positions
	 * 1 and 2, new position 3: both are copied and 3 is added to both lists. With new position 1,
	 * only entry 1 is copied and the new record is dropped.
	 */
	public final void addPendingData(List<ReportedData> dsLogList, ReportedData reportedData) {
		String pos;
		// A record with no position uses the empty string, so it matches only entries whose
		// position is also empty.
		if (reportedData.getEi() != null && reportedData.getEi().getD() != null && reportedData.getEi().getS().getPos() != null
				&& !TextUtils.isEmpty(reportedData.getEi().getS().getPos())) {
			pos = reportedData.getEi().getS().getPos();
		} else {
			pos = "";
		}
		boolean found = false;
		if (dsLogList != null && dsLogList.size() > 0) {
			for (int i = 0; i < dsLogList.size(); i++) {
				ReportedData existing = dsLogList.get(i);
				if (existing.getEi() != null && existing.getEi().getS() != null && existing.getEi().getS().getPos() != null
						&& pos.equals(existing.getEi().getS().getPos())) {
					found = true;
					break;
				}
			}
			if (!found) {
				pendingData.add(reportedData);
				dsLogList.add(reportedData);
			}
			return;
		}
		if (pendingData != null && pendingData.size() > 0) {
			for (int i = 0; i < pendingData.size(); i++) {
				ReportedData existing = pendingData.get(i);
				dsLogList.add(existing);
				if (existing.getEi() != null && existing.getEi().getS() != null && existing.getEi().getS().getPos() != null
						&& pos.equals(existing.getEi().getS().getPos())) {
					found = true;
					break;
				}
			}
			if (!found) {
				pendingData.add(reportedData);
				dsLogList.add(reportedData);
			}
			return;
		}
		pendingData.add(reportedData);
		dsLogList.add(reportedData);
	}

	/**
	 * Builds view records for a row. Multi article and multi subject items expand into one record
	 * per inner article, each with its own impression id; other items give one. Each key joins
	 * clip id, channel, item id and row position, so the same item at another position counts as a
	 * new view.
	 */
	public final void reportItemView(MixFeedItemBvo item) {
		try {
			if (reportData == null) {
				reportData = new ArrayList<>();
			}
			final String fromId = meta.getClipId();
			final String actionSrc = getReportActionSrc();
			final String type = item.getReportEntitiesIdType();
			final String id = item.getItemId();
			final String pos = item.getCommitPageIndex() + "";
			final String pos_x = (item.getPostion() + 1) + "";
			final String pos_y = -1 + "";
			final String impid = MixFeedItemBvo.getReportImpId(item.getDsExt(""));
			final String ctype = item.getReportCtype();

			if ("multiArticle".equals(item.getType()) && item.getMultiArticle() != null) {
				for (VoArticleDetail articleBvo : item.getMultiArticle().getArticles()) {
					final String new_impid = MixFeedItemBvo.getReportImpId(articleBvo.getDsExt());
					final String new_ctype = item.getReportCtype();
					final String reportKey = "RVIEW_SHQ_R_1626233003266_" + meta.getClipId() + "_" + tagName + "_" + articleBvo.getItemId() + "_" + item.getPostion();
					addReport(buildItemViewReport(fromId, actionSrc, type, articleBvo.getItemId(),
							pos, pos_x, pos_y, new_impid, new_ctype, reportKey), reportKey);
				}

			} else if ("multiSubject".equals(item.getType()) && item.getMultiSubject() != null) {
				for (TopicListBean topicListBean : item.getMultiSubject().getSubjects()) {
					// Subjects without an article are skipped.
					if (topicListBean.getArticleBvo() != null) {
						final String new_impid = MixFeedItemBvo.getReportImpId(topicListBean.getArticleBvo().getDsExt());
						final String new_ctype = item.getReportCtype();
						final String reportKey = "RVIEW_SHQ_R_1626233003266_" + meta.getClipId() + "_" + tagName + "_" + topicListBean.getArticleBvo().getItemId() + "_" + item.getPostion();
						addReport(buildItemViewReport(fromId, actionSrc, type, topicListBean.getArticleBvo().getItemId(),
								pos, pos_x, pos_y, new_impid, new_ctype, reportKey), reportKey);
					}
				}

			} else {
				final String reportKey = "RVIEW_SHQ_R_1626233003266_" + meta.getClipId() + "_" + tagName + "_" + item.getItemId() + "_" + item.getPostion();
				addReport(buildItemViewReport(fromId, actionSrc, type, id,
						pos, pos_x, pos_y, impid, ctype, reportKey), reportKey);
			}
		} catch (Exception e) {
			AppLogger.logVerbose("ForumListViewAdapter", "onItemShowReport error " + e);
		}
	}

	/**
	 * Wraps a view event in the log envelope: eid, et, time, network type, rs, and an ei object
	 * holding action RVIEW, context, entities and the event id.
	 */
	public final JSONObject buildItemViewReport(String fromId, String actionSrc, String type, String id,
												String pos, String posX, String posY, String impid,
												String ctype, String reportKey) {
		JSONObject reportJo = new JSONObject();
		try {
			JSONObject contextJo = new JSONObject();
			contextJo.putOpt("from_id", fromId);
			contextJo.putOpt("action_src", actionSrc);
			contextJo.putOpt("page", "CHANNEL_PAGE");
			if (StringUtils.isBlank(tagName) && meta != null && StringUtils.hasText(meta.getSelectedTag())) {
				tagName = meta.getSelectedTag();
			}
			contextJo.putOpt("sub_from_id", tagName);
			JSONObject entitiesJo = new JSONObject();
			JSONObject idJo = new JSONObject();
			idJo.putOpt("type", type);
			idJo.putOpt("id", id);
			entitiesJo.putOpt("id", idJo);
			//上报 序号
			JSONObject contentJo = new JSONObject();
			contentJo.putOpt("pos", pos);
			contentJo.putOpt("pos_x", posX);
			contentJo.putOpt("pos_y", posY);
			entitiesJo.putOpt("position", contentJo);
			entitiesJo.putOpt("ctype", ctype);
			entitiesJo.putOpt("impid", impid);
			JSONObject eiJo = new JSONObject();
			eiJo.putOpt("action", "RVIEW");
			eiJo.putOpt("context", contextJo);
			eiJo.putOpt("entities", entitiesJo);
			eiJo.putOpt("event_id", "SHQ_R_1626233003266");
			reportJo.putOpt("eid", "10024");
			reportJo.putOpt("et", "0");
			reportJo.putOpt("ct", String.valueOf(System.currentTimeMillis()));
			reportJo.putOpt("net", String.valueOf(NetworkUtils.getNetworkType(host.context)));
			reportJo.putOpt("rs", "ori");
			reportJo.putOpt("ei", eiJo);
		} catch (Exception e) {
			AppLogger.logVerbose("ForumListViewAdapter", "onItemShowReport error " + e);
		}
		return reportJo;
	}

	/**
	 * Routes by show type like commitItemData; with no model list the record is kept only in
	 * reportData.
	 */
	public final void addReport(JSONObject reportJo, String reportKey) {
		ReportedData reportedData = new ReportedData(reportKey);
		reportedData.setReportJson(reportJo);
		if (meta.getShowType() == 0) {
			if (model != null && model.getCommonDsLogList() != null) {
				addReportIfAbsent(model.getCommonDsLogList(), reportedData);
			} else if (!reportData.contains(reportedData)) {
				reportData.add(reportedData);
			}
		} else {
			if (model != null && model.getCommonSecondaryPageDsLogList() != null) {
				addReportIfAbsent(model.getCommonSecondaryPageDsLogList(), reportedData);
			} else if (!reportData.contains(reportedData)) {
				reportData.add(reportedData);
			}
		}
	}

	/**
	 * A record is skipped when either the shared list or reportData already contains it, by
	 * ReportedData equality; otherwise it goes into both.
	 */
	public final void addReportIfAbsent(List<ReportedData> dsLogList, ReportedData reportedData) {
		if (dsLogList != null && dsLogList.contains(reportedData)) {
			return;
		}
		if (reportData != null && reportData.contains(reportedData)) {
			return;
		}
		reportData.add(reportedData);
		dsLogList.add(reportedData);
	}

	/**
	 * Binds new data; uxAbtest data goes through bindCardLinkUx. Otherwise the link replaces
	 * cardData's, sort key and channel are copied from it, banner, filter tags and topic grid are
	 * refreshed, and the pin counts are recomputed. Passing null clears the list and the banner
	 * and filter data.
	 */
	public ForumListViewAdapter bindCardLink(CardLink cardLink) {
		if (this.uxAbtest) {
			bindCardLinkUx(cardLink);
			return this;
		}
		// This first banner update checks headlines against the previously stored link; the update
		// after setCardLink repeats it for the new link.
		if (hasHeadLines()) {
			getHeadLineController().setHeadLines(cardLink == null ? null : cardLink.getHeadLines());
		}
		cardData.setCardLink(cardLink);
		if (cardLink != null) {
			sortKey = cardLink.getSort();
			tagName = cardLink.getTagName();
		}
		if (hasHeadLines()) {
			getHeadLineController().setHeadLines(cardLink == null ? null : cardLink.getHeadLines());
		}
		if (hasFilterTags()) {
			getTagFilterController().bindData(cardLink == null ? null : cardLink.getTagInfos());
			reportTagCommits(cardLink != null ? cardLink.getTagInfos() : null);
		}
		if (uxAbtest) {
			if (uxGridController != null && cardLink != null) {
				uxGridController.updateItems(cardLink.getSubject());
			}
		} else {
			if (topicGridController != null && cardLink != null) {
				topicGridController.updateTopics(cardLink.getSubject());
			}
		}
		pinnedCount = 0;
		pinTypeOneCount = 0;
		int size = cardData.getAtomCount();
		// Only the leading run of pins is counted; the loop stops at the first atom that is not a
		// pin. Example: type 1 pin, type 1 pin, type 2 pin, normal, pin gives pinnedCount 3 and
		// pinTypeOneCount 2.
		for (int i = 0; i < size; i++) {
			CardMetaAtom atom = cardData.getAtomAt(i);
			if (atom != null && atom.isPin()) {
				pinnedCount++;
				if (atom.getPinType() == 1) {
					pinTypeOneCount++;
				}
			} else {
				break;
			}
		}

		return this;
	}

	public CardLink getCardLink() {
		return cardData.getCardLink();
	}

	/**
	 * Rewrites the card link in place for the uxAbtest list. All type 1 pins merge into one
	 * proclamation item placed first, every other item becomes its own single-atom card, and
	 * corner rounding flags are set for the card styling. The first clip found on any atom is
	 * reused for every rebuilt atom.
	 */
	public final ForumListViewAdapter bindCardLinkUx(CardLink cardLink) {
		if (cardLink != null) {
			sortKey = cardLink.getSort();
			tagName = cardLink.getTagName();
		}
		if (hasHeadLines()) {
			getHeadLineController().setHeadLines(cardLink == null ? null : cardLink.getHeadLines());
		}
		if (hasFilterTags()) {
			getHotTagView().bindMeta(cardLink == null ? null : cardLink.getTagInfos(), cardLink == null ? false : cardLink.isCacheData());
		}
		if (uxAbtest) {
			if (uxGridController != null && cardLink != null) {
				uxGridController.updateItems(cardLink.getSubject());
			}
		} else {
			if (topicGridController != null && cardLink != null) {
				topicGridController.updateTopics(cardLink.getSubject());
			}
		}
		pinnedCount = 0;
		pinTypeOneCount = 0;
		Clip clip = null;
		if (cardLink != null) {
			// A next marker of "-1" means no further page; this decides the rounding of the first
			// and last cards.
			boolean hasNext = !StringUtils.nullSafeEquals(cardLink.getNext(), String.valueOf(-1));
			List<MixFeedItemBvo> items = new ArrayList<>();
			List<MixFeedItemBvo> proclamations = new ArrayList<>();
			for (int i = 0; i < cardLink.atomSize(); i++) {
				if (cardLink.getAtom(i).getClip() != null && clip == null) {
					clip = cardLink.getAtom(i).getClip();
				}

				// Unlike bindCardLink, pins are counted across the whole link, not only the
				// leading run.
				if (cardLink.getAtom(i) != null && cardLink.getAtom(i).isPin()) {
					pinnedCount++;
					if (cardLink.getAtom(i).getPinType() == 1) {
						pinTypeOneCount++;
						proclamations.add(cardLink.getAtom(i).getMixFeedItemBvo());
					} else {
						if (cardLink.getAtom(i).getMixFeedItemBvo() != null) {
							items.add(cardLink.getAtom(i).getMixFeedItemBvo());
						}
					}
				} else {
					if (cardLink.getAtom(i).getMixFeedItemBvo() != null) {
						items.add(cardLink.getAtom(i).getMixFeedItemBvo());
					}
				}
			}
			//将顶部通知，封装成一个通知item
			if (proclamations.size() > 0) {
				MixFeedItemBvo item = new MixFeedItemBvo();
				item.setType("proclamation");
				item.setProclamation(proclamations);
				item.setFromClipId(meta.getClipId());
				item.setChannel(tagName);
				// The merged proclamation item goes to index 0, ahead of every other item.
				items.add(0, item);
			}

			cardLink.reset();

			List<CardMeta> feeds = new ArrayList<>();
			boolean hasTop = false;
			// The first non-proclamation item gets top rounding 1, or 2 when it is also the last
			// item and there is no next page. Later items get 0, except that with no next page the
			// last item is marked for bottom rounding. Example: proclamation, one pin and three
			// posts with next "-1": the pin gets 1 and the third post gets bottom rounding.
			for (int i = 0; i < items.size(); i++) {
				MixFeedItemBvo item = items.get(i);
				if (!hasTop && !"proclamation".equals(item.getType())) {
					hasTop = true;
					if (!hasNext && i == items.size() - 1) {
						item.setCardViewTopRound(2);
					} else {
						item.setCardViewTopRound(1);
					}
				} else {
					if (!hasNext && items.size() > 1) {
						items.get(items.size() - 1).setCardViewBottomRound(true);
					} else if (!hasNext && items.size() == 1) {
						items.get(0).setCardViewTopRound(2);
					} else {
						item.setCardViewTopRound(0);
					}
				}
				item.setUxCardRootViewAddPaddingTop(true);
				// Each item becomes a CardMeta of one atom holding the item and the shared clip.
				CardMeta cardMeta = new CardMeta(1);
				cardMeta.add(new CardMetaAtom(item, clip));
				feeds.add(cardMeta);
			}

			cardLink.append(feeds);
		}
		cardData.setCardLink(cardLink);
		return this;
	}

	/**
	 * Clears all data by binding null, then refreshes the rows and widgets.
	 */
	public void refresh() {
		bindCardLink(null);
		notifyDataSetChanged();
	}

	/**
	 * Besides refreshing the list, rebinds the banner (clearing viewedKeys), rebinds and reports
	 * the hot tags or tag filter, and recounts the leading pins. Widgets are rebound only once
	 * they exist.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (headLineController != null) {
			CardLink cardLink = cardData.getCardLink();
			viewedKeys.clear();
			getHeadLineController().setHeadLines(cardLink != null ? cardLink.getHeadLines() : null);
			getHeadLineController().notifyAdapterChanged();
		}
		if(uxAbtest){
			if (hotTagController != null) {
				CardLink cardLink = cardData.getCardLink();
				if (cardLink != null) {
					getHotTagView().bindMeta(cardLink.getTagInfos(), cardLink.isCacheData());
					reportTagCommits(cardLink.getTagInfos());
				} else {
					getHotTagView().bindMeta(null, false);
				}
			}
		}else{
			if (tagFilterController != null) {
				CardLink cardLink = cardData.getCardLink();

				if (cardLink != null) {
					getTagFilterController().bindData(cardLink.getTagInfos());
					reportTagCommits(cardLink.getTagInfos());
				} else {
					getTagFilterController().bindData(null);
				}
			}
		}
		// pinnedCount and pinTypeOneCount are both recounted here.
		pinnedCount = 0;
		pinTypeOneCount = 0;
		int size = cardData.getAtomCount();
		for (int i = 0; i < size; i++) {
			CardMetaAtom atom = cardData.getAtomAt(i);
			if (atom != null && atom.isPin()) {
				pinnedCount++;
				if (atom.getPinType() == 1) {
					pinTypeOneCount++;
				}
			} else {
				break;
			}
		}
		// The counts must be current before super notifies ListView, because getCount and
		// getItemViewType read them.
		super.notifyDataSetChanged();
	}

	/**
	 * Binding contract for row holders; EmptyItemHolder is its only implementation here.
	 */
	public interface AtomBinder {
		public void bind(CardMetaAtom atom);
	}

	/**
	 * Holder for grey spacer and separator rows; it has nothing to bind.
	 */
	public class EmptyItemHolder implements AtomBinder {

		public EmptyItemHolder(View view) {

		}

		@Override
		public void bind(CardMetaAtom atom) {

		}

	}


	/**
	 * Holder for the pin row layout; it extends the article feed view and keeps the pin child
	 * views that getView toggles.
	 */
	public class PinItemHolder extends ArticleFeedView {
		public TextView titleView;
		public final View pinLayout1, pinLayout, imagePin1, divider;
		public final TextView shareText;

		public PinItemHolder(View view, Context context) {
			super((ViewGroup) view, context);
			titleView = (TextView) view.findViewById(R.id.text_title_pin);
			pinLayout1 = view.findViewById(R.id.layout_pin1);
			pinLayout = view.findViewById(R.id.layout_pin);
			imagePin1 = view.findViewById(R.id.image_pin1);
			shareText = (TextView) view.findViewById(R.id.text_share1);
			divider = view.findViewById(R.id.v_line);
		}
	}

	/**
	 * Asks for confirmation, then deletes the item on the server. On code 0 the atom is removed
	 * from the link, the stored clip is dropped and the list refreshes. Otherwise the server
	 * message, or the exception message when there is no response, is appended to the failure
	 * toast.
	 */
	public final void showDeleteDialog(String title, final String itemId, final String clipId) {
		DialogHelper.showDeleteDialog(host.getContext(), host.getInflater(),
				host.getContext().getString(R.string.ask_article_delete), title, new DialogHelper.ClickListener() {
					@Override
					public void onClick(View v) {
						new ItemDeleter(host.getModel(), itemId).delete(new ItemDeleter.DeleteCallback() {
							@Override
							public void handle(Exception e, ActionMessage msg) {
								String toast = host.getContext().getString(R.string.card_link_delete_fail);

								if (msg != null) {
									if (msg.getCode() == 0) {
										toast = host.getContext().getString(R.string.card_link_delete_success);
										if (getCardLink() != null) {
											getCardLink().removeAtom(itemId);
										}
										try {
											// A storage error still counts as a successful delete;
											// only its message is added to the toast.
											host.getModel().getClipManager().removeStoredClip(null, clipId, null, null, null);
										} catch (IOException e1) {
											toast += ":" + e1.getMessage();
										}
										notifyDataSetChanged();
									} else {
										if (msg.getMessage() != null) {
											toast += ":" + msg.getMessage();
										}
									}
								} else {
									if (e != null) {
										toast += ":" + e.getMessage();
									}
								}
								ToastUtils2.showCenteredText(host.getContext(), toast);
							}
						});
					}
				});
	}

	/**
	 * Sends a popup event with popup name, option and pos, pos_x, pos_y; callers pass -1 where an
	 * axis does not apply.
	 */
	public void reportPopup(String action, String details, String option, int p, int x, int y) {
		try {
			JSONObject contextJo = new JSONObject();
			contextJo.putOpt("from_id", meta.getClipId());
			contextJo.putOpt("page", "CHANNEL_PAGE");

			JSONObject entitiesJo = new JSONObject();

			JSONObject poupInfoJo = new JSONObject();
			poupInfoJo.putOpt("popup_name", details);
			poupInfoJo.putOpt("popup_option", option);
			entitiesJo.putOpt("popup_info", poupInfoJo);

			//上报 序号
			JSONObject contentJo = new JSONObject();
			contentJo.putOpt("pos", p);
			contentJo.putOpt("pos_x", x);
			contentJo.putOpt("pos_y", y);

			entitiesJo.putOpt("position", contentJo);
			EventReporter.reportWithEntities(action, contextJo, entitiesJo);
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "btnOnReport ReportUtils.report error ", e);
		}
	}

	/**
	 * Passes an empty id, so reportWidget leaves widget_id out.
	 */
	public void reportWidgetClick(String action, String details,
								  String widgetType, int p, int x, int y) {
		reportWidget(action, "", details, widgetType, p, x, y);
	}

	public void reportWidget(String action, String id, String details,
							 String widgetType, int p, int x, int y) {
		try {
			JSONObject contextJo = new JSONObject();
			contextJo.putOpt("from_id", meta.getClipId());
			contextJo.putOpt("page", "CHANNEL_PAGE");
			JSONObject entitiesJo = new JSONObject();
			JSONObject infoJo = new JSONObject();
			if (StringUtils.hasText(id)) {
				infoJo.putOpt("widget_id", id);
			}
			infoJo.putOpt("widget_type", widgetType);
			infoJo.putOpt("widget_name", details);
			entitiesJo.putOpt("OnlineWidgetInfo", infoJo);
			//上报 序号
			JSONObject contentJo = new JSONObject();
			contentJo.putOpt("pos", p);
			contentJo.putOpt("pos_x", x);
			contentJo.putOpt("pos_y", y);
			entitiesJo.putOpt("position", contentJo);
			EventReporter.reportWithEntities(action, contextJo, entitiesJo);
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "btnOnReport ReportUtils.report error ", e);
		}
	}

	/**
	 * Builds a widget view record without sending it, in the same envelope shape as
	 * buildItemViewReport; getClipTagView collects these and logs them together.
	 */
	public JSONObject buildWidgetViewJson(Context context, String details, String widgetType,
										  int p, int x, int y) {
		JSONObject entityJo = new JSONObject();
		try {
			JSONObject contextJo = new JSONObject();
			contextJo.putOpt("from_id", meta.getClipId());
			contextJo.putOpt("page", "CHANNEL_PAGE");
			JSONObject entitiesJo = new JSONObject();
			JSONObject infoJo = new JSONObject();
			infoJo.putOpt("widget_type", widgetType);
			infoJo.putOpt("widget_name", details);
			entitiesJo.putOpt("OnlineWidgetInfo", infoJo);

			//上报 序号
			JSONObject idJo = new JSONObject();
			idJo.putOpt("pos", p);
			idJo.putOpt("pos_x", x);
			idJo.putOpt("pos_y", y);
			entitiesJo.putOpt("position", idJo);

			JSONObject eiJo = new JSONObject();
			eiJo.putOpt("action", "VIEW_WIDGET");
			eiJo.putOpt("context", contextJo);
			eiJo.putOpt("entities", entitiesJo);

			entityJo.putOpt("ct", String.valueOf(System.currentTimeMillis()));
			entityJo.putOpt("net", String.valueOf(NetworkUtils.getNetworkType(context)));
			entityJo.putOpt("rs", "ori");
			entityJo.putOpt("eid", "10024");
			entityJo.putOpt("et", "0");
			entityJo.putOpt("ei", eiJo);
		} catch (Exception e) {
			AppLogger.logWarning("ForumListViewAdapter", "btnOnReport ReportUtils.report error ", e);
		}

		return entityJo;
	}


	public List<ReportedData> getPendingData() {
		return pendingData;
	}

	/**
	 * Creates the banner once a card link is bound and caches it; returns null while no link is
	 * bound.
	 */
	public final HeadLineBanner getHeadLineController() {
		CardLink cardLink = cardData.getCardLink();
		if (headLineController == null && cardLink != null) {
			Context ctx = host.context;
			int paddingH = DensityUtils.dp2px(ctx, 12);
			int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;
			int widthPixels = screenWidth - 2 * paddingH;
			float ratio = 0.312F;
			// Width is the screen width minus 12dp on each side and height is width times 0.312;
			// the uxAbtest mode uses 16dp and 0.35. Example on a 1080px screen where 12dp is 36px:
			// width 1008, height (int) 314.496 = 314.
			int height = (int) (widthPixels * ratio);
			if(uxAbtest){
				paddingH = DensityUtils.dp2px(ctx,  16);
				widthPixels = screenWidth - 2 * paddingH;
				ratio = 0.35F;
				height = (int) (widthPixels * ratio);
			}
			headLineController = new HeadLineBanner(host.getContext(), widthPixels, ratio, 4000, headLineCallback, true);
			headLineController.setBannerHeight(height);
			headLineController.setOnHeadLineSelectListener(new HeadLineBanner.OnHeadLineSelectListener() {

				@Override
				public void onHeadLineSelected(int position, HeadLine item) {

					try {
						String linkKey = "";
						if (item != null && item.getAtom() != null && item.getAtom().getMixFeedItemBvo() != null) {
							linkKey = item.getAtom().getMixFeedItemBvo().getLinkType() + "_"
									+ item.getAtom().getMixFeedItemBvo().getLinkId();
						}
						// Each banner page is reported once per position and link;
						// notifyDataSetChanged clears the key list when it rebinds the banner.
						String reportKey = "VIEW_WIDGET_BUTTON_" + position + "_" + linkKey;

						if (viewedKeys.contains(reportKey)) {
							return;
						}
						viewedKeys.add(reportKey);
						// Position is sent one-based, and the link key is sent as the widget name.
						reportWidget("VIEW_WIDGET", "wannengka", linkKey, "BUTTON", position + 1, -1, -1);
					} catch (Exception e) {
						AppLogger.logWarning("ForumListViewAdapter", "onPageSelected error ", e);
					}
				}
			});
			// Earlier view keys are cleared and the first headlines are bound together with the
			// link's cache flag.
			if (cardLink != null) {
				viewedKeys.clear();
				headLineController.setHeadLines(cardLink.getHeadLines(), cardLink.isCacheData());
			}
		}

		return headLineController;
	}


}
