/*
 * Shows a paged list of help questions waiting for the current user's reply, with pull-to-refresh
 * and load-more. initContent finds the views, wraps ReplyAdapter with a header (the user's help
 * summary) and a footer (an empty-list hint), then starts the first request. The response callback
 * either rebinds the header and footer and replaces the list (when the cursor is "0") or appends
 * items, and then stores the server's next cursor in nextPage. Layout choice, text sizes and
 * several visibilities switch on model.isUxAbtest() == 1. The header and footer holders are built
 * once on first use and reused after that.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.api.model.meta.WaitMeReplyBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.feed.holder.MutualHelpFeedHolder;
import app.filter.ImageLoader2;
import app.ui.gifrefresh.GifRefreshHeader;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.StringUtils;

import app.recycler.HotKeyBaseAdapter;
import app.recycler.BaseViewHolder2;
import app.recycler.ItemHolder;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.List;

/**
 * Acts as the delegate of its own BGARefreshLayout, so pull-down and load-more gestures both end
 * up in loadWaitMeReplies.
 */
@NBSInstrumented
public class HelpWaitMeReplyActivity extends ZhiyueSlideActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Intent extra key that start() writes and initContent reads back; it is a non-final static
     * field.
     */
    public static String EXTRA_CID = "CID";

    /**
     * Assigned in initContent before obtainHeaderHolder is first called, which matters because
     * obtainHeaderHolder and the holders read isUxAbtest() from it.
     */
    public ZhiyueModel model;
    public AppCountsManager appCountsManager;
    public String cid;
    public RecyclerView recyclerView;
    public BGARefreshLayout refreshLayout;
    public ReplyAdapter adapter;
    public HeaderHolder headerHolder;
    public FooterHolder footerHolder;
    public View dividerView;
    public TextView headerTitleView;
    public TextView repliedCountView;

    /**
     * Paging cursor kept as a string: "0" means first page (header and footer rebound, list
     * replaced), a negative number stops further loads, and anything else is the value the server
     * last returned; Integer.parseInt requires it to be numeric.
     */
    public String nextPage = "0";
    /**
     * Sent unchanged with every page request.
     */
    public int pageSize = 20;

    /**
     * Static launcher that passes cid under EXTRA_CID.
     */
    public static void start(Context context, String cid) {
        Intent intent = new Intent(context, HelpWaitMeReplyActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        context.startActivity(intent);
    }

    @Override
    public void applyStatusBarStyle() {
        // The white bar with dark icons is applied only where dark status-bar font is supported;
        // otherwise immersionBar is left as the superclass set it.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_help_wait_me_reply);

        setSlideEnabled(true);

        // Null when the activity was started without the extra; it is passed on to
        // updateClipCTimeQuestionFromCModify as is.
        cid = getIntent().getStringExtra(HelpWaitMeReplyActivity.EXTRA_CID);
        recyclerView = (RecyclerView) findViewById(R.id.rv_ahwmr_list);
        dividerView = findViewById(R.id.view_9);
        headerTitleView = (TextView) findViewById(R.id.header_title);
        repliedCountView = (TextView) findViewById(R.id.tv_ahwmr_replied_count);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.bgarl_ahwmr_list);
        // Routes the begin-refreshing and begin-loading-more callbacks to this activity.
        refreshLayout.setDelegate(this);
        refreshLayout.setPullDownRefreshEnable(true);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        // In the UX variant the divider is hidden and the title is 16 sp; otherwise the divider
        // shows and the title is 18 sp, while the replied-count label is 16 sp in both.
        if(model.isUxAbtest()==1){
            dividerView.setVisibility(View.GONE);
            headerTitleView.setTextSize(16);
            repliedCountView.setTextSize(16);
        }else{
            dividerView.setVisibility(View.VISIBLE);
            headerTitleView.setTextSize(18);
            repliedCountView.setTextSize(16);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Header and footer are added before the RecyclerView gets the wrapping adapter from
        // getHeaderAndFooterAdapter, not ReplyAdapter itself.
        adapter = new ReplyAdapter(recyclerView);
        adapter.addHeaderView(obtainHeaderHolder().getRootView());
        adapter.addFooterView(obtainFooterHolder().getRootView());
        recyclerView.setAdapter(adapter.getHeaderAndFooterAdapter());

        appCountsManager = model.getAppCountsManager();
        // First load runs with nextPage still "0", so its response binds the header and footer.
        loadWaitMeReplies();
        appCountsManager.updateClipCTimeQuestionFromCModify(model.getUserId(), this ,cid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle overrides that follow only bracket the superclass call with NBS hooks,
        // with begin hooks before super and end hooks after.
        NBSTraceEngine.startTracing(HelpWaitMeReplyActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HelpWaitMeReplyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HelpWaitMeReplyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HelpWaitMeReplyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HelpWaitMeReplyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HelpWaitMeReplyActivity.class.getName());
        super.onStop();
    }

    /**
     * Inflated at most once, so the view added to the adapter and the one updateEmptyState changes
     * are always the same instance.
     */
    public final FooterHolder obtainFooterHolder() {
        if (footerHolder != null) {
            return footerHolder;
        }

        ViewGroup rootView = (ViewGroup) View.inflate(this, R.layout.help_wait_me_reply_footer_item, null);
        footerHolder = new FooterHolder(rootView);
        return footerHolder;
    }

    /**
     * The layout variant is fixed at first inflation; later calls return the cached holder even if
     * isUxAbtest() changes.
     */
    public final HeaderHolder obtainHeaderHolder() {
        if (headerHolder != null) {
            return headerHolder;
        }

        ViewGroup rootView = null;
        if(model.isUxAbtest()==1){
            rootView = (ViewGroup) View.inflate(this, R.layout.help_wait_me_reply_header_item_ux, null);
        }else{
            rootView = (ViewGroup) View.inflate(this, R.layout.help_wait_me_reply_header_item, null);
        }
        headerHolder = new HeaderHolder(rootView);
        return headerHolder;
    }

    /**
     * Returns false without sending a request when the cursor is negative (for example "-1"),
     * which tells the refresh layout there is nothing more; true only means a request was sent,
     * not that it succeeded.
     */
    public final boolean loadWaitMeReplies() {
        if(Integer.parseInt(nextPage)<0){
            return false;
        }
        model.helpUserWaitMeReply(this,nextPage, pageSize, new ResponseCallback<WaitMeReplyBvo>() {
            @Override
            public Class<WaitMeReplyBvo> parserResultBean() {
                return WaitMeReplyBvo.class;
            }

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                // Both indicators are stopped before the success check, so a failed or empty
                // response still ends the spinner.
                super.onResponse(response);
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();

                // On failure or null data nothing changes and nextPage keeps its value, so the
                // next load-more asks for the same page again.
                if (response.isSuccess()) {
                    WaitMeReplyBvo bvo = (WaitMeReplyBvo) response.getData();

                    if (bvo != null) {
                        if(TextUtils.equals(nextPage,"0")){
                            obtainHeaderHolder().bind(bvo);
                            obtainFooterHolder().updateEmptyState(bvo.getArticles());
                            adapter.setData(bvo.getArticles());
                        }else{
                            adapter.addMoreData(bvo.getArticles());
                        }
                        // The cursor advances only here; if the server returns "-1", the next
                        // loadWaitMeReplies call returns false at once.
                        nextPage = bvo.getNext();
                    }
                }
            }
        });

        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to "0" makes the response replace the list and rebind the header, instead of
        // appending.
        nextPage = "0";
        loadWaitMeReplies();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Its boolean goes back to the layout; false ends load-more with no request.
        return loadWaitMeReplies();
    }

    /**
     * Holds the summary views found inside one inflated header root; bind fills them from a
     * page-zero response.
     */
    public class HeaderHolder {
        public ViewGroup rootView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView descriptionView;
        public TextView helpCountView;
        public TextView agreeCountView;
        public TextView waitCountView;
        public View containerView;

        public HeaderHolder(ViewGroup rootView) {
            this.rootView = rootView;
            this.avatarView = (ImageView) rootView.findViewById(R.id.iv_hwmrhi_avatar);
            this.nameView = (TextView) rootView.findViewById(R.id.tv_hwmrhi_name);
            this.descriptionView = (TextView) rootView.findViewById(R.id.tv_hwmrhi_description);
            this.helpCountView = (TextView) rootView.findViewById(R.id.tv_hwmrhi_help_count);
            this.agreeCountView = (TextView) rootView.findViewById(R.id.tv_hwmrhi_agree_count);
            this.waitCountView = (TextView) rootView.findViewById(R.id.tv_hwmrhi_wait_count);
            this.containerView = rootView.findViewById(R.id.rl_hwmrhi_container);
        }

        public ViewGroup getRootView() {
            return rootView;
        }

        public void bind(WaitMeReplyBvo bvo) {
            // With no warm user the whole bind is skipped, so the header keeps its previous or
            // inflated content and the replied-count label and click are not set.
            if (bvo.getWarmUser() == null) {
                return;
            }
            // The listener is replaced on every first-page bind and reads the user id from this
            // bvo, so it opens the profile from the latest response.
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    UserProfileParams params = new UserProfileParams(bvo.getWarmUser().getUserId());
                    PersonalHomeIntents.openUserHomeSimple(HelpWaitMeReplyActivity.this, bvo.getWarmUser().getUserId(), false, params);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // bind avatar
            ImageLoader2.getInstance().displayAvatar(bvo.getWarmUser().getAvatar(), avatarView, ImageLoader2.getIosAvatarPlaceholder());
            // bind name
            nameView.setText(bvo.getWarmUser().getName());
            // bind desc
            if(model.isUxAbtest()==1){
                descriptionView.setVisibility(View.GONE);
            }else{
                if (StringUtils.hasText(bvo.getWarmUser().getSkillDesc())) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(bvo.getWarmUser().getSkillDesc());
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }

            // Both counts stay 0 when getHelpUser() is null.
            int helpCount = 0;
            int agreeCount = 0;
            if (bvo.getWarmUser().getHelpUser() != null) {
                helpCount = bvo.getWarmUser().getHelpUser().getHelpCnt();
                agreeCount = bvo.getWarmUser().getHelpUser().getAgreedCnt();
            }
            // Taken from getUrl().getTotal(), and 0 when getUrl() is null.
            int waitCount = 0;
            if (bvo.getUrl() != null) {
                waitCount = bvo.getUrl().getTotal();
            }
            // bind help count
            helpCountView.setText(String.format(getString( model.isUxAbtest()==1?R.string.help_count2:R.string.help_count), "" + helpCount));
            // bind agree count
            agreeCountView.setText(String.format(getString(model.isUxAbtest()==1?R.string.agree_count2:R.string.agree_count), "" + agreeCount));
            // bind wait count
            if(model.isUxAbtest()==1){
                // In the UX variant a zero count hides the text and shows view_help_null instead;
                // these findViewById calls are the activity's, searching the window rather than
                // rootView.
                if (waitCount > 0) {
                    waitCountView.setVisibility(View.VISIBLE);
                    waitCountView.setText(String.format(getString(R.string.wait_count), "" + waitCount));
                    findViewById(R.id.view_help_null).setVisibility(View.GONE);
                } else {
                    waitCountView.setVisibility(View.GONE);
                    findViewById(R.id.view_help_null).setVisibility(View.VISIBLE);
                }
            }else{
                // Outside the UX variant the text always stays visible and shows either the
                // formatted count or the wait_count_none string.
                if (waitCount > 0) {
                    waitCountView.setText(String.format(getString(R.string.wait_count), "" + waitCount));
                } else {
                    waitCountView.setText(R.string.wait_count_none);
                }
            }
            // bind replied count
            ((TextView) findViewById(R.id.tv_ahwmr_replied_count)).setText(getString(R.string.replied_count));

            ((TextView) findViewById(R.id.tv_ahwmr_replied_count)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    HelpMyRepliedActivity.start(HelpWaitMeReplyActivity.this.getActivity());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    /**
     * Wraps the footer root and its single hint label shown when the list is empty.
     */
    public class FooterHolder {
        public ViewGroup rootView;
        public TextView nameView;

        public FooterHolder(ViewGroup rootView) {
            this.rootView = rootView;
            this.nameView = (TextView) rootView.findViewById(R.id.tv_hwmrfi_name);
            // Forces the hint label to the full screen width in pixels by changing its existing
            // layout params.
            this.nameView.getLayoutParams().width = ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels;
        }

        public ViewGroup getRootView() {
            return rootView;
        }

        public void updateEmptyState(List<MixFeedItemBvo> articles) {
            // The hint is hidden when there are articles; for an empty or null list it shows only
            // outside the UX variant. It is called only for first pages, so appended pages never
            // change it.
            if (articles != null && articles.size() > 0) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(model.isUxAbtest()==1?View.GONE:View.VISIBLE);
            }
        }
    }

    /**
     * Item adapter for the question list; every row uses the same layout and is bound by a
     * MutualHelpFeedHolder.
     */
    public class ReplyAdapter extends HotKeyBaseAdapter<MixFeedItemBvo> {

        public ReplyAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id is returned as the view type, so all rows share one type.
            return R.layout.layout_mutual_help_item;
        }

        @Override
        public void convert(ItemHolder holder, int pos, MixFeedItemBvo bvo) {
            // An item whose article is null gets no binding at all.
            VoArticleDetail article = bvo.getArticle();
            if (article != null) {
                // A new MutualHelpFeedHolder is built on every convert call and wraps the row's
                // existing view.
                MutualHelpFeedHolder feedHolder = new MutualHelpFeedHolder(holder.getConvertView(), HelpWaitMeReplyActivity.this.getActivity());
                try {
                    View highlightBgView = holder.getConvertView().findViewById(R.id.lmhi_root);
                    // Rows are styled to look like one rounded card: a single row is fully
                    // rounded, the first is top-rounded, the last bottom-rounded and the rest
                    // plain white. For example, with getItemCount() of 3, positions 0, 1 and 2 get
                    // top, white and bottom.
                    if (getItemCount() == 1) {
                        highlightBgView.setBackgroundResource(R.drawable.shape_s6f_r20);
                    } else {
                        if (pos == 0) {
                            highlightBgView.setBackgroundResource(R.drawable.shape_s6f_top_r20);
                        } else if (pos == getItemCount() - 1) {
                            highlightBgView.setBackgroundResource(R.drawable.shape_s6f_bottom_r20);
                        } else {
                            highlightBgView.setBackgroundResource( R.color.bg_white);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while setting the background is only logged, and the row is
                    // still bound below.
                    AppLogger.logInfo("", e.getMessage());
                }
                // Runs whether or not the background step succeeded.
                feedHolder.bindMutualHelp(holder.getConvertView(), article, null, null,null);
            }
        }

        @Override
        public BaseViewHolder2 createHolder(ViewGroup parent, int viewTyp) {
            return null;
        }
    }
}
