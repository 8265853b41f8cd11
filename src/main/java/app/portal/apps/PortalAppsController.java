/*
 * Drives the portal app list: a LoadMoreListView with pull-to-refresh, filled by PortalAppsLoader,
 * with bookmark toggling and app launching on rows. Loading starts in the constructor with a
 * local-first fetch. Pull-to-refresh and refresh() fetch remotely, and the footer asks for more
 * pages through loadMore. A loading flag is set in each callback's onStart and cleared in
 * onResult; while it is set, pull-to-refresh and load-more start no second load. Results go first
 * to the optional caller listeners, then to the adapter and footer.
 */
package app.portal.apps;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.manager.PortalAppsManager;
import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.dormevio.zhiyue.android.model.meta.app.AppInfos;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.cache.ImageWorker;
import app.image.cache.ImageRequestManager;
import app.util.ToastUtils2;
import app.userhome.AppLauncher;

import java.util.List;

/**
 * 应用门户控件的控制器
 */
public class PortalAppsController {

    public final PortalAppsManager manager;

    public final Activity activity;

    public final ImageRequestManager imageLoader;

    public final AppListAdapter adapter;

    public final LoadMoreListView listView;

    public final BookmarkClickListener.BookmarkListener bookmarkListener;

    public final PortalAppsLoader loader;

    public final ResultListener listener;

    public final ResultListener moreListener;

    /**
     * Read and written on the UI thread, where AsyncTask runs onPreExecute and onPostExecute.
     */
    public boolean loading = false;

    /**
     * Handles first-page loads, both local-first and remote.
     */
    public PortalAppsLoader.LoadCallback refreshCallback = new PortalAppsLoader.LoadCallback() {

        @Override
        public void onStart() {
            setLoading(true);
        }

        @Override
        public void onResult(PortalAppsLoader.LoadResult result) {
            // Outside listeners see every result, failures included, before the list reacts.
            if (listener != null) {
                listener.onResult(result);
            }
            resetLoading();
            // Always ends the pull spinner, including for the initial local load that no pull
            // started.
            listView.onRefreshComplete();

            // A failure shows the exception in a toast when it has a message, otherwise a fixed
            // text. The list keeps its previous items.
            if (result.error != null || result.infos == null) {
                if (result.error != null && result.error.getMessage() != null) {
                    ToastUtils2.showError(activity, result.error);
                } else {
                    ToastUtils2.showCenteredText(activity, "获取数据失败");
                }
                return;
            }
            // The adapter gets the page's items, and the footer is set from hasMore.
            adapter.setApps(result.infos.items());
            updateLoadMore(result.infos);
        }
    };

    /**
     * Handles next-page loads. The task returns only a count, so the full list is read back from
     * the manager.
     */
    public PortalAppsLoader.LoadCallback loadMoreCallback = new PortalAppsLoader.LoadCallback() {

        @Override
        public void onStart() {
            setLoading(true);
        }

        @Override
        public void onResult(PortalAppsLoader.LoadResult result) {
            if (moreListener != null) {
                moreListener.onResult(result);
            }
            resetLoading();
            AppInfos infos = manager.getPortalApps();
            // A count of 0 or less counts as failure: it shows the toast and leaves the list as it
            // is.
            if (result.error != null || result.count <= 0) {
                if (result.error != null && result.error.getMessage() != null) {
                    ToastUtils2.showError(activity, result.error);
                } else {
                    ToastUtils2.showCenteredText(activity, "获取数据失败");
                }
            } else {
                adapter.setApps(infos.items());
            }
            // The footer is updated from the manager's list even after a failure, so load-more
            // stays available while that list reports more.
            updateLoadMore(infos);
        }
    };

    public interface ResultListener {
        void onResult(PortalAppsLoader.LoadResult result);
    }

    /**
     * Any of the three listeners may be null; each is checked before use.
     */
    public PortalAppsController(Activity activity,
                                PortalAppsManager manager,
                                PortalAppsLoader loader,
                                BookmarkClickListener.BookmarkListener bookmarkListener,
                                ResultListener refreshListener,
                                ResultListener loadMoreListener) {
        this.bookmarkListener = bookmarkListener;

        ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
        this.activity = activity;
        this.imageLoader = app.getImageRequestManager();
        this.manager = manager;
        this.loader = loader;

        // Starts with no list, which the adapter shows as empty until the first result.
        this.adapter = new AppListAdapter(activity, activity.getLayoutInflater(),
                this.imageLoader, null, manager);

        this.listView = (LoadMoreListView) activity
                .findViewById(R.id.applist);
        this.listener = refreshListener;
        this.moreListener = loadMoreListener;

        init();
    }

    public final void init() {
        listView.setAdapter(adapter);

        adapter.setItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AppListAdapter.ViewHolder holder = (AppListAdapter.ViewHolder) v.getTag();
                AppInfo app = holder.getApp();

                AppLauncher.launch(activity, app.getId());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        adapter.setStarClickListener(new BookmarkClickListener(bookmarkListener,
                activity, manager));

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // A pull during a running load is closed at once instead of starting a second
                // task.
                if (!isLoading()) {
                    loader.loadRemote(refreshCallback);
                } else {
                    listView.onRefreshComplete();
                }
            }
        });

        // Asynchronous: the result arrives after init returns, so the footer and pull settings
        // below hold until then.
        loader.loadLocalFirst(refreshCallback);

        // Footer and pull mode are set for the empty list before any result has arrived.
        updateLoadMore(null);
        disablePullRefresh(false);
        showNoMoreData();
    }

    /**
     * Starts a remote load without consulting the loading flag.
     */
    public void refresh()
    {
        loader.loadRemote(refreshCallback);
    }

    public void showApps(List<AppInfo> apps)
    {
        adapter.setApps(apps);
    }

    public void refreshAdapter()
    {
        adapter.notifyDataSetChanged();
    }

    public void resetListView() {
        ImageWorker.recycleViewTree(listView);
    }

    public final void updateLoadMore(AppInfos infos) {
        if (infos != null) {
            if (infos.hasMore()) {
                // Returning false while a load runs reports to the list that no load was started.
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {

                    @Override
                    public boolean onLoadMore() {
                        if (!isLoading()) {
                            loader.loadMore(loadMoreCallback);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            } else {
                listView.setNoMoreData();
            }
        } else {
            // Null, as passed from init, means nothing has been loaded yet.
            listView.setNoData();
        }
    }

    public final void setLoading(boolean value) {
        loading = value;
    }

    public final boolean isLoading() {
        return !!loading;
    }

    public final void resetLoading() {
        setLoading(false);
    }

    public final void disablePullRefresh(boolean value) {
        // True disables pulling; false allows pulling down from the top only.
        listView.setMode(value ? PullToRefreshBase.Mode.DISABLED
                : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public final void showNoMoreData() {
        listView.setNoMoreData();
    }
}
