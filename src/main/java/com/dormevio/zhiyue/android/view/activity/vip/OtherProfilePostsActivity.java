/*
 * Shows one user's posts in a paged list and, depending on bit 1 of enterFlag, either opens a
 * tapped post or lets the user pick a single post as the source of an ad draft. onCreate reads
 * userId and enterFlag from the intent and calls setTitleRes, which styles the header and fixes
 * postType. It then finds the views and calls setupAdapter, whose PagedListController listener
 * calls loadPosts for first pages and further pages. loadPosts queries the model's user-activities
 * manager off the UI thread, and its callback fills the adapter and switches the empty and failure
 * views. Row binding and clicks live in PostItemAdapter and PostItemClickListener, which read and
 * write this activity's public fields enterFlag, selectedPositions, draft, adapter, model and
 * profileLoader.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserAd;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.ArticleJumper;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.comment.GenericListController;
import app.comment.PagedListController;
import app.task.QueryTask;
import app.article.comment.NetworkErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public because PostItemAdapter and PostItemClickListener read and change them
 * directly through their activity reference.
 */
@NBSInstrumented
public class OtherProfilePostsActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Compared with model.getUserId() to choose the title here and the statistics entry in
     * PostItemClickListener.
     */
    public String userId;

    //第1位为1时点击打开帖子，否则点击选中帖子；第2位为1时高亮选中项
    public int enterFlag;

    /**
     * Passed with userId as the key to every manager call; setTitleRes keeps "post" in open mode
     * and widens it to "post;subject" in pick mode, before the first load runs.
     */
    public String postType = "post";

    public LoadMoreListView listView;

    /**
     * Inflated lazily by updateEmptyView, so emptyView stays null until the list first comes back
     * empty or non-empty.
     */
    public ViewStub emptyStub;
    public LinearLayout emptyView;

    public ViewStub loadFailStub;
    public NetworkErrorView loadFailHelper;

    /**
     * Replaced by every setupAdapter call, including a retry from the failure view, so other
     * classes must read it fresh rather than keep a copy.
     */
    public PagedListController adapter;

    public ArticleJumper profileLoader;
    public ZhiyueModel model;
    //用于保存选中的位置 新建广告的时候用
    public TougaoDraft draft;
    /**
     * Holds at most one true entry, because PostItemClickListener clears it before each put; keyed
     * by list position and read only when bit 2 of enterFlag is set.
     */
    public SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * Flag 1 means open mode with no highlight, the same value onCreate falls back to when the
     * extra is missing.
     */
    public static void start(Activity from, String userId) {
        startWithFlag(from, userId, 1);
    }

    /**
     * flag is a bit set: for example 2 gives pick mode with highlighting, and 3 gives open mode
     * with the highlight bit set.
     */
    public static void startWithFlag(Activity from, String userId, int flag) {
        Intent intent = new Intent(from, OtherProfilePostsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("enterFlag", flag);
        from.startActivity(intent);
    }

    /**
     * Reuses one draft across picks and overwrites its link, title, text and images each time.
     * Images: a non-empty imageId wins; otherwise the first of imageIds; otherwise the list stays
     * empty. Example: imageId empty and imageIds [a, b] gives a single draft image a.
     */
    public final void fillDraft(ArticleBvo articleBvo){
        if(draft == null){
            draft = new TougaoDraft();
        }
        // The link type is stored as the decimal string of the enum's ordinal, and the link itself
        // is the article id.
        draft.setUrlType(String.valueOf(UserAd.URLType.ARTICLEID.ordinal()));
        draft.setUrl(articleBvo.getId());
        draft.setTitle(articleBvo.getTitle());
        draft.setPostText(articleBvo.getSummary());
        List<ImageDraftImpl> imageDrafts = new ArrayList<>();
        if(StringUtils.hasText(articleBvo.getImageId())){
            imageDrafts.add(new ImageDraftImpl(articleBvo.getImageId(),false));
        }else {
            if(articleBvo.getImageIds() != null && articleBvo.getImageIds().size() > 0){
                imageDrafts.add(new ImageDraftImpl(articleBvo.getImageIds().get(0),false));
            }
        }
        draft.setImages(imageDrafts);
    }

    @Override
    public void initStatusBar(){
        // When dark status-bar text isn't supported, immersionBar is left unset and the inherited
        // status bar is kept.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return ;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_l__district)
                .statusBarDarkFont(true)
                .keyboardMode(512)
                .init();
    }

    /**
     * Inflates the stub once and sets its text at that moment; later calls only change visibility.
     */
    public final void updateEmptyView(int Visibility) {
        if (emptyStub != null && emptyView == null) {
            emptyView = (LinearLayout) emptyStub.inflate();
            ((TextView) emptyView.findViewById(R.id.tv_le_empty)).setText("\u8fd9\u91cc\u4ec0\u4e48\u4e5f\u6ca1\u6709");
        }
        emptyView.setVisibility(Visibility);
    }

    /**
     * Bit 1 of enterFlag picks the header. Open mode hides the right button. Pick mode shows it as
     * the "next" button routed to onClick, recolours the header, and widens postType so subject
     * items are listed too.
     */
    @Override
    public void setTitleRes(int res) {
        super.setTitleRes(res);
        if ((enterFlag & 1) != 0) {
            findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
            postType = "post";
        } else {
            postType = "post;subject";
            findViewById(R.id.btn_header_right_0).setVisibility(View.VISIBLE);
            ((Button)findViewById(R.id.btn_header_right_0)).setText(R.string.btn_next);
            ((Button)findViewById(R.id.btn_header_right_0)).setTextColor(getResources().getColor(R.color.iOS7_a__district));
            ((Button)findViewById(R.id.btn_header_right_0)).setOnClickListener(this);
            findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.iOS7_l__district));
            ((ImageButton)findViewById(R.id.btn_header_left)).setImageResource(R.drawable.article_back);
            ((TextView)findViewById(R.id.header_title)).setTextColor(getResources().getColor(R.color.iOS7_a__district));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the manager's cached activities once this screen finishes, so a later visit loads
        // them again.
        model.getUserActivitysManager().clear();
    }

    /**
     * Must run after setContentView; the retry listener rebuilds the adapter through setupAdapter,
     * which starts a fresh load.
     */
    public final void initView() {
        listView = (LoadMoreListView) findViewById(R.id.lv_opp_list);
        emptyStub = (ViewStub) findViewById(R.id.vs_opp_empty);
        loadFailStub = (ViewStub) findViewById(R.id.vs_opp_loadFail);
        loadFailHelper = new NetworkErrorView(loadFailStub, new NetworkErrorView.RetryListener() {

            @Override
            public void onRetry() {
                setupAdapter();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the header's right button is handled; it exists as a "next" action only in pick
        // mode.
        if(v.getId() == R.id.btn_header_right_0){
            // draft stays null until a row is picked, so pressing next first only shows a toast.
            if(draft == null){
                showToast("\u8fd8\u6ca1\u6709\u9009\u62e9\u5e16\u5b50");
            }else {
                // The filled draft is handed on with the argument 1.
                ProfileADEditActivity.launch(getActivity(),draft,1);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The order matters: the title step sets postType, initView must find listView and the stubs,
     * and setupAdapter needs both before the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(OtherProfilePostsActivity.class.getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_profile_posts);
        initFrame(false);

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        userId = getIntent().getStringExtra("userId");
        // A missing extra defaults to 1, meaning open mode.
        enterFlag = getIntent().getIntExtra("enterFlag", 1);
        profileLoader = new ArticleJumper(this);

        // The own-profile title is used when the viewed userId equals the signed-in user's id,
        // null-safely.
        if (StringUtils.nullSafeEquals(userId, model.getUserId()))
            setTitleRes(R.string.my_profile_posts_title);
        else
            setTitleRes(R.string.other_profile_posts_title);

        initView();
        setupAdapter();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Builds a new controller each call. onLoadStateChanged loads the first page again, clearing
     * cached data first when isReload is true, while onLoadMore2 fetches the next page. Row clicks
     * and binding go to PostItemAdapter.
     */
    public final void setupAdapter() {
        adapter = new PagedListController<VoArticleDetail>(this, R.layout.item_list_posts, listView,
                null, new PostItemAdapter(this), new PagedListController.PagedDataListener() {

            @Override
            public void onLoadStateChanged(boolean isReload) {
                loadPosts(userId, postType, true, isReload);
            }

            @Override
            public void onLoadMore2(List<Object> latestData) {
                loadPosts(userId, postType, false, false);
            }
        }) {

            // Collects the row's views into a ViewHolder, which PostItemAdapter later gets back
            // through view.getTag().
            @Override
            public GenericListController.ListItemHolder createHolder(View convertView) {
                ViewHolder holder = new ViewHolder();

                holder.picImage = (ImageView) convertView.findViewById(R.id.iv_ilha_pics);
                holder.title = (TextView) convertView.findViewById(R.id.tv_ilha_article_title);
                holder.content = (TextView) convertView.findViewById(R.id.tv_ilha_article_content);
                holder.from = (TextView) convertView.findViewById(R.id.tv_ilha_article_from);
                holder.picsCount = (TextView) convertView.findViewById(R.id.tv_ilha_pics_count);
                holder.createTime = (TextView) convertView.findViewById(R.id.tv_ilha_createTime);
                holder.picFrame = (FrameLayout) convertView.findViewById(R.id.fl_ilha_pic);

                holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.ll_ilha_parent);
                holder.dingLayout = (LinearLayout) convertView.findViewById(R.id.ll_ilha_ding);
                holder.memberStatus = (TextView) convertView.findViewById(R.id.tv_ilha_member_status);
                holder.memberCancel = (TextView) convertView.findViewById(R.id.tv_ilha_member_cancel);
                holder.memberDing = (TextView) convertView.findViewById(R.id.tv_ilha_member_ding);

                holder.scoreDing = (TextView) convertView.findViewById(R.id.tv_ilha_score_ding);

                return holder;
            }
        };
    }

    /**
     * reload selects the first-page path; clearFirst matters only on that path and first drops
     * cached activities for this user and type.
     */
    public final void loadPosts(final String userId, final String postType, final boolean reload, final boolean clearFirst) {

        new QueryTask<ItemTypeMetas>() {

            @Override
            public void query(QueryTask<ItemTypeMetas>.Result result) throws Exception {
                if (reload) {
                    if (clearFirst) {
                        model.getUserActivitysManager().clean(userId, postType);
                    }

                    // Asks for up to 20 items; the result count falls back to 0 when the manager
                    // returns null.
                    ItemTypeMetas itemTypeMetas = model.getUserActivitysManager().loadUserActivitiesNew(userId, postType, 20);
                    result.result = itemTypeMetas;

                    result.count = (itemTypeMetas == null ? 0 : itemTypeMetas.size());
                } else {
                    // On the load-more path the count is what the manager reports for the new
                    // page, but the result is the whole list from getActivities for the same key,
                    // which the callback passes to replaceData.
                    int moreCount = model.getUserActivitysManager().loadUserActivitiesMore(userId, postType, 20);

                    result.count = moreCount;
                    ItemTypeMetas itemTypeMetas = model.getUserActivitysManager().getActivities(userId, postType);
                    result.result = itemTypeMetas;
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ItemTypeMetas>() {

            @Override
            public void onBegin() {
                // Shows the list's loading-more state before the query runs.
                listView.setLoadingMore();
            }

            @Override
            public void handle(Exception ex, ItemTypeMetas result, int what) {
                // Runs before the error check, so the controller gets its chance to continue
                // loading on failure as well as on success.
                adapter.loadMoreIfNeeded();
                // A thrown exception or a null result shows the failure view and a toast of the
                // get_fail text plus the exception message, if there is one.
                if (ex != null || result ==null) {
                    loadFailHelper.updateState(View.VISIBLE,false);
                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.get_fail) + (ex == null ? "" : ex.getMessage()));
                    return;
                }

                loadFailHelper.updateState(View.GONE,false);
                List<MixFeedItemBvo> items = result.getItems();

                adapter.replaceData(result.getItems());

                boolean show = items != null && result.getItems().size() > 0;
                // More pages are offered only when the result's next marker is positive.
                boolean hasMore = result.getLongNext() > 0;
                // With no items the controller shows its no-data state and the empty view appears;
                // load-more is changed only in the non-empty branch.
                if(!show){
                    adapter.showNoData("");
                    updateEmptyView(View.VISIBLE);
                }else {
                    adapter.setLoadMoreEnabled(hasMore);
                    updateEmptyView(View.GONE);
                }
            }
        }).execute();
    }

    /**
     * Inner class of the activity; one instance per row is created by createHolder.
     */
    public class ViewHolder extends GenericListController.ListItemHolder {
        public ImageView picImage;
        public TextView title;
        public TextView content;
        public TextView from;
        public TextView picsCount;
        public TextView createTime;
        public FrameLayout picFrame;

        //投稿单选的时候用到
        public LinearLayout parentLayout;

        public LinearLayout dingLayout;
        public TextView memberStatus;
        public TextView memberCancel;
        public TextView memberDing;

        public TextView scoreDing;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each lifecycle and key override below wraps the super call with NBS instrumentation
        // hooks, with begin hooks before super and end hooks after it.
        NBSActionInstrumentation.onKeyDownAction(keyCode, OtherProfilePostsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(OtherProfilePostsActivity.class.getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(OtherProfilePostsActivity.class.getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted(OtherProfilePostsActivity.class.getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(OtherProfilePostsActivity.class.getName());

        super.onStop();
    }
}
