/*
 * Lists hot feed items for a clip and day range passed through the launching intent, and autoplays
 * inline video players as the list scrolls. onInitContent reads the extras, then initViews
 * resolves the title and views, initAdapter builds the paged list controller with its scroll and
 * touch listeners, and loadHotArticles fetches the items and replaces the list data. The scroll
 * listener stores the visible window in fields that pauseVideo and playCurrentVideo read. The
 * touch listener sets scrollMode, which decides whether autoplay scans from the top or the bottom.
 * initViews must run before initAdapter, because the controller and both listeners need listView.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;
import com.dormevio.zhiyue.android.view.activity.video.CustomVideoView;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.ToastUtils2;
import app.article.comment.NetworkErrorView;
import app.task.QueryTask;
import app.comment.GenericListController;
import app.comment.PagedListController;
import app.comment.MixFeedItemViewFactory;

import java.util.List;
import com.bumptech.glide.Glide;

@NBSInstrumented
public class HotArticlesActivity extends FrameActivity {
    /**
     * Fetched from the application in onInitContent; used both for the hot-articles query and for
     * the system-wide autoplay setting.
     */
    public ZhiyueModel model;

    public LoadMoreListView listView;
    public ViewStub failStub;
    public ViewStub emptyStub;

    public PagedListController<MixFeedItemBvo> adapter;
    public NetworkErrorView statusView;
    public MixFeedItemViewFactory.FeedConfig itemConfig;

    /**
     * Both come from intent extras; days is -1 when the extra is missing, which selects the
     * generic title in initViews.
     */
    public String clipId;
    public int days;

    public LinearLayout emptyView;

    /**
     * Written by onScroll; visibleItemCount stays 0 until the first scroll callback, so
     * playCurrentVideo does nothing before then.
     */
    public int visibleItemCount = 0;
    public int totalItemCount;
    public int firstVisibleItem;
    /**
     * SCROLL_UP means the finger moved toward the top of the screen; these constants are static
     * but not final.
     */
    public static int SCROLL_UP = 0;
    public static int SCROLL_DOWN = 1;
    public int scrollMode = SCROLL_UP;
    /**
     * Y of the last ACTION_DOWN, reset to 0 on ACTION_UP.
     */
    public float touchY = 0;
    /**
     * When false, pauseVideo releases every player and playCurrentVideo returns at once.
     */
    public boolean autoPlayEnabled = true;

    /**
     * The extra keys must match the ones read in onInitContent.
     */
    public static void launch(Activity host, String clip_id, int day) {
        Intent t = new Intent(host, HotArticlesActivity.class);
        t.putExtra("clipId", clip_id);
        t.putExtra("days", day);
        host.startActivity(t);
    }

    public final void initAdapter() {
        // The null check means the controller and both listeners are installed once, even if this
        // is called again.
        if (adapter == null) {
            adapter = new PagedListController<MixFeedItemBvo>(getActivity(), listView, null, new GenericListController.ItemRenderer<MixFeedItemBvo>() {

                @Override
                public void render(View convertView, MixFeedItemBvo item, GenericListController.ItemPosition position) {

                    if (item == null) {
                        return;
                    }
                    // Subject articles are stamped with this screen's clip id before they are
                    // bound.
                    if (item.getType().equals("subjectArticle")) {
                        item.getSubject().setClipId(clipId);
                    }
                    // Created lazily on the first rendered row, then shared by every row.
                    if (itemConfig == null) {
                        itemConfig = new MixFeedItemViewFactory.FeedConfig();
                        itemConfig.setUseListLayout(true);
                        itemConfig.setShowAreaCard(true);
                    }
                    // Rows rendered without a position record 0.
                    item.setPostion(position == null ? 0 : position.getPosition());
                    item.setFrom("hotArticle");
                    new MixFeedItemViewFactory(HotArticlesActivity.this.getActivity()).bindItem(convertView, item, position, itemConfig);
                }
            }, new PagedListController.PagedDataListener() {
                // Any load-state change reported by the controller triggers a full reload, which
                // replaces the list rather than appending to it.
                @Override
                public void onLoadStateChanged(boolean loading) {
                    loadHotArticles();
                }

                @Override
                public void onLoadMore2(List<Object> dataToAppend) {
                }
            }) {
                @Override
                public GenericListController.ListItemHolder newHolder(View view, int viewType) {
                    return new MixFeedItemViewFactory(HotArticlesActivity.this.getActivity()).createHolder(view, viewType);
                }

                // The layout resource id doubles as the view type, and null items map to the
                // invalid-item layout.
                @Override
                public int getItemType(MixFeedItemBvo itemObj) {
                    return itemObj == null ? R.layout.feed_item_invalid : MixFeedItemViewFactory.resolveLayoutFull(itemObj, true, true, false);
                }
            };

            listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItemPosition, int visibleItemPosition, int totalItemPosition) {
                    // The parameters are the first visible index, the visible count and the total
                    // count; every scroll callback then rechecks the players for release.
                    firstVisibleItem = firstVisibleItemPosition;
                    visibleItemCount = visibleItemPosition;
                    totalItemCount = totalItemPosition;

                    pauseVideo(view);
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Image loading is paused while the list moves by finger or fling and resumed
                    // at rest, where autoplay is also attempted.
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                            Glide.with(HotArticlesActivity.this).resumeRequests();

                            playCurrentVideo(view);

                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            Glide.with(HotArticlesActivity.this).pauseRequests();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            Glide.with(HotArticlesActivity.this).pauseRequests();
                            break;
                        default:
                            break;
                    }
                }
            });

            // Tracks the drag direction so autoplay picks the first or the last visible player
            listView.setOnTouchEventListener(new LoadMoreListView.OnTouchEventListener() {
                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    // Example: down at y 800 and a move to y 600 gives 600 < 800, so SCROLL_UP; a
                    // move after ACTION_UP compares against 0 and so gives SCROLL_DOWN. Returning
                    // false leaves the event to the list's own handling.
                    switch (ev.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchY = ev.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            touchY = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (ev.getY() < touchY) {
                                scrollMode = SCROLL_UP;
                            } else {
                                scrollMode = SCROLL_DOWN;
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    public final void loadHotArticles() {
        // The query stores the model result in result.result, and handle receives that result
        // together with any thrown error; onBegin marks the list as loading first.
        new QueryTask<TopicListMainBean>() {

            @Override
            public void query(QueryTask<TopicListMainBean>.Result result) throws Exception {
                result.result = model.getHotArticles(clipId, days);
            }
        }.setCallback(new QueryTask.QueryCallback<TopicListMainBean>() {

            @Override
            public void onBegin() {
                listView.setLoadingData();
            }

            @Override
            public void handle(Exception error, TopicListMainBean rt, int queryId) {
                // Called before the result is checked, so it runs on failure and success alike.
                adapter.loadMoreIfNeeded();
                if (error != null || rt == null) {
                    // A null result with no error still counts as a failure, and the toast then
                    // shows only the get_fail text.
                    statusView.updateState(View.VISIBLE, false);
                    listView.setVisibility(View.GONE);
                    ToastUtils2.showCenteredText(getActivity(), getActivity().getString(R.string.get_fail) + (error != null ? error.getMessage() : ""));
                    return;
                } else {
                    statusView.updateState(View.GONE, false);
                    listView.setVisibility(View.VISIBLE);
                    // The whole list is replaced and then marked as having no more data, so only
                    // one page is ever shown.
                    adapter.replaceData(rt.getItems());

                    boolean hasData = false;
                    if (rt.getItems() != null && rt.getItems().size() > 0) {
                        hasData = true;
                    }
                    adapter.showNoMoreData();

                    // A null item list and an empty one both show the empty view.
                    if (!hasData) {
                        setEmptyVisible(View.VISIBLE);
                    } else {
                        setEmptyVisible(View.GONE);
                    }
                }
            }
        }).execute();
    }

    public final void setEmptyVisible(int visibility) {
        // A ViewStub can inflate only once, so the inflated layout is cached in emptyView and its
        // placeholder text is set only on that first call.
        if (emptyStub != null && emptyView == null) {
            emptyView = (LinearLayout) emptyStub.inflate();
            TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_le_empty);
            tvEmpty.setText("这里什么也没有");
        }
        emptyView.setVisibility(visibility);
    }

    // Releases players that are less than half visible
    public void pauseVideo(AbsListView listView) {
        if (!autoPlayEnabled) {
            Jzvd.releaseAllVideos();
            return;
        }
        for (int i = 0; i < visibleItemCount; i++) {
            if (listView != null && listView.getChildAt(i) != null && listView.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                CustomVideoView itemVideoPlayer = (CustomVideoView) listView.getChildAt(i).findViewById(R.id.item_video_player);
                Rect r = new Rect();
                boolean isVisibleI = itemVideoPlayer.getLocalVisibleRect(r);
                // A 400-pixel player showing a 150-pixel visible rect gives 200 > 150, so it is
                // released; players whose rect is not visible at all are left alone. getChildAt
                // indexes count from the first visible row, which is why the loop runs from 0 to
                // visibleItemCount.
                if (itemVideoPlayer.getHeight() * 1.0 / 2.0 * 1.0 > r.bottom - r.top && isVisibleI) {
                    itemVideoPlayer.release();
                }
            }
        }
    }

    /**
     * The right header button is hidden every time a title is set.
     */
    @Override
    public void setHeaderTitle(int resId) {
        super.setHeaderTitle(resId);
        findViewById(R.id.btn_header_right_0).setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Releasing before super.onPause stops any playback once the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onInitContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loadmore_list);

        initHeader(false);

        model = ZhiyueApplication.getInstance().getZhiyueModel();

        clipId = getIntent().getStringExtra("clipId");
        days = getIntent().getIntExtra("days", -1);

        initViews();

        initAdapter();

        loadHotArticles();
    }

    // Starts the first player (or the last one when dragging down) that is more than half visible
    public void playCurrentVideo(AbsListView listView) {
        if (!autoPlayEnabled) {
            return;
        }
        // Autoplay needs the local flag, a known visible window, the user preference and the
        // system setting all to allow it.
        if (visibleItemCount == 0) {
            return;
        }
        if (!ZhiyueApplication.getInstance().getUserPrefs().isAutoPlayVideo()) {
            return;
        }

        if (listView == null) {
            return;
        }

        if (!model.getSystemManagers().isAutoPlayVideo()) {
            return;
        }

        if (scrollMode == SCROLL_UP) {
            for (int i = 0; i < visibleItemCount; i++) {
                if (listView != null && listView.getChildAt(i) != null && listView.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView itemVideoPlayer = (CustomVideoView) listView.getChildAt(i).findViewById(R.id.item_video_player);
                    Rect r = new Rect();
                    boolean isVisibleI = itemVideoPlayer.getLocalVisibleRect(r);
                    // This mirrors the pauseVideo test: a 400-pixel player showing 250 pixels
                    // passes because 200 < 250, and the break starts at most one player per call.
                    if (itemVideoPlayer.getHeight() * 1.0 / 2.0 * 1.0 < r.bottom - r.top && isVisibleI) {
                        itemVideoPlayer.startPlaying();
                        break;
                    }
                }
            }
        } else {
            // Dragging down scans from the last visible row upward, so the bottom-most qualifying
            // player starts.
            for (int i = visibleItemCount - 1; i >= 0; i--) {
                if (listView != null && listView.getChildAt(i) != null && listView.getChildAt(i).findViewById(R.id.item_video_player) != null) {
                    CustomVideoView itemVideoPlayer = (CustomVideoView) listView.getChildAt(i).findViewById(R.id.item_video_player);
                    Rect r = new Rect();
                    boolean isVisibleI = itemVideoPlayer.getLocalVisibleRect(r);
                    if (itemVideoPlayer.getHeight() * 1.0 / 2.0 * 1.0 < r.bottom - r.top && isVisibleI) {
                        itemVideoPlayer.startPlaying();
                        break;
                    }
                }
            }
        }
    }

    public final void initViews() {
        // Only 3, 7 and 0 have their own titles; any other value, including the -1 default, uses
        // the generic one.
        if (days == 3) {
            setHeaderTitle(R.string.hot_article_3);
        } else if (days == 7) {
            setHeaderTitle(R.string.hot_article_7);
        } else if (days == 0) {
            setHeaderTitle(R.string.hot_article_0);
        } else {
            setHeaderTitle(R.string.article_hot);
        }

        listView = (LoadMoreListView) findViewById(R.id.lv_al_list);
        emptyStub = (ViewStub) findViewById(R.id.vs_al_empty);
        failStub = (ViewStub) findViewById(R.id.vs_al_loadFail);
        // Retry from the failure view reruns the same query.
        statusView = new NetworkErrorView(failStub, new NetworkErrorView.RetryListener() {

            @Override
            public void onRetry() {
                loadHotArticles();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation begin and end markers wrap each super lifecycle call so the agent can
        // time it; the other lifecycle overrides below follow the same pattern.
        NBSTraceEngine.startTracing(HotArticlesActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HotArticlesActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HotArticlesActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HotArticlesActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HotArticlesActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HotArticlesActivity.class.getName());
        super.onStop();
    }
}
