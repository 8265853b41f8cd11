/*
 * Shows a paged list of a user's recent posts. launchFromEntry and launchWithCreateTime pass a
 * user id, an entry value and optionally a create time as intent extras. initOnCreate reads them,
 * falls back to the model's user id, and builds a PagedListController whose listener calls
 * loadFriendPosts. loadFriendPosts keeps a cursor in nextCursor: a refresh resets it to "0", each
 * response stores the server's next value, and "-1" turns further loading off. finish always sets
 * RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.comment.GenericListController;
import app.comment.ItemClickAdapter;
import app.comment.MixFeedItemViewFactory;
import app.comment.PagedListController;
import app.task.QueryTask;
import app.util.StringUtils;

import java.util.List;

import org.apache.http.HttpException;

@NBSInstrumented
public class ArticlePostsListActivity extends ZhiyueSlideActivity {

    /**
     * Created on the first item bind with area cards shown, then reused for every later item.
     */
    public MixFeedItemViewFactory.FeedConfig postsState;
    public ZhiyueModel zhiyueModel;
    public PagedListController<MixFeedItemBvo> postsAdapter;
    /**
     * Paging cursor shared between requests: "0" starts from the beginning, and "-1" from the
     * server means there are no more pages.
     */
    public String nextCursor;
    public String userId;
    /**
     * Defaults to "0", but initOnCreate overwrites it with the intent extra, which may be null.
     */
    public String entry = String.valueOf(0);
    public String createTime;

    /**
     * Started for a result, which finish answers with RESULT_OK.
     */
    public static void launchFromEntry(Activity context, String userId, String entry, int requestCode) {
        Intent i = new Intent(context, ArticlePostsListActivity.class);
        i.putExtra("user_id", userId);
        i.putExtra("entry", entry);
        context.startActivityForResult(i, requestCode);
    }

    /**
     * Started without a result; it also passes create_time, which loadFriendPosts sends with each
     * request.
     */
    public static void launchWithCreateTime(Activity context, String userId, String createTime, String entry) {
        Intent i = new Intent(context, ArticlePostsListActivity.class);
        i.putExtra("user_id", userId);
        i.putExtra("entry", entry);
        i.putExtra("create_time", createTime);
        context.startActivity(i);
    }

    @Override
    public void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.iOS7_d__district)
                .init();
    }

    /**
     * Both refresh and load-more come through here. A refresh resets the cursor before the query
     * so the first page is fetched.
     */
    public final void loadFriendPosts(final boolean refresh) {
        if (refresh) {
            nextCursor = "0";
        }

        new QueryTask<MixFeedBvo>() {
            @Override
            public void query(QueryTask<MixFeedBvo>.Result result) {
                try {
                    // userId, nextCursor, entry and createTime are read when the query runs, so
                    // initOnCreate must have set them before any load starts.
                    result.result = zhiyueModel.friendNewPosts(userId, nextCursor, entry, createTime);
                } catch (HttpException e) {
                    result.error = e;
                    e.printStackTrace();
                } catch (DataParserException e) {
                    e.printStackTrace();
                }
            }
        }.setCallback(new QueryTask.QueryCallback<MixFeedBvo>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, MixFeedBvo articles, int resultCode) {
                // Called before the checks, so the list's loading state is updated on every
                // outcome, failures included.
                postsAdapter.loadMoreIfNeeded();

                // On an error or a missing response, load-more is turned off and the current list
                // is kept.
                if (error != null || articles == null) {
                    postsAdapter.setLoadMoreEnabled(false);
                    return;
                }

                String next = articles.getNext();
                nextCursor = next;

                List<MixFeedItemBvo> articleList = articles.getArticles();
                // Example: a refresh that returns 20 items with next "40" replaces the list and
                // keeps load-more on. The same refresh with next "-1" shows the 20 items and turns
                // load-more off. An empty refresh shows the no-data state and leaves the load-more
                // flag unchanged.
                if (refresh) {
                    if (articleList.size() > 0) {
                        postsAdapter.replaceData(articleList);
                        postsAdapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(next, "-1"));
                    } else {
                        postsAdapter.showNoData("");
                    }
                } else {
                    // A load-more page goes through setData only when it has items, but the end
                    // check on next still runs, so an empty page with "-1" stops paging.
                    if (articleList.size() > 0) {
                        postsAdapter.setData(articleList);
                    }
                    postsAdapter.setLoadMoreEnabled(!StringUtils.nullSafeEquals(next, "-1"));
                }
            }
        }).execute();
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK to a caller that used startActivityForResult.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        super.initOnCreate(savedInstanceState);
        setContentView(R.layout.activity_article_posts_list);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.my_friend_dynamic);

        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        entry = intent.getStringExtra("entry");
        createTime = intent.getStringExtra("create_time");

        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        // When the intent has no user id, the model's user id is used instead.
        if (TextUtils.isEmpty(userId) && null != zhiyueModel) {
            userId = zhiyueModel.getUserId();
        }

        // finish does not return here, so the list controller below is still built.
        if (TextUtils.isEmpty(userId)) {
            finish();
        }
        postsAdapter = new PagedListController<MixFeedItemBvo>(this, (LoadMoreListView) findViewById(R.id.lmlv_aapl_list), null,
                new ItemClickAdapter<MixFeedItemBvo>() {
                    @Override
                    public void onItemClick(View v, MixFeedItemBvo item, GenericListController.ItemPosition pos) {
                        if (null == postsState) {
                            postsState = new MixFeedItemViewFactory.FeedConfig();
                            postsState.setShowAreaCard(true);
                        }

                        // The item's position falls back to 0 when none is given, and the item
                        // records this list as its source.
                        item.setPostion(null != pos ? pos.getPosition() : 0);
                        item.setFrom("from_article_posts");
                        new MixFeedItemViewFactory(ArticlePostsListActivity.this).bindItem(v, item, pos, postsState);
                    }
                },
                new PagedListController.PagedDataListener() {

                    // onLoadStateChanged always triggers a refresh whatever isInit is, and
                    // onLoadMore2 fetches the next page from nextCursor.
                    @Override
                    public void onLoadStateChanged(boolean isInit) {
                        loadFriendPosts(true);
                    }

                    @Override
                    public void onLoadMore2(List<Object> data) {
                        loadFriendPosts(false);
                    }
                }) {
            // Holders and item types both come from MixFeedItemViewFactory, so the type chosen in
            // getItemType decides which holder is built.
            @Override
            public GenericListController.ListItemHolder newHolder(View view, int viewType) {
                return new MixFeedItemViewFactory(ArticlePostsListActivity.this).createHolder(view, viewType);
            }

            @Override
            public int getItemType(MixFeedItemBvo item) {
                return MixFeedItemViewFactory.resolveLayoutFull(item, false, true, false);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ArticlePostsListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ArticlePostsListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ArticlePostsListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ArticlePostsListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ArticlePostsListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ArticlePostsListActivity.class.getName());
        super.onStop();
    }
}
