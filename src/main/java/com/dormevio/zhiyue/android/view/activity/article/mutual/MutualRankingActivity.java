/*
 * Shows a two-tab ranking of helpers, one tab keyed "week" and one keyed "all", and each tab has
 * its own cached list, next-page cursor and self-row flag. The tag view inside the list header
 * switches tabs. An empty cache triggers reloadRanks, while a filled one goes straight to the
 * shared adapter. Replies from model.helpUserRank are dropped when the activity is finishing or
 * the user has moved to the other tab, so currentTab must be set before a request is sent.
 * reloadRanks replaces a tab's list and rebinds the header through bindHeader, and pull-up loading
 * appends pages until that tab's cursor turns negative. The header's apply button sends anonymous
 * users through login and others to a follow-up screen, and onActivityResult hides it once the
 * warm-user flag is "1".
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.search.NewSearchActivity;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBean;
import com.dormevio.zhiyue.android.view.activity.article.mutual.bean.MutualRankBeanData;
import com.dormevio.zhiyue.android.view.activity.article.topic.NormalListTagView;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.widget.HgImageView;
import com.dormevio.zhiyue.android.view.widget.VImageView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.recycler.BaseViewHolder2;
import app.recycler.ItemClickListener;
import support.list.recycler.adapter.ItemTouchListener;
import support.list.recycler.adapter.divider.DividerDecoration;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.filter.ImageLoader2;
import app.mutual.adapter.HelperRankAdapter;
import app.tracking.EventReporter;
import app.ui.gifrefresh.GifRefreshHeader;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh delegate, item touch listener and item click listener. All view state
 * lives in the public fields below, which the static accessors at the bottom read and write for
 * the anonymous callbacks.
 */
@NBSInstrumented
public class MutualRankingActivity extends ZhiyueSlideActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        ItemTouchListener, ItemClickListener {


    /**
     * Request codes for the two screens the apply button can open. onActivityResult matches on
     * them, and getWeekType and getAllType return them.
     */
    public static int REQUEST_WHAT_I_CAN_DO = 1;
    public static int REQUEST_VIP_LOGIN = 2;

    /**
     * Left at Java's default of 0. It is the fallback when the intent carries no RANKING_TYPE, and
     * any type above 1 is clamped to it.
     */
    public static int DEFAULT_RANKING_TYPE;

    /**
     * Equals the position of the second tag built in initTagView.
     */
    public static int ALT_RANKING_TYPE = 1;

    /**
     * Pull-down refresh is turned off in onCreateContent, so this layout serves pull-up loading
     * and the endRefreshing call after a reload.
     */
    public BGARefreshLayout refreshLayout;

    /**
     * Per-tab paging cursors, sent as the next argument of helpUserRank. Each starts at "0" and is
     * replaced with the reply's next value. A negative number tells
     * onBGARefreshLayoutBeginLoadingMore that the tab has no more pages.
     */
    public String weekNextPage = "0";
    public String allNextPage = "0";

    /**
     * Tab keys sent to the server with each rank request and compared against currentTab to tell
     * which tab a reply belongs to.
     */
    public String weekTabKey = "week";
    public String allTabKey = "all";

    /**
     * Starts on the week key whatever rankingType says. Only the tag callback changes it, and
     * every reply is checked against it.
     */
    public String currentTab = weekTabKey;

    public RecyclerView recyclerView;
    /**
     * Shared by both tabs. Each switch or reply passes the whole cached list of the active tab to
     * setData.
     */
    public HelperRankAdapter adapter;

    public View headerView;

    /**
     * Per-tab caches that stay filled across tab switches. reloadRanks clears and refills one, and
     * loadMoreRanks appends to one.
     */
    public List<VoUserMe> allRanks = new ArrayList<>();
    public List<VoUserMe> weekRanks = new ArrayList<>();

    public ZhiyueModel model;
    public String userId;

