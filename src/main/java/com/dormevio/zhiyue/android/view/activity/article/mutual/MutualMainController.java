/*
 * Drives a help/mutual-aid feed screen: a pull-to-refresh article list whose header holds a
 * headline banner, a search entry and three tabs of helper users shown in a grid. initialize wires
 * the views, shows cached users and articles first, then refreshFeed requests fresh help users and
 * the first feed page through callback objects that call back into applyHelpUsers, applyCardLink
 * and the cache writers. The help button in the title bar switches between answering and joining
 * depending on whether the current user is a warm user, and is updated from events, activity
 * results and each refresh. onLoaded starts timing and a delayed report runnable, and onPause
 * sends how long the screen was shown.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;

import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.AppConfig;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ReportedData;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.event.UserChangedEvent;
import com.dormevio.zhiyue.android.event.UserLogoutEvent;
import com.dormevio.zhiyue.android.event.WarmUserEvent;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.article.BodyListRequestParam;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardLinkChche;
import com.dormevio.zhiyue.android.model.meta.card.CardMeta;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.AppSettingsManager;
import app.util.ArticleBodyCache;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.util.StringUtils;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.dormevio.zhiyue.android.view.action.ClipFeedLoader;
import com.dormevio.zhiyue.android.view.activity.article.mutual.adapter.MutualMainAdapter;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualMainUserClazz;
import com.dormevio.zhiyue.android.view.activity.articleinfo.ActivityController;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.feed.FeedSource;
import com.dormevio.zhiyue.android.view.activity.refresh.ZhiyueRefreshViewHolder;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.cue.CueButtonHelper;
import com.dormevio.zhiyue.android.view.cue.CueCountRequest;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.HeadLineBanner;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import cn.bingoogolapple.androidcommon.adapter.BGADivider;

@NBSInstrumented
public class MutualMainController extends ActivityController implements BGAOnRVItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Taken from the application in initialize; refreshFeed, the cue checks and onActivityResult
     * all read the user from it.
     */
    ZhiyueModel zhiyueModel;

    /**
     * Settings-backed store for the card-link and help-user caches; set at the top of initialize
     * because loadCache runs later in the same method and reads it.
     */
    AppSettingsManager cacheManager;

    /**
     * Column type from the clip meta; bindClipMeta treats the value 11 as a column feed.
     */
    int type = 0;

    /**
     * Card display type, derived in bindClipMeta from the clip template and the application's card
     * template mode; it is also part of the card-link cache key.
     */
    int showType = 0;

    FeedSource feedSource = FeedSource.CLIP_FEED;

    String clipId;

    /**
     * Feed request parameters built by bindClipMeta and reused for every first-page and next-page
     * load, so it must exist before refreshFeed runs.
     */
    private MainMeta feedParams;

    private boolean isColumn;

    /**
     * Feed sort order from the clip meta, falling back to "new" when blank.
     */
    private String sort;

    private String clipName = "";

    private ClipFeedLoader feedLoader;

    AppCountsManager appCountsManager;

    private MutualMainAdapter articleAdapter;

    /**
     * Set from the last card link applied; loadMore and the load-more delegate do nothing while it
     * is false.
     */
    boolean hasMore;

    BGARefreshLayout refreshLayout;

    /**
     * Created lazily by showHeadLines on the first non-empty headline list, then only fed new
     * data; paused, resumed and destroyed with the controller.
     */
    private HeadLineBanner bannerView;

    ClipMeta clipMeta;
    private String tag;

    private float density;   // display density: 0.75/1.0/1.5

    private RecyclerView recyclerView;

    private View headerView;

    private Gson gson;

    public Handler handler = null;

    /**
     * Report task that uploads the adapter's collected exposure records; once its run counts two
     * empty runs it cancels the timer and releases the handler.
     */
    MutualReportTask reportTask = null;

    Timer timer;

    private TextView rightTitleView;

    TextView lifeTab, shoppingTab, otherTab, selectedTab;

    /**
     * Tab views in index order 0 life, 1 shopping, 2 other; the index matches the key in map and
     * the position in the help-user list.
     */
    private TextView[] tabViews = new TextView[3];

    private GridViewForEmbed gridView;

    /**
     * Helper users per tab, keyed by the tab index as a string ("0" to "2"); after the first fill
     * the same list objects are cleared and refilled, so an adapter holding one keeps seeing
     * current data.
     */
    Map<String, List<VoUserMe>> map = new HashMap<>();

    /**
     * Set to true near the end of initialize and reported by isInForeground.
     */
    private boolean ready;


    /**
     * Request codes for the warm-user signup result (A) and for a result that should trigger a
     * refresh (B); the constructor offsets both by the mode.
     */
    int requestCodeA = 1;
    int requestCodeB = 2;

    private User currentUser;

    /**
     * 顶级tab模式
     */
    boolean topMode = false;

    /**
     * The mode offsets both request codes so that controllers built with different modes answer to
     * different codes, e.g. mode 0 gives 1 and 2 and mode 3 gives 4 and 5; only mode 0 turns on
     * top mode, which keeps the divider line and the default title styling.
     */
    public MutualMainController(Activity activity, View rootView, int mode) {
        super(activity, rootView);
        requestCodeA += mode;
        requestCodeB += mode;
        topMode = mode == 0;

    }


    @Override
    public boolean isInForeground() {
        return ready;
    }

    public void setClipMeta(ClipMeta clipMeta) {
        this.clipMeta = clipMeta;
    }

    @Override
    public boolean initialize(Bundle savedInstanceState, Object params) {
        super.initialize(savedInstanceState, params);
        cacheManager = AppSettingsManager.get(ZhiyueApplication.getInstance().getApplicationContext());
        // Registers for the event callbacks below; onDestroy unregisters, so the two calls stay
        // paired.
        EventBus.getDefault().register(this);
        if (null != params) {
            clipMeta = (ClipMeta) params;
        }
        bindClipMeta();
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        zhiyueModel.setRequestNum(0);
        // The subscribe check only runs when a clip meta was bound and produced a non-blank id.
        if (null != clipMeta && StringUtils.isNotBlank(clipId)) {
            clipName = clipMeta.getName();
            checkSubscribeStatus(clipId, clipMeta.getName());
        }

        feedLoader = new ClipFeedLoader(zhiyueModel);
        appCountsManager = zhiyueModel.getAppCountsManager();
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.bgarl_amm);
        refreshLayout.setRefreshViewHolder(new ZhiyueRefreshViewHolder(activity, true));
        refreshLayout.setDelegate(this);

        density = activity.getResources().getDisplayMetrics().density;
        rightTitleView = (TextView) rootView.findViewById(R.id.tv_hnw_title_right);
        TextView tv_amw_title = (TextView) rootView.findViewById(R.id.tv_amw_title);
        // When not in top mode the title gets the larger title font and is left-aligned with the
        // horizontal margin, instead of the layout's own placement.
        if (!topMode) {
            tv_amw_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_title_23));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            tv_amw_title.setLayoutParams(layoutParams);
        }

        rootView.findViewById(R.id.divider_line).setVisibility(topMode ? View.VISIBLE : View.GONE);
        tv_amw_title.setText(clipMeta.getName());
        currentUser = zhiyueModel.getUser();
        if (currentUser != null) {
            // The warm-user flag is the string "1" here, while refreshFeed and onActivityResult
            // use the user's boolean form of the same flag.
            boolean isWarmUser = StringUtils.equals(currentUser.getIsWarmUser(), "1");
            if (isWarmUser) {
                CueButtonHelper.bind(activity, (Button) findViewById(R.id.bt_amm_cue_number), 40, clipId, 0);
                // The cue count is requested only when the help-wait-reply counter is marked
                // modified, so an unchanged count costs no request.
                if (zhiyueModel.getAppCountsManager().isCtimeClipModified("helpWaitReply")) {
                    CueCountRequest.request(activity, 0, 1, 40, clipId, false);
                }
            }
            updateHelpButton(isWarmUser);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_amm);
        recyclerView.addOnScrollListener(new FeedScrollListener(this));

        articleAdapter = new MutualMainAdapter(getActivity(), recyclerView, clipId);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new BGADivider(activity, R.drawable.shape_line_main));

        // The header is adapter position 0, which is why onRVItemClick subtracts one to reach a
        // data index.
        articleAdapter.addHeaderView(createHeaderView());
        articleAdapter.setOnRVItemClickListener(this);
        recyclerView.setAdapter(articleAdapter.getHeaderAndFooterAdapter());


        ready = true;
        rootView.findViewById(R.id.iv_amm_ask_for_help).setOnClickListener(new AskForHelpClickListener(this));

        // Cached data is shown first, then refreshFeed replaces it with network results through
        // its callbacks.
        loadCache();
        refreshFeed();
        return ready;
    }

    /**
     * Event-bus callback delivered on the main thread, so it may touch views directly; a user
     * change triggers a full pull-to-refresh, while a logout only resets the help button.
     */
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof WarmUserEvent) {
            updateHelpButton(((WarmUserEvent) event).warmUser);
        } else if (event instanceof UserChangedEvent) {
            refreshLayout.beginRefreshing();
        } else if (event instanceof UserLogoutEvent) {
            updateHelpButton(false);
        }
    }

    /**
     * Rebinds both the label and the click listener each time, so the button action always matches
     * the warm-user state last passed in.
     */
    private void updateHelpButton(boolean isWarmUser) {
        if (isWarmUser) {
            rightTitleView.setText("回答问题");
            rightTitleView.setOnClickListener(new AnswerQuestionClickListener(this));
        } else {
            rightTitleView.setText("+成为热心人");
            rightTitleView.setOnClickListener(new BecomeWarmUserClickListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {

    }

    /**
     * Copies what the feed needs out of clipMeta into fields and builds feedParams; with no clip
     * meta every derived field keeps its default and feedParams stays null.
     */
    private void bindClipMeta() {

        if (null == clipMeta) {
            return;
        }

        tag = clipMeta.getFirstTag();
        clipId = clipMeta.getId();
        type = clipMeta.getColumnType();
        showType = CardLink.getType(
                clipMeta.getTemplate(),
                application.getCardTemplateMode()
        );

        // Only column type 11 counts as a column feed; every other value loads as an ordinary clip
        // feed.
        isColumn = type == 11 ? true : false;

        sort = clipMeta.getSort();
        if (StringUtils.isBlank(sort)) {
            sort = "new";
        }

        // No user id is passed, so feed loads use getUserId() of null from these params.
        feedParams = buildMainCard(
                showType,
                clipMeta.getName(),
                feedSource,
                clipId,
                clipMeta.getSub(),
                clipMeta.isLbs(),
                isColumn,
                true,
                clipMeta.getTags(),
                null
        );
        // Expandable is already false from buildMainCard; the tag, extra params and sort are set
        // only here because buildMainCard has no arguments for them.
        feedParams.setExpandable(false);
        feedParams.setTag(tag);
        feedParams.setParams(clipMeta.getParams());
        feedParams.setSort(sort);
    }


    /**
     * Plain assembly of a MainMeta from the given values; the isClip argument is accepted but not
     * stored.
     */
    private MainMeta buildMainCard(
            int showType,
            String name,
            FeedSource feedSource,
            String clipId,
            int subCount,
            boolean isLbs,
            boolean isColumn,
            boolean isClip,
            List<ClipMeta.Tag> tags,
            String userId
    ) {
        MainMeta meta = new MainMeta();

        meta.setTitle(name);
        meta.setFeedSource(feedSource);
        meta.setShowType(showType);
        meta.setClipId(clipId);
        meta.setSub(subCount);
        meta.setLbs(isLbs);
        meta.setExpandable(false);
        meta.setColumn(isColumn);
        meta.setTags(tags);
        meta.setUserId(userId);

        return meta;
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshFeed();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (this.hasMore) {
            loadMore();
            return true;
        } else {
            //no more data
            return false;
        }
    }

    /**
     * Starts two independent requests: help users for the clip, passing "0" and "8" as the first
     * two arguments, and the first feed page with the bound parameters. Their results arrive
     * through the callback objects; the help button is refreshed at once from the cached user.
     */
    private void refreshFeed() {
        zhiyueModel.helpUsers(activity, 0 + "", "8", "", clipId, new HelpUsersCallback(this));
        feedLoader.loadFirstPage(isColumn, showType, feedSource, clipId, tag, sort, new FeedRefreshCallback(this), feedParams.getUserId(), feedParams);
        currentUser = zhiyueModel.getUser();
        if (currentUser != null) {
            updateHelpButton(currentUser.getBooleanIsWarmUser());
        }
    }

    /**
     * Fills the three tabs from the first three entries of the list, so the list must hold at
     * least three items. Each tab's user list is created once and then cleared and refilled in
     * place, and the grid is finally pointed at the list of the currently selected tab.
     */
    final void applyHelpUsers(List<MutualMainUserClazz> helpUsers) {
        if (helpUsers == null) {
            return;
        }

        for (int i = 0; i < 3; i++) {
            MutualMainUserClazz userClazz = helpUsers.get(i);
            tabViews[i].setText(userClazz.getSortName());
            List<VoUserMe> data = map.get(String.valueOf(i));
            if (data == null) {
                // A null sort list is stored as an empty list, so later refills always find a list
                // to clear.
                List<VoUserMe> list = userClazz.getSorts() != null ? userClazz.getSorts() : new ArrayList<VoUserMe>();
                map.put(String.valueOf(i), list);
            } else {
                data.clear();
                if (userClazz.getSorts() != null) {
                    data.addAll(userClazz.getSorts());
                }
            }
        }
        ArrayList<VoUserMe> userList = (ArrayList<VoUserMe>) map.get(String.valueOf(currentIndex));
        hotAdapter.setData(userList);

    }

    /**
     * hasMore is the inverse of the card link's no-more flag, and the list shows the link's cached
     * articles; headlines are redrawn only when the caller asks for it.
     */
    private void applyCardLink(CardLink cardLink, boolean applyHeadLines) {
        hasMore = !cardLink.noMore();
        articleAdapter.setData(cardLink.getCacheArticle());
        if (applyHeadLines) {
            showHeadLines(cardLink.getHeadLines());
        }
    }

    /**
     * Requests the next page with the same feed parameters as the first page; FeedLoadMoreCallback
     * handles the result.
     */
    private void loadMore() {
        if (!hasMore) {
            return;
        }
        feedLoader.loadNextPage(feedParams.isColumn, feedParams.showType, feedParams.showType, feedParams.clipId, feedParams.getTag(), sort, new FeedLoadMoreCallback(this), feedParams.getUserId(), feedParams);

    }

    /**
     * A non-empty headline list shows the banner container and builds the banner once; later calls
     * only swap its data. The banner is the screen width minus 16dp on each side and 0.312 of that
     * tall, e.g. 1080px at density 3 gives 1080 - 96 = 984px wide and (int)(984 * 0.312) = 307px
     * tall, in a container of 307 + 18 = 325px. A null or empty list hides the container.
     */
    private void showHeadLines(List<HeadLine> headLines) {
        if (headLines != null && headLines.size() > 0) {
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (bannerView == null) {
                Context context = recyclerView.getContext();

                int horizontalMargin = DisplayUtils.dp2px(context, 16.0F);
                int screen_width_px = getResources().getDisplayMetrics().widthPixels - 2 * horizontalMargin;
                int screen_height_px = (int) (screen_width_px * 0.312F);
                bannerView = new MutualHeadLineBanner(this, (LinearLayout) headerView.findViewById(R.id.ll_amm_pic_container), getActivity(),
                        headLines, linear, screen_width_px, screen_height_px);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screen_height_px + DisplayUtils.dp2px(context, 6.0F));
                bannerView.setContainerParams(layoutParams);
                // Gives the pager the recycler view as its event view.
                bannerView.getPager().setRequestEventView(recyclerView);
            } else {
                bannerView.setData(headLines);
            }
            headerView.findViewById(R.id.ll_amm_pic_container).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.ll_amm_pic_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {

        // Releases the banner, drops any pending report posts on the handler, stops the timer and
        // leaves the event bus; each step is null-checked because any of them may never have
        // started.
        if (bannerView != null) {
            bannerView.destroy();
        }
        Handler pendingHandler = handler;
        if (pendingHandler != null) {
            pendingHandler.removeCallbacksAndMessages(null);
        }
        Timer pendingTimer = timer;
        if (pendingTimer != null) {
            pendingTimer.cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // Position 0 is the header view, so it and negative positions are ignored; a data item at
        // list index i sits at adapter position i + 1.
        if (articleAdapter == null || position <= 0) {
            return;
        }
        List<MixFeedItemBvo> data = articleAdapter.getData();
        // With position p the item read is data[p - 1], so the list needs at least p entries, e.g.
        // position 3 needs size 3 or more.
        if (data == null || data.size() < position) {
            return;
        }
        MixFeedItemBvo bvo = data.get(position - 1);
        if (bvo == null || bvo.getArticle() == null) {
            return;
        }

        new ArticleJumper(getActivity(), bvo)
                .gotoArticleBvoDefault(bvo.getArticle());


        String areaId = null;
        if (null != bvo && null != bvo.getAreaDesc()) {
            areaId = bvo.getAreaDesc().getAreaId();
        }

        VoArticleDetail article = bvo.getArticle();
        // Pinned articles are logged with the pinned stamp; all others are logged with the clip
        // stamp. Both carry the clip id, article id, feed position, category type and the area id
        // when one exists.
        if (null != article && article.getPin() > 0) {
            StatisticalUtil.commit(
                    ViewArticleCommiter.makePinnedStamp(
                            clipId,
                            bvo.getArticle().getId(),
                            bvo.getPostion(),
                            ViewArticleCommiter.getCatType(bvo.getArticle()),
                            areaId
                    )
            );
        } else {
            StatisticalUtil.commit(
                    ViewArticleCommiter.clipStampWithSource(
                            clipId,
                            bvo.getArticle().getId(),
                            bvo.getPostion(),
                            ViewArticleCommiter.getCatType(bvo.getArticle()),
                            areaId
                    )
            );
        }

        if (null != article) {
            // Locks the adapter because MutualReportTask reads and clears the same reported-data
            // list while holding this lock.
            synchronized (articleAdapter) {
                articleAdapter.reportEnterEvent(article, position);
            }
        }
    }

    @Override
    public void finish() {

    }

    @Override
    public void onLoaded(Object data, boolean result) {


        if (bannerView != null) {
            bannerView.onResume();
        }
        startTime = System.currentTimeMillis();
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(reportRunnable, 2 * 1000L);
            reportCount = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null && recyclerView != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.beginRefreshing();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.onPause();
        }
        // Sends how long the screen was visible, measured from startTime set in onLoaded.
        reportDuration();
    }

    @NBSInstrumented
    public class MutualReportTask extends TimerTask {

        @Override
        public void run() {
            try {
                if (reportCount < 2) {
                    // Holds the adapter lock while reading, sending and clearing, so records added
                    // by a click between the send and the clear cannot be lost.
                    synchronized (articleAdapter) {
                        if (articleAdapter.getReportedDataList() != null && articleAdapter.getReportedDataList().size() > 0) {
                            if (gson == null) {
                                gson = new Gson();
                            }
                            Gson reportGson = gson;
                            List<ReportedData> reportedList = articleAdapter.getReportedDataList();
                            String variables = !(reportGson instanceof Gson) ? reportGson.toJson(reportedList)
                                    : NBSGsonInstrumentation.toJson((Gson) reportGson, reportedList);
                            new ActionTracker().logPageView(variables);
                            LogUtils2.d("MutualActivityController", "成功上报");
                            articleAdapter.getReportedDataList().clear();
                            LogUtils2.d("MutualActivityController", "上报集合清空");

                        } else {
                            // Only empty runs are counted, so uploads go on as long as new records
                            // keep arriving.
                            reportCount++;
                        }
                    }
                } else {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (reportTask != null) {
                        reportTask = null;
                    }
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            } catch (Exception e) {
                LogUtils2.d("MutualActivityController", "MyTimerTask run error ", e);
            }


        }
    }

    /**
     * Index of the selected header tab, used as the map key when the grid is refilled after new
     * help users arrive.
     */
    int currentIndex = 0;
    MutualHotUserAdapter hotAdapter = new MutualHotUserAdapter();

    /**
     * Grid adapter for the helpers of the selected tab. It reads the list given to setData
     * directly and keeps no copy, so refilling that list in place followed by notifyDataSetChanged
     * updates the grid.
     */
    class MutualHotUserAdapter extends BaseAdapter {

        public ArrayList<VoUserMe> helpUsers = null;

        public void setData(ArrayList<VoUserMe> userList) {
            helpUsers = userList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return helpUsers == null ? 0 : helpUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return helpUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Builds each cell with the avatar, name, badge icons and help count; the "helped N
         * people" text is set only when a help record exists and its count is non-zero.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoUserMe me = helpUsers.get(position);
            View view = View.inflate(activity, R.layout.item_mutual_hot_main, null);
            RoundImageView iconImage = view.findViewById(R.id.iv_igtl_portrait);
            TextView titleView = view.findViewById(R.id.tv_igtl_title);
            TextView descView = view.findViewById(R.id.tv_igtl_desc);

            VImageView vIcon = view.findViewById(R.id.iv_imhm_vip_v);
            HgImageView hgIcon = view.findViewById(R.id.iv_igtl_hg);
            View whiteView = view.findViewById(R.id.white_for_hg);
            ImageLoader.getInstance().displayImage(me.getAvatar(), iconImage);
            TextPaint tp = titleView.getPaint();
            tp.setFakeBoldText(false);
            titleView.setText(me.getName());
            if (me.getHelpUser() != null) {
                int num = me.getHelpUser().getHelpCnt();
                if (num != 0) {
                    descView.setText("帮助过" + num + "人");
                }
            }
            vIcon.setData(me.getvIcon(), me.getvLink());
            // The white backing view is shown only when the user has an hg icon, keeping the cell
            // layout the same either way.
            if (TextUtils.isEmpty(me.getHgIcon())) {
                whiteView.setVisibility(View.INVISIBLE);
            } else {
                whiteView.setVisibility(View.VISIBLE);
            }
            hgIcon.setImage(me.getHgIcon());
            view.setOnClickListener(new UserAvatarClickListener(this, me));
            return view;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestCodeA && resultCode == Activity.RESULT_OK) {
            updateHelpButton(true);
        } else if (requestCode == 111 && resultCode == 1) {
            if (zhiyueModel.getUser().getBooleanIsWarmUser()) {
                HelpWaitMeReplyActivity.start(getActivity(), clipId);
                updateHelpButton(true);
            } else {
                WhatICanDoActivity.start(getActivity(), requestCodeA, "");
            }
        } else if (requestCode == requestCodeB && resultCode == Activity.RESULT_OK) {
            refreshLayout.beginRefreshing();
        }
    }


    /**
     * Shows cached help users and the cached feed before the network answers; any failure inside
     * is only logged, so a broken cache never stops initialize.
     */
    public void loadCache() {
        LogUtils2.d("MutualActivityController", "loadCache 111");
        try {
            List<MutualMainUserClazz> user = getHelpUserCache();
            if (user != null) {
                LogUtils2.d("MutualActivityController", "loadCache getHelpUser not null");
                applyHelpUsers(user);
            }
            CardLink cardLink = getCardLinkCache();
            if (cardLink != null) {
                LogUtils2.d("MutualActivityController", "loadCache getCardLinkCache not null");
                applyCardLink(cardLink, true);
            }
        } catch (Exception e) {
            LogUtils2.e("MutualActivityController", "loadCache error ", e);
        }
    }

    /**
     * Rebuilds a CardLink from the stored snapshot, wrapping each non-null atom in its own
     * one-atom CardMeta and restoring the paging, sort, headlines, cached articles, subject and
     * tag info. It returns null on a cache miss, on a missing atom list or on any exception; it is
     * synchronized with putCardLinkCache on the controller.
     */
    public synchronized CardLink getCardLinkCache() {
        try {
            CardLink cardLink = null;
            LogUtils2.d("MutualActivityController", "getCardLinkCache");
            CardLinkChche cardLinkChche = (CardLinkChche) cacheManager.get(cardLinkCacheKey());
            if (cardLinkChche != null && cardLinkChche.getList() != null) {
                LogUtils2.d("MutualActivityController", "getCardLinkCache  cardLinkChche not null ");
                cardLink = new CardLink(cardLinkChche.getId());
                ArrayList<CardMeta> existedList = new ArrayList<CardMeta>(cardLinkChche.getList().size());
                for (CardMetaAtom cardMetaAtom : cardLinkChche.getList()) {
                    if (cardMetaAtom != null) {
                        CardMeta cardMeta = new CardMeta(1);
                        cardMeta.add(cardMetaAtom);
                        existedList.add(cardMeta);
                    }
                }
                cardLink.addBeforeHead(existedList);
                cardLink.setNext(cardLinkChche.getNext());
                cardLink.setSort(cardLinkChche.getSort());
                cardLink.setHeadLines(cardLinkChche.getHeadLines());
                cardLink.setCacheArticle(cardLinkChche.getCacheArticle());
                cardLink.setSubject(cardLinkChche.getSubject());
                cardLink.setTagInfos(cardLinkChche.getTagInfos());
            } else {
                LogUtils2.d("MutualActivityController", "ForumEvent getCardLinkCache  cardLinkChche is null ");
            }
            return cardLink;
        } catch (Exception e) {
            LogUtils2.e("MutualActivityController", "getCardLinkCache error ", e);
            return null;
        }
    }

    /**
     * Flattens the card link into a snapshot of all its atoms plus paging and display data, stored
     * under a key that covers the user, app, clip, show type, source, tag and sort; a null link
     * writes nothing.
     */
    public synchronized void putCardLinkCache(CardLink cardLink) {
        try {
            LogUtils2.d("MutualActivityController", "putCardLinkCache");
            if (cardLink == null) {
                return;
            }
            CardLinkChche cardLinkChche = new CardLinkChche();
            List<CardMetaAtom> list = new ArrayList<CardMetaAtom>();
            for (int i = 0; i < cardLink.atomSize(); i++) {
                CardMetaAtom atom = cardLink.getAtom(i);
                list.add(atom);
            }
            cardLinkChche.setList(list);

            cardLinkChche.setId(cardLink.getId());
            cardLinkChche.setNext(cardLink.getNext());
            cardLinkChche.setSort(cardLink.getSort());
            cardLinkChche.setHeadLines(cardLink.getHeadLines());
            cardLinkChche.setCacheArticle(cardLink.getCacheArticle());
            cardLinkChche.setSubject(cardLink.getSubject());
            cardLinkChche.setTagInfos(cardLink.getTagInfos());

            cacheManager.put(cardLinkCacheKey(), cardLinkChche);
        } catch (Exception e) {
            LogUtils2.e("MutualActivityController", "putCardLinkCache error ", e);
        }
    }

    /**
     * Returns only the cached elements that are MutualMainUserClazz objects, null when nothing is
     * cached or on error, and an empty list when no element has that type.
     */
    public synchronized List<MutualMainUserClazz> getHelpUserCache() {
        try {
            LogUtils2.d("MutualActivityController", "getHelpUser");
            List<Object> list = cacheManager.getObjectList(helpUserCacheKey());
            if (list != null && list.size() > 0) {
                List<MutualMainUserClazz> mainUserClazzes = new ArrayList<>();
                for (Object bean : list) {
                    if (bean instanceof MutualMainUserClazz) {
                        mainUserClazzes.add((MutualMainUserClazz) bean);
                    }
                }
                return mainUserClazzes;
            } else {
                return null;
            }
        } catch (Exception e) {
            LogUtils2.e("MutualActivityController", "getHelpUser error ", e);
            return null;
        }
    }

    public synchronized void putHelpUserCache(List<MutualMainUserClazz> users) {
        try {
            LogUtils2.d("MutualActivityController", "putHelpUser");
            if (users == null) {
                return;
            }
            cacheManager.putObjectList(helpUserCacheKey(), users);
        } catch (Exception e) {
            LogUtils2.e("MutualActivityController", "putHelpUser error ", e);
        }
    }

    /**
     * Key from clip id, user id and app id, e.g. clip "7", uid "u1", app "a2" gives the key ending
     * "_7_u1_a2"; with no app config both ids are empty strings.
     */
    private String helpUserCacheKey() {
        AppConfig appConfig = ZhiyueApplication.getInstance().getAppConfig();
        String uid = "";
        if (appConfig != null) {
            uid = appConfig.getUid();
        }
        String appId = "";
        if (appConfig != null) {
            appId = appConfig.getAppId();
        }
        return "MutualActivityController_HelpUser_CacheKey_" + clipId + "_" + uid + "_" + appId;
    }

    /**
     * Covers every feed parameter as well as the user, so a change of sort, tag or show type reads
     * and writes a separate cache entry rather than showing the wrong feed.
     */
    private String cardLinkCacheKey() {
        AppConfig appConfig = ZhiyueApplication.getInstance().getAppConfig();
        String uid = "";
        if (appConfig != null) {
            uid = appConfig.getUid();
        }
        String appId = "";
        if (appConfig != null) {
            appId = appConfig.getAppId();
        }

        return "MutualActivityController_CardLink_CacheKey_" + uid + "_" + appId + "_" + clipId + "_" + showType + "_"
                + feedSource + "_" + tag + "_" + sort;

    }

    /**
     * Collects a body request for each atom's feed item and starts loading the bodies only when at
     * least one request was added; errors are only logged.
     */
    final void cacheArticleBodies(CardLink target) {
        try {
            if (target == null || target.atomSize() == 0) {
                return;
            }
            List<BodyListRequestParam> requestParams = new ArrayList<BodyListRequestParam>();
            for (int i = 0; i < target.atomSize(); i++) {
                CardMetaAtom cardMetaAtom = target.getAtom(i);
                MixFeedItemBvo bvo = cardMetaAtom.getMixFeedItemBvo();
                ArticleBodyCache.getInstance().addRequest(bvo, requestParams);
            }

            if (requestParams.size() > 0) {
                ArticleBodyCache.getInstance().loadBodies(requestParams);
            }
        } catch (Exception e) {
            LogUtils2.e("MutualActivityController", "setArticleBodeyListCach error ", e);
        }
    }


    /**
     * Inflates the header and sets the more-users and search listeners; it also sets headerView,
     * which showHeadLines and the tab setup read later.
     */
    private View createHeaderView() {
        headerView = View.inflate(activity, R.layout.mutual_header, null);
        headerView.findViewById(R.id.tv_mh_more).setOnClickListener(new MoreHelpUsersClickListener(this));
        headerView.findViewById(R.id.ll_amm_search).setOnClickListener(new SearchClickListener(this));
        initHeaderTabs();
        return headerView;
    }

    /**
     * Marks the life tab as selected, then sizes and styles the three tabs.
     */
    private void initHeaderTabs() {
        lifeTab = headerView.findViewById(R.id.tv_mh_life);
        shoppingTab = headerView.findViewById(R.id.tv_mh_shopping);
        otherTab = headerView.findViewById(R.id.tv_mh_other);
        gridView = headerView.findViewById(R.id.grid_mh);
        lifeTab.setActivated(true);
        selectedTab = lifeTab;
        // three tabs share the width left after the 24dp margins and two 1px gaps
        int itemWidth = (int) Math.floor((getResources().getDisplayMetrics().widthPixels - density * 24 - 1 * 2) / 3.0);

        // With 1080px at density 3 each tab gets floor((1080 - 72 - 2) / 3) = floor(335.33) =
        // 335px.
        shoppingTab.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        shoppingTab.setBackgroundResource(R.drawable.selector_mutual_person_shop_type);

        otherTab.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        otherTab.setBackgroundResource(R.drawable.selector_mutual_person_other_type);

        lifeTab.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        lifeTab.setBackgroundResource(R.drawable.selector_mutual_person_lift_type);

        lifeTab.setOnClickListener(new LifeTabClickListener(this));
        shoppingTab.setOnClickListener(new ShoppingTabClickListener(this));
        otherTab.setOnClickListener(new OtherTabClickListener(this));

        // The array order must match the tab index used by applyHelpUsers and the map keys.
        tabViews[0] = lifeTab;
        tabViews[1] = shoppingTab;
        tabViews[2] = otherTab;

        gridView.setAdapter(hotAdapter);

        // performClick runs the life tab's listener right away, so the tab array and the grid
        // adapter are set before it.
        lifeTab.performClick();// 默认为生活

    }

    public void onEvent(Object event) {

    }

    public void onEventBackgroundThread(Object event) {

    }

    public void onEventAsync(Object event) {

    }

    @Override
    public ZhiyueModel getModel() {
        return zhiyueModel;
    }

    @Override
    public String getClipId() {
        return clipId;
    }

    @Override
    public String getClipName() {
        return clipName;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }


    /**
     * Starts at -1 and is reset to 0 by onLoaded when the report runnable is first posted;
     * MutualReportTask stops after counting two empty runs.
     */
    int reportCount = -1;

    Runnable reportRunnable = new ReportStartRunnable(this);

    /**
     * Builds a duration event for the clip home page with the elapsed milliseconds and the clip id
     * and logs it as an original-source action; if onLoaded never ran, startTime is still 0 and
     * the elapsed value is the whole current clock time.
     */
    private void reportDuration() {
        try {
            LogUtils2.d("MutualActivityController", "onShowDuraCommit ");
            EiSourceBean s = new EiSourceBean();
            s.setPage("clipHome");
            s.setFrom("home");
            s.setChannel("");
            EventInfoBean event = new EventInfoBean();
            event.setT("900033");
            event.setS(s);
            EiDataBean d = new EiDataBean();
            long duaration = System.currentTimeMillis() - startTime;
            d.setDura(duaration + "");
            d.setClipId(clipId);
            event.setD(d);
            Gson gson = new Gson();
            String eventInfo = !(gson instanceof Gson) ? gson.toJson(event) : NBSGsonInstrumentation.toJson((Gson) gson, event);
            new ActionTracker().logOriginalSource("4", "10020", eventInfo);
        } catch (Exception e) {
            LogUtils2.e("MutualActivityController", "onShowDuraCommit error ", e);
        }
    }

    /**
     * Set by onLoaded and read by reportDuration; 0 until loading first finishes.
     */
    private long startTime = 0;

}
