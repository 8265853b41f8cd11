/*
 * Runs the mutual-help home screen for one clip: a pull-to-refresh feed list with a header of
 * headline banners, three tabs of helper users and a search bar, plus a title button whose action
 * depends on whether the user is a warm user. setup2 reads the clip from its extra and builds the
 * list and header, shows cached data, then calls loadData, which fetches helper users and the card
 * feed, binds both and writes them back to CacheManager2. Each resume scrolls to the top and
 * starts a refresh, and that refresh runs loadData again. Scrolling or page tracking starts a
 * Timer that uploads the feed adapter's reported items in batches; pausing uploads the time spent
 * on the page.
 */
package app.mutual.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardLinkChche;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;
import com.dormevio.zhiyue.android.view.activity.admin.PublishActivityFactory;
import com.dormevio.zhiyue.android.view.activity.article.mutual.MutualRankingActivity;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualMainUserClazz;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.recycler.ItemClickListener;
import app.adapter.decoration.LineDividerDecoration;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import app.event.ClipEvent;
import app.event.LoginEvent;
import app.event.LoginStateEvent;
import com.dormevio.zhiyue.android.event.WarmUserEvent;

import app.applet.PageUrlBuilder;
import app.badge.AnimationHelper;
import app.badge.BadgeUpdater;
import app.article.creator.SubscribePopupController;
import app.comment.LinkJumper;
import app.config.AppContext;
import app.event.BaseEvent;
import app.event.EventManagerHolder;
import org.greenrobot.eventbus.Subscribe;
import app.filter.ImageLoader2;
import app.mutual.adapter.MutualMainAdapter;
import app.router.zap.AppletCommand;
import app.task.CardLinkFetcher;
import app.task.UserActionLogger;
import app.tracking.EventReporter;
import app.ui.gifrefresh.GifRefreshHeader;
import app.ui.widget.AutoScrollBanner;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.ArticleBodyCache;
import app.util.ArticleJumper;
import app.util.AppLogger;
import app.util.CacheManager2;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the refresh delegate for the BGARefreshLayout and as the feed's item click listener; its
 * state is set up in setup2 and released in initContent.
 */
@NBSInstrumented
public class MutualActivityController extends SubscribePopupController implements BGARefreshLayout.BGARefreshLayoutDelegate, ItemClickListener {

	private static final String TAG = "MutualActivityController";

	/**
	 * Built by initFromClipMeta; loadMoreFeed reads its fields and both feed fetches pass it as
	 * their last argument.
	 */
	private MainMeta mainMeta;
	private ClipMeta clipMeta;

	private ZhiyueModel zhiyueModel;

	private CacheManager2 cacheManager;

	private String clipId;

	/**
	 * Set from the clip in initFromClipMeta; the value 11 marks a special column.
	 */
	private int columnType = 0;
	private int templateType = 0;
	private boolean isSpecialColumn;
	/**
	 * Defaults to "new" when the clip has no sort; it is sent with every feed fetch and is part of
	 * the card cache key.
	 */
	private String sortType;

	/**
	 * Taken from the last bound CardLink; onBGARefreshLayoutBeginLoadingMore checks it before
	 * paging.
	 */
	private boolean hasMore;
	private float density;

	private BGARefreshLayout refreshLayout;
	private RecyclerView recyclerView;

	private View headerView;

	private AutoScrollBanner headLineBanner;

	/**
	 * Fixed to CLIP_FEED and used both in fetch requests and in the card cache key.
	 */
	private IReLoadableMainActivity.DataType dataType = IReLoadableMainActivity.DataType.CLIP_FEED;

	private String clipName = "";
	/**
	 * Serves both the first-page refresh in loadData and the paging in loadMoreFeed.
	 */
	private CardLinkFetcher cardLinkLoader;
	
	//the first clip tag
	private String firstTag;
	//whether the tab action bar is customized.
	private boolean isTitleBarStyle;

	private User user;

	private TextView helpButton;

	private TextView lifeTab;
	private TextView shoppingTab;
	private TextView otherTab;
	private GridViewForEmbed gridView;
	/**
	 * Holds the three tab views in index order 0 to 2, so bindHelpUsers can label tab i with group
	 * i.
	 */
	private TextView[] tabViews = new TextView[3];
	/**
	 * Maps the tab index as a string ("0", "1", "2") to that tab's helper users; the tab listeners
	 * and bindHelpUsers use the same keys.
	 */
	private Map<String, List<VoUserMe>> helpUsersByType = new HashMap<>();
	/**
	 * The tab that is activated now; each tab listener compares the clicked view with it to skip
	 * repeat clicks.
	 */
	private TextView currentTab;

	/**
	 * Both request codes are shifted by columnType in the constructor; onActivityResult matches
	 * results against them.
	 */
	protected int loginRequestCode = 1;
	protected int warmRequestCode = 2;

	/**
	 * Set true once setup2 has built the list, and returned by both isLoaded and hasData.
	 */
	private boolean isLoaded;

	// 当前tab的index(0:生活品质 1:购物 2:其他)
	private int currentTabIndex = 0;

	/**
	 * Backs the helper-user grid in the header; tab clicks and bindHelpUsers replace its list.
	 */
	public class MutualUserAdapter extends BaseAdapter{

		private ArrayList<VoUserMe> data = null;