    public String clipId;
    /**
     * Raw flag copied from the user record. "1" hides the apply button, and any other value,
     * including null, shows it.
     */
    public String warmUser;
    public NormalListTagView tagView;

    /**
     * Set when a reply for that tab showed the self row; read when switching back to a cached
     * tab.
     */
    public boolean weekSelfPresent;
    /**
     * Same rule as weekSelfPresent, applied to the all tab.
     */
    public boolean allSelfPresent;

    /**
     * Initial tag position handed to setTags. launch leaves it at DEFAULT_RANKING_TYPE, while
     * launchWithType may set it.
     */
    public int rankingType = DEFAULT_RANKING_TYPE;

    /**
     * Opens the ranking for a clip with the default ranking type.
     */
    public static void launch(Context context, String clipId) {
        Intent i = new Intent(context, MutualRankingActivity.class);
        i.putExtra("CLIP_ID", clipId);
        context.startActivity(i);
    }


    /**
     * Like launch, but also passes the starting type. Values above 1 fall back to the default in
     * onCreateContent; values at or below 1 are kept.
     */
    public static void launchWithType(Context context, String clipId, int type) {
        Intent i = new Intent(context, MutualRankingActivity.class);
        i.putExtra("CLIP_ID", clipId);
        i.putExtra("RANKING_TYPE", type);
        context.startActivity(i);
    }


    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.mutual_ranking_bg).statusBarDarkFont(true).init();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        setContentView(R.layout.activity_mutual_ranking_main);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        clipId = getIntent().getStringExtra("CLIP_ID");
        rankingType = getIntent().getIntExtra("RANKING_TYPE", DEFAULT_RANKING_TYPE);

        // Example: a type of 5 becomes DEFAULT_RANKING_TYPE and 1 stays 1. A negative type is not
        // clamped here.
        if (rankingType > 1) {
            rankingType = DEFAULT_RANKING_TYPE;
        }

        // userId is sent with every rank request and lets bindHeader match the self row. warmUser
        // decides the apply button. Both are read before the header is built below.
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        userId = user.getId();

        warmUser = user.getIsWarmUser();

        refreshLayout = (BGARefreshLayout) findViewById(R.id.bgarl_amrm);
        // Only pull-up loading is used, which is why onBGARefreshLayoutBeginRefreshing stays
        // empty.
        refreshLayout.setPullDownRefreshEnable(false);

        refreshLayout.setDelegate(this);

        GifRefreshHeader gifRefreshHeader = new GifRefreshHeader(this, true);
        refreshLayout.setRefreshViewHolder(gifRefreshHeader);

        recyclerView = (RecyclerView) findViewById(R.id.rv_amrm);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new DividerDecoration(this, R.drawable.shape_line_main));

        adapter = new HelperRankAdapter(recyclerView, R.layout.item_mutual_rank);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemTouchListener(this);

        // The header is built after the adapter exists and before the RecyclerView gets the
        // wrapping adapter. Building it also installs the tag callback, the only place in this
        // class that issues a tab's first request.
        adapter.addHeaderView(createHeaderView());

        // The RecyclerView is given the header-wrapping adapter, not HelperRankAdapter itself.
        recyclerView.setAdapter(adapter.getHeaderAdapter());

        findViewById(R.id.iv_amw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                MutualRankingActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        final TextView tvTitle = (TextView) findViewById(R.id.tv_amw_title);
        tvTitle.setText("热心人榜单");

        findViewById(R.id.iv_hnw_title_right).setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reports a click on the search bar. A JSONException only prints its trace, and
                // the search screen still opens below.
                try {
                    JSONObject fromPage = new JSONObject();
                    fromPage.putOpt("page", "SEARCH_PAGE");
                    fromPage.putOpt("from_id", getClipId(MutualRankingActivity.this));

                    JSONObject action = new JSONObject();
                    JSONObject widget = new JSONObject();
                    widget.putOpt("widget_type", "BAR");
                    widget.putOpt("widget_name", "tv_dml_search_in");
                    action.putOpt("widget_info", widget);

                    EventReporter.reportWithEntities("CLICK_WIDGET", fromPage, action);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Opens search for the same clip id that was just reported.
                NewSearchActivity.start(MutualRankingActivity.this,
                        MutualRankingActivity.getClipId(MutualRankingActivity.this), "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Empty because pull-down refresh is disabled; reloads come from the tag callback instead.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Checks the active tab's cursor first. Example: weekNextPage "-1" on the week tab ends
     * loading at once and returns false. "20" calls loadMoreRanks and returns true, and the layout
     * stays in loading until the reply calls endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        if (currentTab.equals(weekTabKey)) {
            if (Integer.parseInt(weekNextPage) < 0) {
                refreshLayout.endLoadingMore();
                return false;
            }
        } else {
            if (Integer.parseInt(allNextPage) < 0) {
                refreshLayout.endLoadingMore();
                return false;
            }
        }

        loadMoreRanks(currentTab);

        return true;
    }

    @Override
    public boolean onItemTouch(BaseViewHolder2 holder, View itemView, MotionEvent e) {
        return false;
    }

    /**
     * Inflates the header only once and reuses it on later calls, but rebinds the apply button and
     * tag view on every call. It is stretched to the screen width because it was inflated without
     * a parent that would supply layout params.
     */
    public final View createHeaderView() {
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.header_mutual_rank, null);
        }

        refreshApplyButton();

        initTagView();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        headerView.setLayoutParams(params);

        return headerView;
    }

    /**
     * Shows the apply button unless warmUser is "1". onActivityResult calls it again after the
     * flag becomes "1".
     */
    public final void refreshApplyButton() {
        if (StringUtils.nullSafeEquals(warmUser, "1")) {
            headerView.findViewById(R.id.tv_gmr_apply).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.tv_gmr_apply).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.tv_gmr_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Login state is read fresh from the model at click time, not from the userId
                    // cached in onCreateContent.
                    if (!ZhiyueApplication.getInstance().getZhiyueModel().getUser().isAnonymous()) {
                        // getWeekType returns REQUEST_WHAT_I_CAN_DO, the same code
                        // onActivityResult checks for this screen.
                        WhatICanDoActivity.start(MutualRankingActivity.this.getActivity(), MutualRankingActivity.getWeekType(), "");
                    } else {
                        // getAllType returns REQUEST_VIP_LOGIN. A login result of 1 leads
                        // onActivityResult either to hide the button or to continue to
                        // WhatICanDoActivity.
                        VipLoginActivity.startForResult(MutualRankingActivity.this, MutualRankingActivity.getAllType());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Builds two tags with ids 0 and 1, which the callback maps by position to the week and all
     * tabs.
     */
    public final void initTagView() {
        tagView = (NormalListTagView) headerView.findViewById(R.id.nltv_hmr);

        tagView.setTextSize(16);
        ArrayList<NormalListTagView.NormalTag> tags = new ArrayList<>(2);
        tags.add(new NormalListTagView.NormalTag(0, "周榜"));
        tags.add(new NormalListTagView.NormalTag(1, "总榜"));

        tagView.setCallback(new NormalListTagView.OnNormalTagSelectListener() {

            @Override
            public void onSelect(int position, String tag) {
                // currentTab is set before any request so the reply's tab check accepts it. With a
                // non-empty cache no request is made, and only the self row's visibility is
                // restored; the count lines keep whatever the last bindHeader wrote.
                if (position == 0) {
                    String tabKey = MutualRankingActivity.this.getWeekTabKey(MutualRankingActivity.this);
                    MutualRankingActivity.this.setCurrentTab(MutualRankingActivity.this, tabKey);
                    // An empty cache is the only trigger for reloadRanks in this class, so the
                    // first visit to each tab loads it and later visits reuse the cache.
                    if (MutualRankingActivity.this.getWeekRanks(MutualRankingActivity.this).size() <= 0) {
                        MutualRankingActivity.this.reloadTabRanks(MutualRankingActivity.this, tabKey);
                    } else {

                        MutualRankingActivity.this.getAdapter(MutualRankingActivity.this).setData(MutualRankingActivity.this.getWeekRanks(MutualRankingActivity.this));

                        // Flag set by the last bindHeader call for the week tab.
                        if (MutualRankingActivity.this.hasWeekSelfRank(MutualRankingActivity.this)) {
                            MutualRankingActivity.this.getHeaderView(MutualRankingActivity.this).findViewById(R.id.ll_gmr).setVisibility(View.VISIBLE);
                        } else {
                            MutualRankingActivity.this.getHeaderView(MutualRankingActivity.this).findViewById(R.id.ll_gmr).setVisibility(View.GONE);
                        }
                    }
                } else if (position == 1) {
                    String tabKey = MutualRankingActivity.this.getAllTabKey(MutualRankingActivity.this);
                    MutualRankingActivity.this.setCurrentTab(MutualRankingActivity.this, tabKey);
                    if (MutualRankingActivity.this.getAllRanks(MutualRankingActivity.this).size() <= 0) {
                        MutualRankingActivity.this.reloadTabRanks(MutualRankingActivity.this, tabKey);
                    } else {

                        MutualRankingActivity.this.getAdapter(MutualRankingActivity.this).setData(MutualRankingActivity.this.getAllRanks(MutualRankingActivity.this));

                        if (MutualRankingActivity.this.hasAllSelfRank(MutualRankingActivity.this)) {
                            MutualRankingActivity.this.getHeaderView(MutualRankingActivity.this).findViewById(R.id.ll_gmr).setVisibility(View.VISIBLE);
                        } else {
                            MutualRankingActivity.this.getHeaderView(MutualRankingActivity.this).findViewById(R.id.ll_gmr).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // rankingType is passed together with the two tags.
        tagView.setTags(tags, rankingType);
    }


    /**
     * Fetches the next page of up to 20 entries for a tab, starting from its stored cursor, and
     * appends it to that tab's cache.
     */
    public final void loadMoreRanks(final String tabKey) {
        String size;
        String next;
        if (tabKey.equals(weekTabKey)) {
            size = "20";
            next = weekNextPage;

        } else {
            size = "20";
            next = allNextPage;

        }

        model.helpUserRank(this, next, size, tabKey, userId, new ResponseCallback() {


            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);

                // Checked before any view is touched; a finishing activity leaves the loading
                // state as it is.
                if (MutualRankingActivity.this.isFinishing()) {
                    return;
                }
                // The spinner is stopped before the tab check, so a reply that arrives after a tab
                // switch still ends the loading it started.
                MutualRankingActivity.this.getRefreshLayout(MutualRankingActivity.this).endLoadingMore();

                // A reply for a tab the user has left is dropped, so it cannot put the other tab's
                // list into the adapter. That tab's cursor is not advanced either.
                if (!MutualRankingActivity.this.getCurrentTab(MutualRankingActivity.this).equals(tabKey)) {
                    return;
                }

                if (hr.isSuccess()) {
                    MutualRankBean helpUserRankBean = (MutualRankBean) hr.getData();
                    if (helpUserRankBean == null) {
                        return;
                    }
                    MutualRankBeanData beanData = helpUserRankBean.getData();
                    if (beanData == null) {
                        return;
                    }


                    List<VoUserMe> data = beanData.getRank();

                    // An empty or missing page returns without touching the cursor, so the next
                    // pull-up sends the same next value again.
                    if (data == null || data.size() <= 0) {
                        return;
                    }

                    // The whole cache goes to the adapter again after appending. Example: 20
                    // cached plus 20 new gives setData a list of 40, and the cursor becomes the
                    // reply's next value.
                    if (getWeekTabKey(MutualRankingActivity.this).equals(tabKey)) {
                        getWeekRanks(MutualRankingActivity.this).addAll(data);
                        getAdapter(MutualRankingActivity.this).setData(getWeekRanks(MutualRankingActivity.this));
                        setWeekNextPage(MutualRankingActivity.this, String.valueOf(beanData.getNext()));
                    } else if (getAllTabKey(MutualRankingActivity.this).equals(tabKey)) {
                        getAllRanks(MutualRankingActivity.this).addAll(data);
                        getAdapter(MutualRankingActivity.this).setData(getAllRanks(MutualRankingActivity.this));
                        setAllNextPage(MutualRankingActivity.this, String.valueOf(beanData.getNext()));
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return MutualRankBean.class;
            }
        });
    }


    /**
     * Loads a tab from its stored cursor, which is "0" until a reply has set it, and replaces that
     * tab's cache instead of appending.
     */
    public final void reloadRanks(final String tabKey) {
        String size;
        String next;

        if (tabKey.equals(weekTabKey)) {
            size = "20";
            next = weekNextPage;

        } else {
            size = "20";
            next = allNextPage;
        }

        model.helpUserRank(this, next, size, tabKey, userId, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);

                if (MutualRankingActivity.this.isFinishing()) {
                    return;
                }

                // Ends the refresh state rather than load-more, since this reply belongs to a
                // reload.
                MutualRankingActivity.this.getRefreshLayout(MutualRankingActivity.this).endRefreshing();

                if (!MutualRankingActivity.this.getCurrentTab(MutualRankingActivity.this).equals(tabKey)) {
                    return;
                }


                if (hr.isSuccess()) {
                    MutualRankBean helpUserRankBean = (MutualRankBean) hr.getData();
                    if (helpUserRankBean == null) {
                        return;
                    }
                    MutualRankBeanData beanData = helpUserRankBean.getData();
                    if (beanData == null) {
                        return;
                    }

                    List<VoUserMe> data = beanData.getRank();
                    // A missing rank list is treated as empty, so the tab is cleared and the
                    // header is still rebound.
                    if (data == null) {
                        data = new ArrayList<>();
                    }

                    // The header and this tab's self flag are rebound from the reply first. Then
                    // the cache is cleared and refilled, the adapter receives it, and the cursor
                    // takes the reply's next value last.
                    if (getWeekTabKey(MutualRankingActivity.this).equals(tabKey)) {
                        updateHeaderFromData(MutualRankingActivity.this, beanData, true);
                        getWeekRanks(MutualRankingActivity.this).clear();
                        getWeekRanks(MutualRankingActivity.this).addAll(data);
                        getAdapter(MutualRankingActivity.this).setData(getWeekRanks(MutualRankingActivity.this));
                        setWeekNextPage(MutualRankingActivity.this, String.valueOf(beanData.getNext()));
                    } else if (getAllTabKey(MutualRankingActivity.this).equals(tabKey)) {
                        updateHeaderFromData(MutualRankingActivity.this, beanData, false);
                        getAllRanks(MutualRankingActivity.this).clear();
                        getAllRanks(MutualRankingActivity.this).addAll(data);
                        getAdapter(MutualRankingActivity.this).setData(getAllRanks(MutualRankingActivity.this));
                        setAllNextPage(MutualRankingActivity.this, String.valueOf(beanData.getNext()));
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return MutualRankBean.class;
            }
        });
    }


    /**
     * Writes the summary counts and the self row from one reply. A null reply leaves the header
     * and both flags unchanged.
     */
    public final void bindHeader(MutualRankBeanData data, boolean week) {
        if (data == null) {
            return;
        }
        ((TextView) headerView.findViewById(R.id.tv_hmr_number))
                .setText(data.getHelpCnt() + "名圈友已加入热心人");
        ((TextView) headerView.findViewById(R.id.tv_hmr_zan))
                .setText("共回答" + data.getReplyedCnt() + "个问题," + "得到" + data.getAgreedCnt() + "个赞");


        // The self flag records whether this reply showed the self row, so switching back to that
        // tab restores the same visibility.
        if (week) {
            weekSelfPresent = false;
        } else {
            allSelfPresent = false;
        }
        List<VoUserMe> me = data.getSelf();
        // Only the first self entry is considered, and only when its user id equals userId.
        // Otherwise the row is hidden and the flag stays false.
        if (me != null && me.size() > 0) {
            VoUserMe ourself = me.get(0);
            if (TextUtils.equals(userId, ourself.getUserId())) {
                if (week) {
                    weekSelfPresent = true;
                } else {
                    allSelfPresent = true;
                }
                headerView.findViewById(R.id.ll_gmr).setVisibility(View.VISIBLE);
                // Without a HelpUser, the avatar, position and counts keep their previous values.
                // Name, V icon and hg icon below are still updated.
                HelpUser helpUser = ourself.getHelpUser();
                if (helpUser != null) {

                    ImageView avatar = (ImageView) headerView.findViewById(R.id.riv_imr);

                    String iconUrl = ourself.getAvatar();


                    // An empty avatar url falls back to the bundled default image.
                    if (TextUtils.isEmpty(iconUrl)) {
                        avatar.setImageResource(R.drawable.default_avatar_ios7);
                    } else {

                        ImageLoader2.getInstance().displayBannerImagePlaceholder(iconUrl, avatar, null);

                    }

                    ((TextView) headerView.findViewById(R.id.tv_imr_id)).setText(
                            String.valueOf(helpUser.getPosition()));
                    ((TextView) headerView.findViewById(R.id.tv_imr_contribution_help))
                            .setText((week ? "本周" : "累计") + "帮助了" + helpUser.getHelpCnt() + "人");
                    ((TextView) headerView.findViewById(R.id.tv_imr_contribution_zab))
                            .setText("得到" + helpUser.getAgreedCnt() + "赞");
                }

                ((TextView) headerView.findViewById(R.id.tv_imr_name)).setText(
                        ourself.getName());

                ((VImageView) headerView.findViewById(R.id.iv_hmr_vip_v))
                        .setData(ourself.getvIcon(), ourself.getvLink());

                // The white view is shown only when the hg icon string is non-empty. setImage is
                // called either way.
                View white = headerView.findViewById(R.id.white_for_hg);
                HgImageView hgImageView = (HgImageView) headerView.findViewById(R.id.iv_hmr_hg);
                white.setVisibility(TextUtils.isEmpty(ourself.getHgIcon()) ? View.GONE : View.VISIBLE);
                hgImageView.setImage(ourself.getHgIcon());

            } else {

                headerView.findViewById(R.id.ll_gmr).setVisibility(View.GONE);
            }
        } else {
            headerView.findViewById(R.id.ll_gmr).setVisibility(View.GONE);
        }
    }

    /**
     * Example: returning from WhatICanDoActivity with RESULT_OK sets warmUser to "1" and hides the
     * apply button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_WHAT_I_CAN_DO && resultCode == Activity.RESULT_OK) {
            warmUser = "1";
            refreshApplyButton();
        } else if (requestCode == REQUEST_VIP_LOGIN && resultCode == 1) {

            // After a login result of 1, which differs from RESULT_OK (-1), the warm flag is read
            // again from the model. If it is not "1", WhatICanDoActivity is started with
            // REQUEST_WHAT_I_CAN_DO and the button is left as it is.
            if (!TextUtils.equals(ZhiyueApplication.getInstance().getZhiyueModel().getUser().getIsWarmUser(), "1")) {
                WhatICanDoActivity.start(getActivity(), REQUEST_WHAT_I_CAN_DO, "");
                return;
            }

            // The logged-in user already has the flag, so the button is hidden at once.
            warmUser = "1";
            refreshApplyButton();
        }
    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View root, int position) {
        // position indexes the adapter's data list directly. A null list or a null entry opens
        // nothing.
        List<VoUserMe> voUserMes = adapter.getData();
        if (voUserMes == null) {
            return;
        }

        VoUserMe user = voUserMes.get(position);
        if (user == null) {
            return;
        }
        // Opens the tapped user's home page with default profile params.
        PersonalHomeIntents.openUserHomeSimple(this, user.getUserId(), false, new UserProfileParams());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end hook runs after it, so the whole
        // creation is measured.
        NBSTraceEngine.startTracing(MutualRankingActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MutualRankingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call with the monitoring agent's begin and end
        // hooks, keyed by this class's name.
        NBSAppInstrumentation.activityRestartBeginIns(MutualRankingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MutualRankingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported by class name to the agent's application state monitor.
        NBSApplicationStateMonitor.getInstance().activityStarted(MutualRankingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MutualRankingActivity.class.getName());
        super.onStop();
    }

    /**
     * Static accessors take the activity as a parameter and read or write its fields; the
     * anonymous callbacks above go through them. Each setter returns the value it stored.
     */
    public static BGARefreshLayout getRefreshLayout(MutualRankingActivity a) {
        return a.refreshLayout;
    }

    public static String setAllNextPage(MutualRankingActivity a, String allNextPage) {
        a.allNextPage = allNextPage;
        return allNextPage;
    }

    public static String setWeekNextPage(MutualRankingActivity a, String weekNextPage) {
        a.weekNextPage = weekNextPage;
        return weekNextPage;
    }

    public static String getWeekTabKey(MutualRankingActivity activity) {
        return activity.weekTabKey;
    }

    public static String getAllTabKey(MutualRankingActivity activity) {
        return activity.allTabKey;
    }

    public static List<VoUserMe> getWeekRanks(MutualRankingActivity activity) {
        return activity.weekRanks;
    }

    public static List<VoUserMe> getAllRanks(MutualRankingActivity activity) {
        return activity.allRanks;
    }


    public static HelperRankAdapter getAdapter(MutualRankingActivity activity) {
        return activity.adapter;
    }

    public static String setCurrentTab(MutualRankingActivity activity, String currentTab) {
        activity.currentTab = currentTab;
        return currentTab;
    }

    public static String getCurrentTab(MutualRankingActivity activity) {
        return activity.currentTab;
    }

    public static String getClipId(MutualRankingActivity activity) {
        return activity.clipId;
    }

    /**
     * Delegates to reloadRanks; the tag callback uses it for an empty tab.
     */
    public static void reloadTabRanks(MutualRankingActivity activity, String tabKey) {
        activity.reloadRanks(tabKey);
    }

    /**
     * Delegates to bindHeader, choosing the week or all self flag by the boolean.
     */
    public static void updateHeaderFromData(MutualRankingActivity activity, MutualRankBeanData data, boolean week) {
        activity.bindHeader(data, week);
    }

    /**
     * Returns a request code, REQUEST_WHAT_I_CAN_DO, not a ranking type.
     */
    public static int getWeekType() {
        return REQUEST_WHAT_I_CAN_DO;
    }

    /**
     * Returns REQUEST_VIP_LOGIN, the request code used for the login screen.
     */
    public static int getAllType() {
        return REQUEST_VIP_LOGIN;
    }

    /**
     * These flags are read when switching to a tab whose cache is already filled.
     */
    public static boolean hasWeekSelfRank(MutualRankingActivity activity) {
        return activity.weekSelfPresent;
    }

    public static boolean hasAllSelfRank(MutualRankingActivity activity) {
        return activity.allSelfPresent;
    }

    /**
     * Null only before createHeaderView has run.
     */
    public static View getHeaderView(MutualRankingActivity activity) {
        return activity.headerView;
    }

}
