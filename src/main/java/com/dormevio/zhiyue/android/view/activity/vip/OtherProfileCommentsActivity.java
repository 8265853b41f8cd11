/*
 * Shows the paged list of a user's replies and agrees for the user id passed through start().
 * onCreate reads the id, configures the article jumper and picks the own-profile or other-profile
 * header. initView then binds the list and stubs, and initData builds the paged controller with a
 * CommentAdapter. The controller's refresh and load-more callbacks both go through loadData, which
 * queries the model's user-activities manager in a QueryTask and, in its callback, replaces the
 * list data and toggles the empty and error views. Retrying from the error view reruns initData,
 * and finish clears the manager.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.article.comment.NetworkErrorView;
import app.comment.GenericListController;
import app.comment.PagedListController;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.util.ArticleJumper;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

@NBSInstrumented
public class OtherProfileCommentsActivity extends FrameActivity {
    public ViewStub emptyStub;
    public LinearLayout emptyView;
    public ZhiyueModel model;
    public LoadMoreListView commentList;
    public ArticleJumper linkController;
    /**
     * Replaced by every initData call, including retries; loadData's callback uses whichever
     * controller is current.
     */
    public PagedListController adapter;
    /**
     * Read from the "userId" extra; it is compared with the model's user id to pick the header and
     * used as the query key.
     */
    public String userId;
    public ViewStub loadFailStub;
    public NetworkErrorView loadFailHandler;
    @Override
    public void initStatusBar() {
        // Without dark status-bar font support, the default status bar is kept.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        (immersionBar = ImmersionBar.with(this)).statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true).init();
    }

    @Override
    public void initHeader(int resId) {
        super.initHeader(resId);
        // Hides the header's right-hand button on this screen.
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Calls clear() on the user-activities manager that loadData fills, after the activity
        // itself has finished.
        model.getUserActivitysManager().clear();
    }

    /**
     * Inner holder whose views are looked up in createHolder and filled by
     * CommentAdapter.onItemClick.
     */
    public class CommentViewHolder extends GenericListController.ListItemHolder {
        public TextView contentView;
        public TextView fromView;
        public TextView timeView;
        public TextView titleView;
        public ImageView picView;
        public TextView quoteText;
        public ImageView videoMaskView;
        public LinearLayout container;
        public FrameLayout picContainer;
    }

    public final void initView() {
        commentList = findViewById(R.id.lv_opp_list);
        emptyStub = findViewById(R.id.vs_opp_empty);
        loadFailStub = findViewById(R.id.vs_opp_loadFail);
        loadFailHandler = new NetworkErrorView(loadFailStub, new NetworkErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // A retry rebuilds the whole paged controller rather than reloading into the old
                // one.
                initData();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(OtherProfileCommentsActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_profile_posts);
        initFrame(false);
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        userId = getIntent().getStringExtra("userId");
        linkController = new ArticleJumper(this);
        // The ME entry and COMMENT sub-entry match what CommentAdapter.logAndOpen logs when an
        // article is opened.
        CardMetaAtom.LinkParam param = new CardMetaAtom.LinkParam();
        param.entry = UserActionLogger.ElementType2.ME;
        param.subEntry = UserActionLogger.PositionType.COMMENT;
        linkController.setLinkParam(param);
        if (StringUtils.nullSafeEquals(userId, model.getUserId())) {
            initHeader(R.string.my_profile_comments_title);
        } else {
            initHeader(R.string.other_profile_comments_title);
        }
        // initView must run first, because initData uses commentList and loadData's callback uses
        // loadFailHandler.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public final void initData() {
        // The query type is always "reply;agree". Load-more calls loadData with refresh off. A
        // load-state change refreshes and passes its flag as login, which, when true, cleans the
        // cached activities before loading.
        adapter = new PagedListController<VoArticleDetail>(this, R.layout.item_list_comments_and_zan, commentList, null, new CommentAdapter(this), new PagedListController.PagedDataListener() {
            @Override
            public void onLoadMore2(List<Object> list) {
                loadData(userId, "reply;agree", false, false);
            }

            @Override
            public void onLoadStateChanged(boolean bool) {
                loadData(userId, "reply;agree", true, bool);
            }
        }) {
            @Override
            public GenericListController.ListItemHolder createHolder(View itemView) {
                CommentViewHolder holder = new CommentViewHolder();
                holder.contentView = itemView.findViewById(R.id.tv_ilcaz_content);
                holder.titleView = itemView.findViewById(R.id.tv_lilpq_title);
                holder.fromView = itemView.findViewById(R.id.tv_ilcaz_from);
                holder.timeView = itemView.findViewById(R.id.tv_ilcaz_createTime);
                holder.picView = itemView.findViewById(R.id.iv_lilpq_pic);
                holder.quoteText = itemView.findViewById(R.id.text_lilpq);
                holder.videoMaskView = itemView.findViewById(R.id.iv_lilpq_video_mask);
                holder.container = itemView.findViewById(R.id.ll_lilpq);
                holder.picContainer = itemView.findViewById(R.id.fl_lilpq_pic);
                return holder;
            }
        };
    }

    public final void loadData(final String userId, final String type, final boolean refresh, final boolean login) {
        new QueryTask<ItemTypeMetas>() {
            @Override
            public void query(QueryTask<ItemTypeMetas>.Result res) throws Exception {
                // Refresh loads the first 20 entries, cleaning the cached activities first when
                // login is true; count is 0 when nothing is returned.
                if (refresh) {
                    if (login) {
                        model.getUserActivitysManager().clean(userId, type);
                    }
                    ItemTypeMetas metas = model.getUserActivitysManager().loadUserActivitiesNew(userId, type, 20);
                    res.result = metas;
                    res.count = metas == null ? 0 : metas.size();
                } else {
                    // Load-more fetches up to 20 more and takes its count from that call, then
                    // reads the stored list back with getActivities for the callback to pass to
                    // replaceData.
                    res.count = model.getUserActivitysManager().loadUserActivitiesMore(userId, type, 20);
                    res.result = model.getUserActivitysManager().getActivities(userId, type);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ItemTypeMetas>() {
            @Override
            public void handle(Exception e, ItemTypeMetas result, int count) {
                //放在此处无论是否成功都需要回调
                adapter.loadMoreIfNeeded();
                if (e == null && result != null) {
                    loadFailHandler.updateState(View.GONE,false);
                    adapter.replaceData(result.getItems());
                    boolean hasData = result.getItems() != null && result.getItems().size() > 0;
                    // More pages exist only while getLongNext() is positive, and load-more is set
                    // only when the result has items. For example, a next value of 0 turns
                    // load-more off.
                    boolean hasMore = result.getLongNext() > 0;
                    if (!hasData) {
                        adapter.showNoData("");
                        showNodataView(View.VISIBLE);
                    } else {
                        adapter.setLoadMoreEnabled(hasMore);
                        showNodataView(View.GONE);
                    }
                } else {
                    // Any exception or null result shows the error view and a toast with the
                    // failure text, plus the exception message when there is one.
                    loadFailHandler.updateState(View.VISIBLE,false);
                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
                }
            }

            @Override
            public void onBegin() {
                // Puts the list into its loading-more state as the task begins.
                commentList.setLoadingMore();
            }
        }).execute();
    }

    public final void showNodataView(int visible) {
        // ViewStub.inflate works only once, so the inflated layout is cached in emptyView and
        // later calls only change its visibility.
        if (emptyStub != null && emptyView == null) {
            emptyView = (LinearLayout) emptyStub.inflate();
            TextView msg = emptyView.findViewById(R.id.tv_le_empty);
            msg.setText("这里什么也没有");
        }
        emptyView.setVisibility(visible);
    }

    /**
     * These lifecycle overrides wrap the super calls with the NBS instrumentation hooks and change
     * no other behaviour.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(OtherProfileCommentsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Starts this screen for the given user id, which is the only extra it passes.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, OtherProfileCommentsActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(OtherProfileCommentsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, OtherProfileCommentsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(OtherProfileCommentsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(OtherProfileCommentsActivity.class.getName());
        super.onStop();
    }
}
