/*
 * Loads the apps of one area page by page into a LoadMoreListView, handling pull-to-refresh and
 * load-more and leaving rendering to the callback. The constructor wires the refresh and scroll
 * listeners and immediately starts the first load. Each request sends the area name, the stored
 * next cursor and a page size of 20. Non-empty pages are appended to one accumulated
 * SelectAppMeta, which is handed to the callback whole. A next value of "-1" stops further paging.
 */
package app.selectapp;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.BaseCallback;
import com.bumptech.glide.Glide;
import app.util.StringUtils;

import java.io.IOException;

/**
 * 地区应用列表的加载、分页、下拉刷新，不包含页面适配器以及 UI
 */
public class SelectAppListController {

    public interface SelectAppListCallback {

        void onLoadStart();

        void onLoadFail(String msg);

        void onAppListLoaded(SelectAppMeta meta, boolean upDateAdapter);
    }

    private final ZhiyueApplication app;
    private final Activity activity;

    private final String selectedAreaId;
    /**
     * Sent as the area query with every page request.
     */
    private String areaName;
    private final LoadMoreListView listView;
    private final SelectAppListCallback callback;
    /**
     * Accumulated result across pages; null means the next request is for the first page.
     */
    private SelectAppMeta appMeta;

    public SelectAppListController(Activity activity, LoadMoreListView listView, String selectedAreaId, String areaName, final SelectAppListCallback callback) {
        this.activity = activity;
        this.app = ZhiyueApplication.getInstance();
        this.app.getZhiyueModel();
        this.listView = listView;
        this.callback = callback;

        this.selectedAreaId = selectedAreaId;
        this.areaName = areaName;

        // A pull starts a fresh first-page load unless the list already reports it is refreshing.
        // In that case only the loading state is ended.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isPullRefreshing()) {
                    loadAppList(true);
                } else {
                    finishRefresh();
                }

            }
        });

        listView.setOnScrollListener(new LoadMoreListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    // Image loading through Glide is paused while the user drags or flings and
                    // resumed when scrolling stops. This relies on the list's context being an
                    // Activity.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 恢复加载
                        Glide.with((Activity) listView.getContext()).resumeRequests();
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 停止加载
                        Glide.with((Activity) listView.getContext()).pauseRequests();
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 停止加载
                        Glide.with((Activity) listView.getContext()).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        loadAppList(true);

    }

    /**
     * Calls onLoadComplete only when the list's loading flag is set.
     */
    private void stopListLoading() {
        if (isListLoading())
            listView.onLoadComplete();
    }

    private void finishRefresh() {
        stopListLoading();
    }

    private boolean isPullRefreshing() {
        return this.listView.isRefreshing();
    }

    private boolean isListLoading() {

        return listView.isLoadingData();
    }


    /**
     * true drops the accumulated meta, so the request goes out with an empty cursor and its result
     * replaces the list. false reuses the stored next cursor and appends. The callback and the
     * list are both told a load started before the request is sent.
     */
    public void loadAppList(boolean isFirstLoad) {
        if (isFirstLoad) {
            appMeta = null;
        }
        String next = "";
        if (appMeta != null) {
            next = appMeta.getNext();
        }
        callback.onLoadStart();
        listView.setLoadingData();
        ZhiyueApplication.getInstance().getZhiyueModel().appSelectApp(activity, areaName, next, 20,
                new BaseCallback<SelectAppMeta>() {
                    @Override
                    public Class<SelectAppMeta> parserResultBean() {
                        return SelectAppMeta.class;
                    }

                    @Override
                    public void onResponse(HttpInfo r) throws IOException {
                        super.onResponse(r);
                        // A missing response or parsed body is reported as a failure and ends the
                        // loading state.
                        if (r == null || r.d() == null) {
                            callback.onLoadFail(
                                    activity.getString(R.string.load_fail));
                            stopListLoading();
                            return;
                        }
                        SelectAppMeta tempAppMeta = (SelectAppMeta) r.d();

                        // An empty page is reported as a failure even when it is a later page;
                        // earlier items are kept and the load-more setup is not changed.
                        if (tempAppMeta == null || tempAppMeta.getItems() == null
                                || tempAppMeta.getItems().size() <= 0) {
                            callback.onLoadFail(
                                    activity.getString(R.string.load_fail));
                        } else {
                            // Later pages add their items to the first page's meta, so the
                            // callback always receives the full list so far.
                            if (appMeta != null) {
                                appMeta.getItems().addAll(tempAppMeta.getItems());
                            } else {
                                appMeta = tempAppMeta;
                            }
                            // Any next value other than "-1" on the accumulated meta counts as
                            // more pages being available.
                            boolean next = !StringUtils.nullSafeEquals(appMeta.getNext(), "-1");
                            callback.onAppListLoaded(appMeta, next);
                            updateLoadMore(next);
                        }
                        stopListLoading();
                    }
                });
    }

    /**
     * With no more pages, the list shows its end state and hides its no-data image. Otherwise it
     * gets a load-more callback that refuses, returning false, while a refresh or another load is
     * running, and otherwise fetches the next page.
     */
    private void updateLoadMore(boolean hasMore) {
        if (!hasMore) {
            listView.setNoMoreData();
            listView.setNoDataImageVisible(false);
        } else {
            listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    if (isPullRefreshing() || isListLoading()) {
                        return false;
                    }
                    loadAppList(false);
                    return true;
                }
            });
        }
    }
}
