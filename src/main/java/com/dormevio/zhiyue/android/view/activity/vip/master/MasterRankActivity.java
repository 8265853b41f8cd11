/*
 * Shows a ranked list of users for one rank type, either as the current period with a header
 * holding the user's own entry or as a past period with a plain list, chosen by the "lastWeek"
 * extra. initContent reads the extras, builds the views and adapter, and then calls loadRankData,
 * which fetches the first page and fills the list, header, title and share data. Later pages come
 * from the load-more callback, which follows the "next" cursor until it reads "-1". Likes are
 * toggled from the header or from a list row through talentAgree, and both paths update the shared
 * selfBean and selfInRank so the two views show the same count.
 */
package com.dormevio.zhiyue.android.view.activity.vip.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankData;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankDataShare;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankResult;
import com.dormevio.zhiyue.android.model.meta.user.master.MasterRankUserBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.community.MasterRankShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import support.list.recycler.adapter.divider.DividerDecoration;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.filter.ImageLoader2;
import app.share.ShareItem;
import app.share.ShareTargetList;
import app.ui.gifrefresh.GifRefreshHeader;
import app.master.rank.MasterRankAdapter;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.ui.widget.DialogHelper;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 达人总排行榜页面
 */
public class MasterRankActivity extends ZhiyueSlideActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnItemChildClickListener {
    /**
     * 排行榜类型（1：互动达人排行榜 2：生产达人排行榜 3:分享达人排行榜）
     */
    public String type = "1";

    /**
     * Sent as a string with every talentRank request, so each page asks for up to 20 entries.
     */
    public String pageSize = "20";

    /**
     * 当前滚动的距离
     */
    public int scrollY = 0;

    /**
     * Read from the intent; "0" selects header mode with scroll-driven colours, and any other
     * value shows a plain list titled with the period number.
     */
    public String lastWeek;

    /**
     * Taken from the application in initContent and used for both talentRank and talentAgree
     * requests.
     */
    public ZhiyueModel model;

    public BGARefreshLayout refreshLayout;

    public RecyclerView recyclerView;

    public MasterRankAdapter adapter;

    public View headerView;

    /**
     * Assigned from the first page in loadRankData and handed to adapter.setData; both click
     * handlers index it by the clicked position.
     */
    public List<MasterRankUserBean> rankList;

    // 分页标识
    public String next;

    /**
     * Set from the first page's response; the share button does nothing while it is still null.
     */
    public MasterRankDataShare shareData;

    /**
     * 当前选择的期数
     */
    public String period;

    /**
     * Its background colour is both the visual state and the record of it: onResume reads it back
     * as a ColorDrawable to choose the status bar style.
     */
    public View headBgView;

    /**
     * Set to 80dp converted to pixels; with density 3 this is 240px, the scroll threshold used
     * when no past talents are counted.
     */
    public int headerHeight;

    /**
     * Set to 50dp in pixels and added to headerHeight when lastWeekTalentCount is above zero, e.g.
     * 240 + 150 = 390px at density 3.
     */
    public int headerOffset;

    /**
     * Parsed from the first response and left at 0 when that field is empty; it picks which scroll
     * threshold the listener uses.
     */
    public int lastWeekTalentCount;

    /**
     * This and the header text views below are only assigned by createHeaderView, which runs only
     * in header mode; showHeader writes to all of them.
     */
    public RoundImageView talentIconView;

    public RoundImageView selfPortraitView;

    public TextView descView;

    public TextView lastWeekView;

    public TextView rankCountView;

    public TextView nameView;

    public TextView rankView;

    public TextView effectHeaderView;

    public TextView loveCountView;

    public TextView titleView;

    /**
     * The user's own entry from the first response; it feeds the header, and a like on the
     * matching list row also updates its agreed fields.
     */
    public MasterRankUserBean selfBean;

    /**
     * Read from the intent and forwarded unchanged to every talentRank request.
     */
    public String userId;

    // 自身的排行信息
    public MasterRankUserBean selfInRank;