		/**
		 * Stores the list it is given rather than a copy, so when bindHelpUsers clears and refills
		 * a list already in helpUsersByType, the change shows at the next notify.
		 */
		public void setData(ArrayList<VoUserMe> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows nothing before the first bind.
			return data == null ? 0 : data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final VoUserMe user = data.get(position);
			// Inflates a new row on each call and ignores convertView, so no text or visibility
			// carries over from an earlier user.
			convertView = View.inflate(activity, R.layout.item_mutual_hot_main, null);

			RoundImageView icon = (RoundImageView) convertView.findViewById(R.id.iv_igtl_portrait);
			TextView title = (TextView) convertView.findViewById(R.id.tv_igtl_title);
			TextView desc = (TextView) convertView.findViewById(R.id.tv_igtl_desc);
			VImageView vIconView = (VImageView) convertView.findViewById(R.id.iv_imhm_vip_v);
			HgImageView hgIcon = (HgImageView) convertView.findViewById(R.id.iv_igtl_hg);
			View hgIconWhiteBG = convertView.findViewById(R.id.white_for_hg);

			ImageLoader2.getInstance()
					.displayImageDefault(user.getAvatar(),
							icon);
			title.getPaint().setFakeBoldText(false);
			title.setText(user.getName());
			// The description is only set when helpCnt is non-zero; otherwise the layout's own
			// text stays.
			if(user.getHelpUser() != null){
				int count = user.getHelpUser().getHelpCnt();
				if (count != 0) {
					desc.setText("帮助过" + count + "人");
				}
			}
			vIconView.setData(user.getvIcon(), user.getvLink());

			// The white backing behind the badge stays INVISIBLE, keeping its space, when the user
			// has no badge icon.
			hgIconWhiteBG.setVisibility(TextUtils.isEmpty(user.getHgIcon()) ? View.INVISIBLE : View.VISIBLE);
			hgIcon.setImage(user.getHgIcon());

			// Opens this user's home page, passing clipId as the page's source clip.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserProfileParams params = new UserProfileParams(user.getUserId(), clipId);
					PersonalHomeIntents.openUserHomeSimple(activity, user.getUserId(), false, params);
				}
			});

			return convertView;
		}
	}

	/**
	 * One adapter instance for the controller's lifetime; initTabs attaches it to the grid.
	 */
	private MutualUserAdapter userAdapter = new MutualUserAdapter();

	/**
	 * Non-null while a reporting cycle has been started; the scroll listener and trackPageView
	 * only start a new cycle when it is null, and ReportUploadTask sets it back to null when it
	 * stops.
	 */
	private Handler handler2;

	private Timer timer;
	// 无数据可上报的次数，达到2次后停止timer
	private int scrollCount = -1;
	/**
	 * The task scheduled on timer by delayedTask.
	 */
	private ReportUploadTask reportTask;
	/**
	 * Created lazily on the timer thread the first time there is something to upload.
	 */
	private Gson gson;
	/**
	 * 批量上报
	 */
	@NBSInstrumented
	public class ReportUploadTask extends TimerTask {

		/**
		 * Runs on the Timer's background thread every 8 seconds, starting at once. Each tick with
		 * reported items uploads them as one JSON batch. Each tick without items counts toward
		 * stopping.
		 */
		@Override
		public void run() {

			try {
				// scrollCount is set to 0 when a cycle starts. With nothing to send, ticks move it
				// 0→1→2, and the tick that then sees 2 cancels the timer, so a quiet cycle ends on
				// its third empty tick.
				if (scrollCount < 2) {
					if (feedAdapter.getReportedList() != null && feedAdapter.getReportedList().size() > 0) {
						if (gson == null) {
							gson = new Gson();
						}
						// Takes a snapshot so the upload does not depend on a list that may grow
						// during it; only the items in the snapshot are removed afterwards.
						final List<ReportedData> reportedList = new ArrayList<>(feedAdapter.getReportedList());
						String json = NBSGsonInstrumentation.toJson(gson, reportedList);
						UserActionLogger userActionLogger = new UserActionLogger();
						// The sent items are removed only after commitNewLog returns. If serialising or
						// committing throws, the catch below keeps the items for the next tick.
						userActionLogger.commitNewLog(json);
						AppLogger.logVerbose(TAG, "成功上报");
						// The removal is posted to the main looper, so the adapter's list is
						// changed on the main thread and not on the timer thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								feedAdapter.getReportedList().removeAll(reportedList);
							}
						});
						AppLogger.logVerbose(TAG, "上报集合清空");
					} else {
						// Only empty ticks are counted; a tick that sends data leaves the count
						// unchanged.
						scrollCount++;
					}
				} else {
					// Stopping cancels the timer, drops the task and clears handler2, so the next
					// scroll-state change or trackPageView can start a new cycle.
					if (timer != null)
						timer.cancel();//本轮上报结束之后 关闭
					if (reportTask != null) {
						reportTask = null;
					}
					handler2.removeCallbacksAndMessages(null);
					handler2 = null;

				}
			} catch (Exception e) {
				AppLogger.logError(TAG, "MyTimerTask run error ", e);
			}

		}
	}

	/**
	 * Owns the feed data and the reported-item list that ReportUploadTask uploads; it is built in
	 * setup2.
	 */
	private MutualMainAdapter feedAdapter;

	/**
	 * Set in trackPageView; uploadDuration subtracts it from the current time.
	 */
	private long enterTime = 0;

	/**
	 * Adds columnType to both request codes; for example, columnType 3 gives loginRequestCode 4
	 * and warmRequestCode 5.
	 */
	public MutualActivityController(Activity context, View view, int columnType) {
		super(context, view);
		loginRequestCode += columnType;
		warmRequestCode += columnType;
		//title bar style for the mutual main activity (for compatible)!
		isTitleBarStyle = columnType == 0;
	}


    /**
     * Builds the whole screen in a fixed order: register for events, read the clip, set up the
     * model and views, attach the adapter, then show the cache and start the network load. It
     * returns isLoaded, which is true by the end.
     */
    @Override
	public boolean setup2(Bundle savedInstanceState, Object extra) {
		super.setup2(savedInstanceState, extra);

		// Two event systems are registered here, and initContent unregisters both.
		EventManagerHolder.getManager().register(this);
		cacheManager = CacheManager2.getInstance(ZhiyueApplication.getInstance()
				.getApplicationContext());

		EventBus.getDefault().register(this);
		if(extra != null) {
			clipMeta = (ClipMeta) extra;
		}

		// Must run before anything that reads clipId, sortType, templateType or mainMeta, because
		// those fields are only set here.
		initFromClipMeta();

		zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		zhiyueModel.setRequestNum(0);
		// The subscribe check only runs when the clip has an id.
		if (clipMeta != null && StringUtils.hasText(clipId)) {
			clipName = clipMeta.getName();
			checkSubscribeStatus(clipId, clipMeta.getName());
		}

		cardLinkLoader = new CardLinkFetcher(zhiyueModel);

		zhiyueModel.getAppCountsManager();

		// The controller is the layout's delegate, so pull-to-refresh and load-more call back into
		// the methods below.
		refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bgarl_amm);
		refreshLayout.setRefreshViewHolder(new GifRefreshHeader(activity, true));
		refreshLayout.setDelegate(this);
		density = activity.getResources().getDisplayMetrics().density;
		helpButton = (TextView) view.findViewById(R.id.tv_hnw_title_right);

		TextView mTvTitleCenter = (TextView) view.findViewById(R.id.tv_amw_title);// 标题

		// update title style for the activity, if not titleBarStyle, the original title bar is invisible.
		if (!isTitleBarStyle) {
			mTvTitleCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_title_23));
			FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			titleParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
			titleParams.gravity = Gravity.CENTER_VERTICAL;
			mTvTitleCenter.setLayoutParams(titleParams);
		}
		// show/hide the shadow bar in bottom
		view.findViewById(R.id.divider_line).setVisibility(isTitleBarStyle ? View.VISIBLE : View.GONE);

		//set dynamic title
		mTvTitleCenter.setText(clipMeta.getName());

		// The reply badge and the pin animation only appear for users whose warm flag equals "1";
		// for other users only the title button is updated.
		user = zhiyueModel.getUser();
		if (user != null) {
			boolean warmUser = StringUtils.nullSafeEquals(user.getIsWarmUser(), "1");
            // 更新回答个数
            if (warmUser) {
                Button replyCntBtn = (Button) findView(R.id.bt_amm_cue_number);
                BadgeUpdater.updateButtonBadge(activity, replyCntBtn, 40, clipId, 0);
                // 更新未读回答数目动画图标
                if (zhiyueModel.getAppCountsManager().isCtimeClipModified("helpWaitReply")) {
                    // 显示图钉动画
                    AnimationHelper.showPinAnimation(activity, 0, 1, 40, clipId, false);
                }
            }
			// 更新我要回答按钮状态
			updateHelpButton(warmUser);
		}

		recyclerView = (RecyclerView) view.findViewById(R.id.rv_amm);

		// onScrolled shows the bottom divider only while the list is scrolled down from the top;
		// scroll-state changes start the reporting cycle.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// set the divider visibility when reach the top of the activity.
				if (!isTitleBarStyle) {
					if (!recyclerView.canScrollVertically(-1)) {
						view.findViewById(R.id.divider_line).setVisibility(View.GONE);
					} else {
						view.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				try {
					// Starts the reporting cycle at once, with no delay, unless one is already
					// running.
					if (handler2 == null) {
						handler2 = new Handler();
						handler2.post(delayedTask);
						scrollCount = 0;
					}
				} catch (Exception e) {
					AppLogger.logVerbose(TAG, "MutualActivityController recyclerView onScrollStateChanged " + e);
				}
			}

		});

		// The header must be added before the list takes getHeaderAdapter; because of the header,
		// list positions are offset by one, as onItemClick shows.
		feedAdapter = new MutualMainAdapter(getActivity(), recyclerView, clipId);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new LineDividerDecoration(activity, R.drawable.shape_line_main));
		// 添加头部
		feedAdapter.addHeaderView(createHeaderView());
		feedAdapter.setOnItemClickListener(this);
		recyclerView.setAdapter(feedAdapter.getHeaderAdapter());
		isLoaded = true;

		// Logs the click, opens the publish screen with a new draft stamped with the current time
		// and warmRequestCode, and replaces the sticky ClipEvent. Any exception in this path is
		// caught and ignored.
		view.findViewById(R.id.iv_amm_ask_for_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String channelId = "20001";
					new UserClickCommiter(
							ZhiyueApplication.getInstance()).commit("helpbt", "1", channelId, clipId, null);
					PublishActivityFactory.startPublish(getActivity(),new TougaoDraft(
									System.currentTimeMillis(),
									"",0,"", channelId, null),
							clipId, warmRequestCode);

					// replace the sticky clip event
					EventBus.getDefault().removeStickyEvent(ClipEvent.class);
					// A subscriber that registers after this post receives this clip's event and
					// not an older sticky one.
					EventBus.getDefault().postSticky(new ClipEvent(1, 5, -1, clipId, ""));

				} catch (Exception e) {
				}
			}
		});

		// The cache is shown first so the screen has content at once; loadData then replaces it
		// when its responses arrive.
		loadCache();
		loadData();
		return isLoaded;
	}

	/**
	 * Undoes setup2: releases the banner and unregisters from both event systems.
	 */
	@Override
	public void initContent() {
		if (headLineBanner != null) {
			headLineBanner.release();
		}
		EventBus.getDefault().unregister(this);
		EventManagerHolder.getManager().unregister(this);
	}

	/**
	 * Fills a MainMeta from the clip's values; showHots is always set to false.
	 */
	private MainMeta buildMainMeta(int type, String columnName, IReLoadableMainActivity.DataType dataType, String clipId, int clipSub, boolean lbs, boolean isSpecialColumn,
								   boolean hasHots, List<ClipMeta.Tag> tags, String params) {
		MainMeta mainMeta = new MainMeta();
		mainMeta.setTitle(columnName);
		mainMeta.setDataType(dataType);
		mainMeta.setShowType(type);
		mainMeta.setClipId(clipId);
		mainMeta.setSub(clipSub);
		mainMeta.setLbs(lbs);

		mainMeta.setShowHots(false);
		mainMeta.setSpecialColumn(isSpecialColumn);

		mainMeta.setTags(tags);
		mainMeta.setExtraParam(params);
		return mainMeta;
	}

	/**
	 * Rebuilds a CardLink from the cached CardLinkChche and returns null when nothing is cached or
	 * reading fails. It mirrors putCardLinkCache, which stores the atoms as a flat list.
	 */
	public synchronized CardLink getCardLinkCache() {
		try {
			AppLogger.logVerbose(TAG, "getCardLinkCache");
			CardLinkChche cardLinkChche = (CardLinkChche) cacheManager.getObject(buildCardLinkCacheKey());
			if (cardLinkChche != null && cardLinkChche.getList() != null) {
				AppLogger.logVerbose(TAG, "getCardLinkCache  cardLinkChche not null ");
				CardLink cardLink = new CardLink(cardLinkChche.getId());
				ArrayList<CardMeta> cardMetas = new ArrayList<>(
						cardLinkChche.getList().size());
				// Each cached atom becomes its own one-atom CardMeta, and null atoms are skipped,
				// so three stored atoms give three CardMetas.
				for (CardMetaAtom atom : cardLinkChche.getList()) {
					if (atom != null) {
						CardMeta objectCardMeta = new CardMeta(1);
						objectCardMeta.add(atom);
						cardMetas.add(objectCardMeta);
					}
				}
				cardLink.addBeforeHead(cardMetas);
				cardLink.setNext(cardLinkChche.getNext());
				cardLink.setSort(cardLinkChche.getSort());
				cardLink.setHeadLines(cardLinkChche.getHeadLines());
				cardLink.setCacheArticle(cardLinkChche.getCacheArticle());
				cardLink.setSubject(cardLinkChche.getSubject());
				cardLink.setTagInfos(cardLinkChche.getTagInfos());
				return cardLink;
			}else{
				AppLogger.logVerbose(TAG, "ForumEvent getCardLinkCache  cardLinkChche is null ");
			}
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "getCardLinkCache error ", e);
		}
		return null;
	}

	/**
	 * Pauses banner scrolling and uploads the time spent since trackPageView set enterTime.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (headLineBanner != null) {
			headLineBanner.pause();
		}
		uploadDuration();
	}

	/**
	 * The key joins TAG, version, channel, clipId, templateType, dataType, firstTag and sortType,
	 * so a change in any of them reads a different entry. For example, clipId "12", templateType
	 * 0, a null firstTag and sort "new" end the key with "_12_0_" + dataType + "_null_new".
	 */
	private String buildCardLinkCacheKey() {
		AppContext context = ZhiyueApplication.getInstance()
				.getAppContext();
		// A missing app context gives empty version and channel parts, not an exception.
		String version = context == null ? "" : context.getCuttVersion();
		String channelName = context == null ? "" : context.getChannelName();
		StringBuilder result = new StringBuilder();
		result.append(TAG);
		result.append("_CardLink_CacheKey_");
		result.append(version);
		result.append("_");
		result.append(channelName);
		result.append("_");
		result.append(clipId);
		result.append("_");
		result.append(templateType);
		result.append("_");
		result.append(dataType);
		result.append("_");
		result.append(firstTag);
		result.append("_");
		result.append(sortType);
		return result.toString();
	}

	/**
	 * Each resume scrolls to the top and starts a refresh, and the layout then calls
	 * onBGARefreshLayoutBeginRefreshing, which reloads through loadData.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(refreshLayout == null) return;
		if (recyclerView != null) {
			recyclerView.scrollToPosition(0);
			refreshLayout.beginRefreshing();
		}
	}

	/**
	 * Inflates the header and wires the ranking link and the search bar; initTabs must run here
	 * because it looks up its views in headerView.
	 */
	private View createHeaderView() {
		headerView = View.inflate(activity, R.layout.mutual_header, null);
		View review = headerView.findViewById(R.id.tv_mh_more);
		review.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MutualRankingActivity.launch(activity, clipId);
			}
		});
		View searchArea = headerView.findViewById(R.id.ll_amm_search);
		searchArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					JSONObject eventContext = new JSONObject();
					eventContext.putOpt("page", "SEARCH_PAGE");
					eventContext.putOpt("from_id", clipId);
					JSONObject entities = new JSONObject();
					JSONObject widgetInfo = new JSONObject();
					widgetInfo.putOpt("widget_type", "BAR");
					widgetInfo.putOpt("widget_name", "tv_dml_search_in");
					entities.putOpt("widget_info", widgetInfo);
					EventReporter.reportWithEntities("CLICK_WIDGET", eventContext, entities);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				NewSearchActivity.start(activity, clipId, clipMeta.getName());
			}
		});
		// Sets up the tabs and the helper-user grid that bindHelpUsers fills later.
		initTabs();
		return headerView;
	}

	/**
	 * Resumes the banner, starts timing the visit, and starts a reporting cycle two seconds later
	 * if none is running.
	 */
	@Override
	public void trackPageView(Object fragment, boolean isResume) {
		if (headLineBanner != null) {
			headLineBanner.resume();
		}
		enterTime = System.currentTimeMillis();

		if (handler2 == null) {
			handler2 = new Handler();
			handler2.postDelayed(delayedTask, 1000 * 2);
			scrollCount = 0;
		}
	}

	/**
	 * Creates a new Timer and task each time it runs; it starts right away and repeats every 8000
	 * ms.
	 */
	Runnable delayedTask = new Runnable() {//每8秒上报一次
		@Override
		public void run() {
			try {
				reportTask = new ReportUploadTask();
				timer = new Timer();
				timer.schedule(reportTask, 0, 8 * 1000);
			} catch (Exception e) {
				AppLogger.logError(TAG, "Runnable task error ", e);
			}

		}
	};
	/**
	 * Returns the cached helper-user groups, or null when the cache is empty or fails; entries of
	 * any other type are dropped.
	 */
	public synchronized List<MutualMainUserClazz> getHelpUserCache() {
		try {
			AppLogger.logVerbose(TAG, "getHelpUser");
			List<Object> userMeArrayList = cacheManager.getObjectList(buildHelpUserCacheKey());
			if (userMeArrayList == null || userMeArrayList.size() <= 0) {
				return null;
			} else {

				List<MutualMainUserClazz> result = new ArrayList<MutualMainUserClazz>();

				for (Object o : userMeArrayList) {
					if (o instanceof MutualMainUserClazz) {
						result.add((MutualMainUserClazz) o);
					}
				}
				return result;
			}
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "getHelpUser error ", e);
		}
		return null;
	}

	/**
	 * Unlike the card key, this key depends only on clipId, version and channel, so changing the
	 * sort or tag does not change the helper-user cache.
	 */
	private String buildHelpUserCacheKey() {
		AppContext context = ZhiyueApplication.getInstance()
				.getAppContext();
		String version = context == null ? "" : context.getCuttVersion();
		String channelName = context == null ? "" : context.getChannelName();
		StringBuilder result = new StringBuilder();
		result.append(TAG);
		result.append("_HelpUser_CacheKey_");
		result.append(clipId);
		result.append("_");
		result.append(version);
		result.append("_");
		result.append(channelName);
		return result.toString();
	}

	/**
	 * With at least one headline, the first call builds the banner and later calls only swap its
	 * data. An empty or null list hides the banner container.
	 */
	private void updateHeadLines(List<HeadLine> headLines) {
		if (headLines != null && headLines.size() > 0) {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (headLineBanner == null) {
				Context context = recyclerView.getContext();
				// The banner width is the screen width less 16dp on each side, and its height is
				// 0.312 of that. For example, a 1080px screen where 16dp is 48px gives 984 wide by
				// 307 high.
				int padding = DensityUtils.dp2px(context, 16.0F);
				final int width = getResources().getDisplayMetrics().widthPixels
						- padding * 2;
				final int height = (int) (width * 0.312f);
				headLineBanner = new AutoScrollBanner<HeadLine>(
						(LinearLayout) headerView.findViewById(R.id.ll_amm_pic_container),
						getActivity(), headLines, lp) {
					@Override
					public ImageView createItemView(Context context, ViewGroup parent,
													final int position, final List<HeadLine> hot) {
						RoundImageView imageView = new RoundImageView(context);

						// Null headlines still get an image view, but with no click, size or
						// image.
						final HeadLine headLine = hot.get(position);
						if (headLine != null) {
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Feed info wins over the link for statistics, and the link
									// stamp uses a 1-based position; after either, the click jumps
									// to the headline's link.
									if (headLine.getFeedInfo() != null) {
										StatisticalUtil.commitFeedClick(headLine.getFeedInfo().getFeedId(),
												headLine.getFeedInfo().getPosition(), headLine.getType(), headLine.getLinkId(), "1");
									}
									else if(headLine.getLink() != null){
										ViewArticleCommiter.ViewArticleStamp viewArticleCommiter = ViewArticleCommiter.clipStamp(
												clipId, headLine.getLink().getId(), position + 1, ViewArticleCommiter.CatType.UNKNOW);
										StatisticalUtil.commit(viewArticleCommiter);
									}

									LinkJumper.jumpWithEntry(activity, hot.get(position).getLink(), UserActionLogger.ElementType2.BANNER, position);
								}
							});
							imageView.setBorderRadius(4);
							imageView.setType(1);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							parent.addView(imageView, width, height);
							if (!TextUtils.isEmpty(headLine.getShow().getImageId())) {
								ImageLoader2.getInstance().displayImageFixedSize(imageView,
										headLine.getShow().getImageId(), width, height);
							}
						}
						return imageView;
					}
				};

				// The root is 6dp taller than the images, so in the example above it is 307 + 18 =
				// 325px when 6dp is 18px.
				LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height + DensityUtils.dp2px(context, 6.0F));
				headLineBanner.setRootLayoutParams(rootLp);
				// Passes the list to the banner's pager through setRequestEventView.
				headLineBanner.getViewPager().setRequestEventView(recyclerView);
			} else {
				headLineBanner.setData(headLines);
			}
			headerView.findViewById(R.id.ll_amm_pic_container).setVisibility(View.VISIBLE);
		} else {
			headerView.findViewById(R.id.ll_amm_pic_container).setVisibility(View.GONE);
		}
	}
	@Override
	public void onRefresh3() {

	}

	@Override
	public void onCreate(Bundle bundle) {

	}

	/**
	 * Returning false tells the layout there is nothing more to load; true means loadMoreFeed has
	 * started and will end the loading state.
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		if (hasMore) {
			loadMoreFeed();
			return true;
		}
		return false;
	}

	/**
	 * Pull-to-refresh and beginRefreshing both lead here and reload everything.
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		loadData();
	}

	/**
	 * Copies the clip's id, tag, column, template and sort into fields and builds mainMeta from
	 * them. A null clip leaves all of these unset.
	 */
	private void initFromClipMeta() {
		if (clipMeta == null) {
			return;
		}
		firstTag = clipMeta.getFirstTag();
		clipId = clipMeta.getId();
		columnType = clipMeta.getColumnType();
		String type = clipMeta.getTemplate();
		templateType = CardLink.getType(type, app.getAppType());
		// Column type 11 is the only one treated as a special column.
		isSpecialColumn = (columnType == 11);
		sortType = clipMeta.getSort();

		if(StringUtils.isBlank(sortType)){
			sortType = "new";
		}
		mainMeta = buildMainMeta(templateType, clipMeta.getName(), dataType, clipId, clipMeta.getSub(), clipMeta.isLbs(), isSpecialColumn, true, clipMeta.getTags(),null);
		mainMeta.setShowHots(false);
		mainMeta.setFirstTag(firstTag);
		mainMeta.setParams(clipMeta.getParams());
		mainMeta.setSort(sortType);
	}

	/**
	 * Sizes the three tabs equally and wires each one to show its own helper group from
	 * helpUsersByType. The life tab starts active.
	 */
	private void initTabs() {
		lifeTab = (TextView) headerView.findViewById(R.id.tv_mh_life);
		shoppingTab = (TextView) headerView.findViewById(R.id.tv_mh_shopping);
		otherTab = (TextView) headerView.findViewById(R.id.tv_mh_other);
		gridView = (GridViewForEmbed) headerView.findViewById(R.id.grid_mh);

		lifeTab.setActivated(true);
		currentTab = lifeTab;

		// Each tab is floor((screen width − 24dp − 2) / 3) wide; for example, 1080px at density 3
		// gives floor(1006 / 3) = 335px.
		float padding = density * 24.0F;
		int labelWidth = (int) Math
				.floor((getResources().getDisplayMetrics().widthPixels - padding - 2.0F) / 3.0);
		shoppingTab.setLayoutParams(new LinearLayout.LayoutParams(labelWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		shoppingTab.setBackgroundResource(R.drawable.selector_mutual_person_shop_type);
		otherTab.setLayoutParams(new LinearLayout.LayoutParams(labelWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		otherTab.setBackgroundResource(R.drawable.selector_mutual_person_other_type);
		lifeTab.setLayoutParams(new LinearLayout.LayoutParams(labelWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		lifeTab.setBackgroundResource(R.drawable.selector_mutual_person_lift_type);

		lifeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicking the active tab does nothing; otherwise the clicked tab becomes active
				// and the grid shows group "0".
				if (view != currentTab) {
					view.setActivated(true);
					userAdapter.setData(
							helpUsersByType.get(String.valueOf(0)) == null ? null :
									(ArrayList<VoUserMe>) helpUsersByType.get(String.valueOf(0)));
					currentTab.setActivated(false);
					currentTab = lifeTab;
					currentTabIndex = 0;
				}
			}
		});

		shoppingTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view != currentTab) {
					view.setActivated(true);
					userAdapter.setData(
							helpUsersByType.get(String.valueOf(1)) == null ? null :
									(ArrayList<VoUserMe>) helpUsersByType.get(String.valueOf(1)));
					currentTab.setActivated(false);
					currentTab = shoppingTab;
					currentTabIndex = 1;
				}
			}
		});

		otherTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view != currentTab) {
					view.setActivated(true);
					userAdapter.setData(
							helpUsersByType.get(String.valueOf(2)) == null ? null :
									(ArrayList<VoUserMe>) helpUsersByType.get(String.valueOf(2)));
					currentTab.setActivated(false);
					currentTab = otherTab;
					currentTabIndex = 2;
				}
			}
		});


		tabViews[0] = lifeTab;
		tabViews[1] = shoppingTab;
		tabViews[2] = otherTab;

		gridView.setAdapter(userAdapter);

		// currentTab is already lifeTab at this point, so this click fails the listener's view !=
		// currentTab check and changes nothing; the grid's data arrives later from bindHelpUsers.
		if(lifeTab != null){
			lifeTab.performClick();
		}
	}

	/**
	 * Sets the title button's label and action: a warm user opens their waiting-reply list. Anyone
	 * else is sent to log in or to the card page.
	 */
	private void updateHelpButton(boolean isWarmHeartUser) {
		if (isWarmHeartUser) {
			helpButton.setText("回答问题");
			helpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HelpWaitMeReplyActivity.start(getActivity(), clipId);
				}
			});
		} else {
			helpButton.setText("+成为热心人");
			helpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An anonymous user is sent to log in with request code 111, and
					// onActivityResult handles that result.
					if (zhiyueModel.getUser() != null && zhiyueModel.getUser().isAnonymous()) {
						Activity activity =  getActivity();
						VipLoginActivity.startForResult(activity, 111);
					} else {
						try {
							AppletCommand appletCommand = new AppletCommand("SHQAppletService");
							appletCommand.setAction("open");
							// The applet opens the card page URL with "?view=1p" added; a JSON
							// error is only logged.
							JSONObject data2 = new JSONObject().put("url", PageUrlBuilder.getCardPageUrl() + "?view=1p");
							appletCommand.setParams(data2);
							appletCommand.execute();
						}catch (JSONException e){
							AppLogger.logWarning(TAG, "mTvTitleRight OnClick error ", e);
						}
					}
				}
			});
		}
	}

	/**
	 * Binds cached helper users and cached cards before any network result; any failure is logged
	 * and the screen waits for loadData.
	 */
	public void loadCache() {
		AppLogger.logVerbose(TAG, "loadCache 111");
		try {
			List<MutualMainUserClazz> userArrayList = getHelpUserCache();
			if (userArrayList != null) {
				AppLogger.logVerbose(TAG, "loadCache getHelpUser not null");
				bindHelpUsers(userArrayList);
			}
			// Cached cards are bound with headlines, so the banner also comes from the cache.
			CardLink cardLink = getCardLinkCache();
			if (cardLink != null) {
				AppLogger.logVerbose(TAG, "loadCache getCardLinkCache not null");
				bindCardLink(cardLink, true);
			}
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "loadCache error ", e);
		}
	}

	/**
	 * Fetches the next page using mainMeta's values. The result is bound without headlines, and it
	 * is not written to the card cache.
	 */
	private void loadMoreFeed() {
		if (!hasMore) {
			return;
		}
		cardLinkLoader.loadMoreWithFilter(mainMeta.specialColumn,
				mainMeta.showType, mainMeta.dataType, mainMeta.clipId, mainMeta.getFirstTag(),
				sortType, new CardLinkFetcher.FetchCallback() {

					@Override
					public void onCancelled2() {

					}

					@Override
					public void onStart(
							CardLinkFetcher.CardLinkQuery dataLoader) {
					}

					@Override
					public void onResult(CardLink result, int code,
										 ContentProviderTemplateMethod.ExcuteResult codeDesc,
										 Exception exception) {
						// The loading-more state ends whatever the outcome; errors with a message
						// are shown as a toast.
						refreshLayout.endLoadingMore();
						if (exception == null) {
							if (result != null) {
								cacheArticleBodies(result);
								bindCardLink(result, false);
							}
						} else {
							if (StringUtils.hasText(exception.getMessage())) {
								ToastUtils2.showError(activity, exception);
							}
						}
					}
				},
				mainMeta.getUserId(),
				mainMeta);
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	@Override
	public boolean hasData() {
		return isLoaded;
	}

	public String getClipId() {
		return clipId;
	}

	public String getClipName() {
		return clipName;
	}

	public ZhiyueModel getZhiyueModel() {
		return zhiyueModel;
	}

	/**
	 * Starts two requests that run on their own, one for helper users and one for the first feed
	 * page, then updates the title button from the user already held by the model.
	 */
	private void loadData() {

		zhiyueModel.helpUsers(activity,"0", "8", "", clipId,
				new ResponseCallback() {

					@Override
					public void onResponse(HttpResponse response)
							throws IOException {
						super.onResponse(response);
						// Helper users are bound and cached only on a successful response with
						// code 200; other responses leave the screen as it is.
						if (response.isSuccess() && response.getCode() == 200) {
							AnimationHelper.refreshHelpState(activity, clipId);
							AnimationHelper.refreshReplyState(activity, clipId);
							// The data is a list of MutualMainUserClazz, the types that
							// parserResultListOrMap and parserResultBean name below.
							List<MutualMainUserClazz> userArrayList = (List<MutualMainUserClazz>) response.getData();
							bindHelpUsers(userArrayList);
							putHelpUserCache(userArrayList);
						}
					}
					//返回列表或者map
					@Override
					public Class parserResultListOrMap() {
						return List.class;
					}

					//返回解析Bean
					@Override
					public Class parserResultBean() {
						return MutualMainUserClazz.class;
					}

				});

		// Unlike loadMoreFeed, this request is built from the controller's own fields, which
		// initFromClipMeta sets to the same values as mainMeta.
		cardLinkLoader.refreshWithFilter(isSpecialColumn,
				templateType, dataType,
				clipId, firstTag, sortType,
				new CardLinkFetcher.FetchCallback() {

					@Override
					public void onCancelled2() {
					}

					@Override
					public void onStart(
							CardLinkFetcher.CardLinkQuery dataLoader) {
					}

					@Override
					public void onResult(CardLink result, int code,
										 ContentProviderTemplateMethod.ExcuteResult codeDesc,
										 Exception exception) {
						// Ends the refresh spinner first. A result is bound with headlines,
						// cached, and its article bodies are prefetched.
						refreshLayout.endRefreshing();
						if (exception == null) {
							if (result != null) {
								bindCardLink(result, true);
								MutualActivityController.this
										.putCardLinkCache(result);
								cacheArticleBodies(result);
							}
						} else {
							if (StringUtils.hasText(exception.getMessage())) {
								ToastUtils2.showError(activity, exception);
							}
						}
					}
				},
				mainMeta.getUserId(),
				mainMeta);

		// Uses getBooleanIsWarmUser here, while setup2 compares getIsWarmUser with "1".
		user = zhiyueModel.getUser();
		if(user != null){
			updateHelpButton(user.getBooleanIsWarmUser());
		}
	}
	/**
	 * Builds a page-stay event whose duration is the milliseconds since enterTime and commits it
	 * with the clip id; failures are only logged.
	 */
	private void uploadDuration() {
		try {
			AppLogger.logVerbose(TAG, "onShowDuraCommit ");
			EiSourceBean s = new EiSourceBean();
			s.setPage("clipHome");
			s.setFrom("home");
			s.setChannel("");

			EventInfoBean eventInfoBean = new EventInfoBean();
			eventInfoBean.setT("900033");
			eventInfoBean.setS(s);

			EiDataBean d = new EiDataBean();
			//停留时长
			d.setDura(System.currentTimeMillis() - enterTime + "");
			//频道id
			d.setClipId(clipId);

			eventInfoBean.setD(d);

			Gson gson = new Gson();
			UserActionLogger userActionLogger = new UserActionLogger();
			userActionLogger.commitOriginLogWithType("4", "10020", NBSGsonInstrumentation.toJson(gson, eventInfoBean));

		} catch (Exception e) {
			AppLogger.logWarning(TAG, "onShowDuraCommit error ", e);
		}
	}
	/**
	 * Flattens the link's atoms into a CardLinkChche under the current key; getCardLinkCache
	 * rebuilds it the other way. A null link writes nothing.
	 */
	public synchronized void putCardLinkCache(CardLink cardLink) {
		try {
			AppLogger.logVerbose(TAG, "putCardLinkCache");
			if (cardLink == null) {
				return;
			}

			CardLinkChche cardLinkChche = new CardLinkChche();
			List<CardMetaAtom> list = new ArrayList<CardMetaAtom>();
			// Copies every atom from index 0 to atomSize − 1, in order.
			for (int index = 0; index < cardLink.atomSize(); index++) {
				list.add(cardLink.getAtom(index));
			}
			cardLinkChche.setList(list);
			cardLinkChche.setId(cardLink.getId());
			cardLinkChche.setNext(cardLink.getNext());
			cardLinkChche.setSort(cardLink.getSort());
			cardLinkChche.setHeadLines(cardLink.getHeadLines());
			cardLinkChche.setCacheArticle(cardLink.getCacheArticle());
			cardLinkChche.setSubject(cardLink.getSubject());
			cardLinkChche.setTagInfos(cardLink.getTagInfos());
			cacheManager.putObject(
					buildCardLinkCacheKey(), cardLinkChche);
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "putCardLinkCache error ", e);
		}
	}

	/**
	 * A null list is not cached, so the previous entry is kept.
	 */
	public synchronized void putHelpUserCache(List<MutualMainUserClazz> userArrayList) {
		try {
			AppLogger.logVerbose(TAG, "putHelpUser");
			if (userArrayList == null) {
				return;
			}
			cacheManager.putObjectList(
					buildHelpUserCacheKey(), userArrayList);
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "putHelpUser error ", e);
		}
	}

	/**
	 * cache the article body from card link.
	 */
	private void cacheArticleBodies(CardLink cardLink) {
		// Collects a body request for each atom and sends one batch; an empty link or an empty
		// request list sends nothing.
		try {
			if (cardLink == null || cardLink.atomSize() == 0) {
				return;
			}

			List<BodyListRequestParam> reqParamList = new ArrayList<>();
			for (int index = 0; index < cardLink.atomSize(); index++) {
				CardMetaAtom atom = cardLink.getAtom(index);
				MixFeedItemBvo mixFeedItemBvo = atom.getMixFeedItemBvo();
				// addRequest adds to reqParamList what it needs for this feed item.
				ArticleBodyCache.getInstance().addRequest(mixFeedItemBvo, reqParamList);
			}

			if (reqParamList.size() > 0) {
				ArticleBodyCache.getInstance().loadBodies(reqParamList);
			}
		} catch (Exception e) {
			AppLogger.logWarning(TAG, "setArticleBodeyListCach error ", e);
		}
	}

	public void onEventAsync(Object event) {

	}

	public void onEventBackgroundThread(Object event) {

	}


	public void onEvent(Object event) {

	}

	/**
	 * Called for events sent through the EventBus registered in setup2. A warm-user event sets the
	 * button from its flag, a login starts a refresh, and a login-state change resets the button
	 * to its non-warm form.
	 */
	public void onEventMainThread(Object event) {
		if (event == null)
			return;

		if (event instanceof WarmUserEvent) {
			updateHelpButton(((WarmUserEvent) event).warmUser);
		} else if (event instanceof LoginEvent) {
			refreshLayout.beginRefreshing();
		} else if (event instanceof LoginStateEvent) {
			updateHelpButton(false);
		}
	}

	/**
	 * A UserInfoEvent with a non-blank profession or skillDesc switches the button to warm-user
	 * mode; other events and null data are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BaseEvent event) {
		if ("UserInfoEvent".equals(event.getName())) {
			JSONObject data = (JSONObject) event.getData();
			if (data == null) {
				return;
			}
			String desc = data.optString("profession");
			String skill = data.optString("skillDesc");
			if (StringUtils.hasText(desc) || StringUtils.hasText(skill)) {
				updateHelpButton(true);
			}
		}
	}

	/**
	 * Only stores the clip; initFromClipMeta is not run again, so fields taken from the clip keep
	 * their values.
	 */
	public void setClipMeta(ClipMeta clipMeta) {
		this.clipMeta = clipMeta;
	}

	/**
	 * Expects at least three groups, one per tab in order; a shorter list throws before the grid
	 * is updated. A null list changes nothing.
	 */
	private void bindHelpUsers(List<MutualMainUserClazz> userArrayList) {
		if (userArrayList != null) {
			for (int i = 0; i < 3; i++) {
				MutualMainUserClazz mutual = userArrayList.get(i);
				tabViews[i].setText(mutual.getSortName());
				// The first bind stores each group's list, or a new empty one, in the map; later
				// binds clear and refill that same list, so a list the adapter already holds stays
				// current.
				List<VoUserMe> objectVoUserMeArrayList = helpUsersByType.get(String.valueOf(i));
				if(objectVoUserMeArrayList == null){
					List<VoUserMe> data = mutual.getSorts();
					if(data == null){
						data = new ArrayList<>();
					}
					helpUsersByType.put(String.valueOf(i),data);
				}else{
					objectVoUserMeArrayList.clear();
					if (mutual.getSorts() != null) {
						objectVoUserMeArrayList.addAll(mutual.getSorts());
					}
				}
			}
			// The grid shows the group of the active tab, so a refresh does not move the user to
			// another tab.
			userAdapter.setData(
					(ArrayList<VoUserMe>) helpUsersByType.get(String.valueOf(currentTabIndex)));
		}
	}

	/**
	 * Replaces the feed with the link's cached articles and updates hasMore; headlines change only
	 * when isHeadLineBand is true.
	 */
	private void bindCardLink(CardLink result, boolean isHeadLineBand) {
		this.hasMore = !result.noMore();
		feedAdapter.setData(result.getCacheArticle());
		if(isHeadLineBand) {
			updateHeadLines(result.getHeadLines());
		}
	}

	@Override
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Position 0 is the header, so feed item i sits at list position i + 1. Position 3, for
	 * example, needs at least three items and reads index 2.
	 */
	@Override
	public void onItemClick(ViewGroup parent, View view, int position) {
		if (feedAdapter == null || position <= 0) {
			// 当position > 0时证明是Adapter中的元素状态
			return;
		}
		List dataList = feedAdapter.getData();
		if (dataList == null || dataList.size() < position) {
			return;
		}
		// After opening the article, it commits a pinned stamp when pin > 0 and a plain clip stamp
		// otherwise, both with the item's area id when it has one, then reports the click through
		// the adapter.
		MixFeedItemBvo item = (MixFeedItemBvo) dataList.get(position -1);
		if (item == null || item.getArticle() == null) {
			return;
		}

		ArticleJumper articleJumper  = null;
		articleJumper = new ArticleJumper(getActivity(),item);

		articleJumper.openArticle(item.getArticle());
		ViewArticleCommiter.ViewArticleStamp viewArticleCommiter;

		String areaId = null;
		if(item != null && item.getAreaDesc() != null) {
			areaId = item.getAreaDesc().getAreaId();
		}

		VoArticleDetail voArticleDetail = item.getArticle();
		if (voArticleDetail != null && voArticleDetail.getPin() > 0) {
			viewArticleCommiter = ViewArticleCommiter.makePinnedStamp(
					clipId,
					item.getArticle().getId(), item.getPostion(),
					ViewArticleCommiter.getCatType(item.getArticle()),
					areaId);
		} else {
			viewArticleCommiter = ViewArticleCommiter.clipStampWithSource(
					clipId,
					item.getArticle().getId(), item.getPostion(),
					ViewArticleCommiter.getCatType(item.getArticle()),
					areaId);
		}
		StatisticalUtil.commit(viewArticleCommiter);
		if (voArticleDetail != null) {
			feedAdapter.reportArticleEvent(voArticleDetail, position);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// loginRequestCode returns from WhatICanDoActivity, code 111 returns from the login screen
		// with result 1, and warmRequestCode returns from publishing and triggers a refresh.
		if (requestCode == loginRequestCode && resultCode == Activity.RESULT_OK) {
			updateHelpButton(true);
		}else if(requestCode == 111 && resultCode == 1){
			if (zhiyueModel.getUser().getBooleanIsWarmUser()) {
				HelpWaitMeReplyActivity.start(getActivity(), clipId);

				updateHelpButton(true);
			} else {
				WhatICanDoActivity.startWithDesc(getActivity(), loginRequestCode, "");
			}
		} else if (requestCode == warmRequestCode && resultCode == Activity.RESULT_OK) {
			refreshLayout.beginRefreshing();
		}
	}
}