    /**
     * 显示的头部
     */
    public final void showHeader(MasterRankData data) {
        // Fills every header widget from one response, so createHeaderView must already have run.
        ImageLoader2.getInstance().displayImageDefault(data.getTalentIcon(), talentIconView);
        ImageLoader2.getInstance().displayImageDefault(data.getSelf().getAvatar(), selfPortraitView);
        descView.setText(data.getDesc());

        StringBuilder lastSb = new StringBuilder();
        lastSb.append("上周");
        if ("1".equals(type)) {
            lastSb.append("互动");
        } else if ("2".equals(type)) {
            lastSb.append("生产");
        } else if ("3".equals(type)) {
            lastSb.append("分享");
        }

        lastSb.append("达人排行榜");
        lastWeekView.setText(lastSb.toString());
        // replace edits the same builder after lastWeekView has taken its text, so the title shows
        // the same label with only its first character swapped.
        titleView.setText(lastSb.replace(0, 1, "本"));
        rankCountView.setText(data.getLastWeekTalentCount() + "个达人上榜");
        nameView.setText(data.getSelf().getName());
        rankView.setText("排名 " + data.getSelf().getwPosition());

        // Type "1" and "3" have their own score labels; "2" and any other value fall through to
        // the third label.
        String effectSb = "1".equals(type) ? "活跃度 " : "3".equals(type) ? "魅力值 " : "影响力 ";
        effectHeaderView.setText(effectSb + data.getSelf().getScore());
        // Counts above 999 are shortened, e.g. 1200 shows "1k+" while 999 shows "999".
        int agreedCount = Integer.parseInt(data.getSelf().getAgreedCnt());
        if (agreedCount > 999) {
            loveCountView.setText("1k+");
        } else {
            loveCountView.setText(String.valueOf(agreedCount));
        }

        // An agreed value of "1" means the user has already liked this entry, which selects the
        // filled icon.
        if ("1".equals(data.getSelf().getAgreed())) {
            loveCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_click, 0, 0);
        } else {
            loveCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_unclick, 0, 0);
        }

        // The listener captures this response's data, and each showHeader call replaces the
        // previous listener.
        loveCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterRankUserBean bean = data.getSelf();
                if (bean != null) {
                    // The agreed state is captured at click time, so the toggle direction is
                    // decided before the request is sent.
                    String agreed = bean.getAgreed();
                    // Disabled until the response arrives so one click sends one request;
                    // onResponse re-enables it whatever the outcome.
                    v.setClickable(false);
                    // parserResultBean returns null, so the body is parsed here as raw JSON, and
                    // only code "0" applies the toggle locally.
                    model.talentAgree(this, bean.getUserId(), period, type, new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse hr) throws IOException {
                            super.onResponse(hr);
                            v.setClickable(true);
                            if (hr.isSuccess()) {
                                String result = hr.getBody();
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String code = jsonObject.getString("code");
                                    if ("0".equals(code)) {
                                        // Looked up lazily so that the user's own list row can
                                        // mirror the header change.
                                        if (selfInRank == null) {
                                            selfInRank = findSelfInRank(selfBean.getUserId());
                                        }

                                        TextView textView = ((TextView) v);
                                        // The new count is derived from the header bean's count
                                        // before the toggle, e.g. 10 with agreed "1" becomes 9,
                                        // otherwise 11.
                                        int agreeCount = Integer.parseInt(bean.getAgreedCnt());
                                        if ("1".equals(agreed)) {
                                            // 点赞后改为取消点赞
                                            if (selfInRank != null) {
                                                selfInRank.setAgreed("0");
                                                selfInRank.setAgreedCnt(String.valueOf(agreeCount - 1));
                                                // wPosition is the 1-based rank, so subtracting 1
                                                // gives the row index, e.g. rank 3 refreshes item 2.
                                                adapter.notifyItemChangedWrapper(Integer.parseInt(selfInRank.getwPosition()) - 1);
                                            }

                                            bean.setAgreed("0");
                                            String text = String.valueOf(agreeCount - 1);
                                            textView.setText(text);
                                            bean.setAgreedCnt(text);
                                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_unclick, 0, 0);
                                        } else {
                                            // 反之，点赞
                                            if (selfInRank != null) {
                                                selfInRank.setAgreed("1");
                                                selfInRank.setAgreedCnt(String.valueOf(agreeCount + 1));
                                                adapter.notifyItemChangedWrapper(Integer.parseInt(selfInRank.getwPosition()) - 1);
                                            }

                                            bean.setAgreed("1");
                                            String text = String.valueOf(agreeCount + 1);
                                            textView.setText(text);
                                            bean.setAgreedCnt(text);
                                            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_click, 0, 0);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public Class<String> parserResultBean() {
                            return null;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_master_rank);
        initSlidingMenu();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        Intent intent = getIntent();
        // These keys match the ones written by launch.
        lastWeek = intent.getStringExtra("lastWeek");
        type = intent.getStringExtra("type");
        userId = intent.getStringExtra("userId");
        headBgView = this.findViewById(R.id.ll_amr_head_bg);

        // Converts the dp thresholds to pixels once so the scroll listener only compares integers.
        float density = getResources().getDisplayMetrics().density;
        headerHeight = (int) (80 * density);
        headerOffset = (int) (50 * density);

        titleView = this.findViewById(R.id.tv_amr_title);

        findViewById(R.id.iv_amr_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.iv_amr_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the first page has delivered share data.
                if (shareData != null) {
                    MasterRankShareInfo info = new MasterRankShareInfo(shareData.getTitle(), null, shareData.getDesc(), 0, shareData.getUrl(), ShareInfo.toImageInfos(shareData.getImage()),
                            ZhiyueApplication.getInstance().getAppContext().getAppName(), shareData.getDesc(), null);
                    List<ShareItem> list = new ShareTargetList(MasterRankActivity.this.getActivity()).getUxShareTargets();
                    DialogHelper.showShareListDialog(ZhiyueApplication.getInstance(), MasterRankActivity.this.getActivity(),
                            MasterRankActivity.this.getLayoutInflater(), list, info, 7);
                }
            }
        });
        // Pull-down refresh is disabled below, so only load-more reaches the delegate, and
        // onBGARefreshLayoutBeginRefreshing stays empty.
        refreshLayout = findViewById(R.id.bgarl_amr);
        // 不显示下拉刷新
        refreshLayout.setPullDownRefreshEnable(false);
        // 为刷新控件设置代理
        refreshLayout.setDelegate(this);
        // 设置刷新样式
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        recyclerView = findViewById(R.id.rv_amr);
        recyclerView.addItemDecoration(new DividerDecoration(this, R.drawable.shape_line_main));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The type is set on the adapter before any data arrives, and both click callbacks route
        // back to this activity.
        adapter = new MasterRankAdapter(recyclerView, R.layout.layout_master_rank);
        adapter.setType(type);
        adapter.setOnRVItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // Header mode wraps the adapter so the header scrolls with the rows; the plain list uses
        // the light status bar and a white header background from the start.
        if ("0".equals(lastWeek)) {
            adapter.addHeaderView(createHeaderView());
            recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // scrollY is a running total of dy since the listener was added, taken as the
                    // list's distance from the top.
                    scrollY += dy;
                    // With a talent count the header is taller, so the switch to white waits for
                    // headerHeight + headerOffset; otherwise it switches after headerHeight.
                    if (lastWeekTalentCount > 0) {
                        if (scrollY > headerHeight + headerOffset) {
                            applyLightStatusBar();
                            headBgView.setBackgroundColor(Color.WHITE);
                        } else {
                            applyDefaultStatusBar();
                            headBgView.setBackgroundColor(Color.parseColor("#ffdc76"));
                        }
                    } else {
                        if (scrollY > headerHeight) {
                            applyLightStatusBar();
                            headBgView.setBackgroundColor(Color.WHITE);
                        } else {
                            applyDefaultStatusBar();
                            headBgView.setBackgroundColor(Color.parseColor("#ffdc76"));
                        }
                    }
                }
            });
        } else {
            applyLightStatusBar();
            headBgView.setBackgroundColor(Color.WHITE);
            recyclerView.setAdapter(adapter);
        }

        // Called last because the callback writes to the adapter, header and title views created
        // above.
        loadRankData();
    }

    public final void loadRankData() {
        // Resetting the cursor to "0" means this method always fetches the first page.
        next = "0";
        model.talentRank(this, type, lastWeek, String.valueOf(next), pageSize, userId, new ResponseCallback<MasterRankResult>() {
            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                // Loading ends before any checks, so the indicator stops even on failure;
                // super.onResponse runs after the data is applied.
                refreshLayout.endRefreshing();
                if (hr.isSuccess()) {
                    MasterRankResult result = (MasterRankResult) hr.getData();
                    if (result != null) {
                        String code = result.getCode();
                        if ("0".equals(code)) {
                            MasterRankData data = result.getData();
                            if (data != null) {
                                rankList = data.getRank();
                                selfBean = data.getSelf();

                                // The cursor from this page drives the next load-more call.
                                next = data.getNext();
                                shareData = data.getRankShare();

                                period = data.getPeroid();
                                // An empty count leaves the previous value, so the scroll
                                // thresholds keep their last setting.
                                if (!TextUtils.isEmpty(data.getLastWeekTalentCount())) {
                                    lastWeekTalentCount = Integer.parseInt(data.getLastWeekTalentCount());
                                }

                                // The same lastWeek test chose header mode in initContent, so
                                // headerView exists here.
                                if ("0".equals(lastWeek)) {
                                    showHeader(data);
                                    View rankLayout = headerView.findViewById(R.id.ll_lmrh_rank);
                                    String lastWeekTalentCount = data.getLastWeekTalentCount();

                                    // With past talents the rank row opens this screen again for
                                    // the same type with lastWeek "1" and the user's ID; otherwise
                                    // the row is hidden.
                                    if (lastWeekTalentCount != null && Integer.parseInt(lastWeekTalentCount) > 0) {
                                        rankLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MasterRankActivity.launch(MasterRankActivity.this, type, "1", selfBean.getUserId());
                                            }
                                        });
                                    } else {
                                        rankLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Past-period title, e.g. period 12 and type "3" give the
                                    // period number followed by the share label and the board
                                    // suffix.
                                    StringBuilder titleSb = new StringBuilder();
                                    titleSb.append("第" + period + "期");
                                    if ("1".equals(type)) {
                                        titleSb.append("互动");
                                    } else if ("2".equals(type)) {
                                        titleSb.append("生产");
                                    } else if ("3".equals(type)) {
                                        titleSb.append("分享");
                                    }

                                    titleSb.append("达人排行榜");
                                    titleView.setText(titleSb.toString());
                                }

                                // Replaces the adapter's contents with the first page.
                                adapter.setData(rankList);
                            }
                        }
                    }
                }
                super.onResponse(hr);
            }

            @Override
            public Class<MasterRankResult> parserResultBean() {
                return MasterRankResult.class;
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // "-1" marks the last page; returning false tells BGARefreshLayout there is nothing to
        // load, after ending any loading state.
        if (next.equals("-1")) {
            bgaRefreshLayout.endLoadingMore();
            return false;
        } else {
            // Reuses the current cursor; the callback ends loading before checking the result.
            model.talentRank(this, type, lastWeek, String.valueOf(next), pageSize, userId, new ResponseCallback<MasterRankResult>() {
                @Override
                public void onResponse(HttpResponse hr) throws IOException {
                    super.onResponse(hr);
                    bgaRefreshLayout.endLoadingMore();
                    if (hr.isSuccess()) {
                        MasterRankResult result = (MasterRankResult) hr.getData();
                        if (result != null) {
                            String code = result.getCode();
                            if ("0".equals(code)) {
                                MasterRankData data = result.getData();
                                if (data != null) {
                                    // The cursor advances only on a successful page, whose rows
                                    // are appended after the existing ones.
                                    next = data.getNext();
                                    adapter.addMoreData(data.getRank());
                                }
                            }
                        }
                    }
                }

                @Override
                public Class<MasterRankResult> parserResultBean() {
                    return MasterRankResult.class;
                }
            });
        }

        return true;
    }

    @Override
    public void applyDefaultStatusBar() {
        // Creates the ImmersionBar on first use and then reuses it, resetting its settings before
        // each apply.
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }

        immersionBar.reset()
                .statusBarColor(R.color.mutual_ranking_bg)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Returns early on devices that cannot show dark status bar text, leaving the status bar as it
     * was while the header still turns white.
     */
    public void applyLightStatusBar() {
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }

        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }

        immersionBar.reset()
                .statusBarColor(R.color.iOS7_h__district)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Inflates only on the first call and returns the same view afterwards, and must run before
     * showHeader, which uses the views found here.
     */
    public final View createHeaderView() {
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.layout_master_rank_header, null);
            talentIconView = headerView.findViewById(R.id.riv_lmrh_portrait);
            selfPortraitView = headerView.findViewById(R.id.riv_lmrh_self_portrait);
            descView = headerView.findViewById(R.id.tv_lmrh_desc);
            lastWeekView = headerView.findViewById(R.id.tv_lmrh_last);
            rankCountView = headerView.findViewById(R.id.tv_lmrh_rank_count);
            nameView = headerView.findViewById(R.id.tv_lmrh_name);
            rankView = headerView.findViewById(R.id.tv_lmrh_rank);
            effectHeaderView = headerView.findViewById(R.id.tv_lmrh_effect_header);
            loveCountView = headerView.findViewById(R.id.tv_lmrh_love_count);
            // The self section opens the user's home page only after the first response has set
            // selfBean.
            headerView.findViewById(R.id.ll_lmrh_self).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selfBean != null) {
                        UserProfileParams params = new UserProfileParams(selfBean.getUserId());
                        PersonalHomeIntents.openUserHome(MasterRankActivity.this, selfBean.getUserId(), selfBean.getAvatar(), selfBean.getName(), false, params);
                    }
                }
            });
        }
        return headerView;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View itemView, int position) {
        if (rankList != null) {
            MasterRankUserBean bean = rankList.get(position);
            if (bean != null) {
                String agreed = bean.getAgreed();
                // Disabled until the response arrives and re-enabled first thing in onResponse,
                // whatever the outcome.
                itemView.setClickable(false);
                model.talentAgree(this, bean.getUserId(), period, type, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(HttpResponse hr) throws IOException {
                        super.onResponse(hr);
                        itemView.setClickable(true);
                        if (hr.isSuccess()) {
                            String result = hr.getBody();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.getString("code");
                                TextView textView = ((TextView) itemView);
                                // The count is read from the row's bean before the toggle, e.g. 5
                                // becomes 4 on unlike or 6 on like.
                                int agreeCount = Integer.parseInt(bean.getAgreedCnt());

                                if ("0".equals(code)) {
                                    if ("1".equals(agreed)) {
                                        // 点赞后改为取消点赞
                                        String agreeCountStr = String.valueOf(agreeCount - 1);
                                        // When the liked row is the user's own, the header count
                                        // and icon are mirrored and the row is cached as
                                        // selfInRank for the header's listener.
                                        if (selfBean != null && selfBean.getUserId().equals(bean.getUserId())) {
                                            selfInRank = bean;
                                            selfBean.setAgreed("0");
                                            loveCountView.setText(agreeCountStr);
                                            selfBean.setAgreedCnt(agreeCountStr);
                                            loveCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_unclick, 0, 0);
                                        }
                                        bean.setAgreed("0");
                                        textView.setText(agreeCountStr);
                                        bean.setAgreedCnt(agreeCountStr);
                                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_unclick, 0, 0);
                                    } else {
                                        // 反之，点赞
                                        String agreeCountStr = String.valueOf(agreeCount + 1);
                                        // Same mirroring as the unlike branch, applying the liked
                                        // state to the header instead.
                                        if (selfBean != null && selfBean.getUserId().equals(bean.getUserId())) {
                                            selfInRank = bean;
                                            selfBean.setAgreed("1");
                                            loveCountView.setText(agreeCountStr);
                                            selfBean.setAgreedCnt(agreeCountStr);
                                            loveCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_click, 0, 0);
                                        }

                                        bean.setAgreed("1");
                                        textView.setText(agreeCountStr);
                                        bean.setAgreedCnt(agreeCountStr);
                                        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_master_rank_love_click, 0, 0);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public Class<String> parserResultBean() {
                        return null;
                    }
                });
            }
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        if (rankList != null) {
            MasterRankUserBean bean = rankList.get(position);
            if (bean != null) {
                UserProfileParams params = new UserProfileParams(bean.getUserId());
                PersonalHomeIntents.openUserHome(this, bean.getUserId(), bean.getAvatar(), bean.getName(), false, params);
            }
        }
    }

    /**
     * 找到自身的排行信息
     */
    public final MasterRankUserBean findSelfInRank(String userId) {
        // Returns the cached row if present; otherwise it scans rankList comparing against
        // selfBean's user ID, caches the first match, and returns null when none matches so later
        // calls scan again.
        if (selfInRank != null) {
            return selfInRank;
        }

        for (int i = 0; i < rankList.size(); i++) {
            MasterRankUserBean data = rankList.get(i);
            if (data != null && data.getUserId().equals(selfBean.getUserId())) {
                selfInRank = data;
                return data;
            }
        }

        return null;
    }

    /**
     * 方便传参
     */
    public static final void launch(Context context, String type, String lastWeek, String userId) {
        // Writes the three extras that initContent reads back under the same keys.
        Intent intent = new Intent(context, MasterRankActivity.class);
        intent.putExtra("lastWeek", lastWeek);
        intent.putExtra("type", type);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar style is restored from the header background: the light style only when
        // it equals that colour resource, otherwise the default style.
        int color = ((ColorDrawable) headBgView.getBackground()).getColor();
        if (color == getResources().getColor(R.color.iOS7_h__district)) {
            applyLightStatusBar();
        } else {
            applyDefaultStatusBar();
        }
    }
}
