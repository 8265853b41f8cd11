/*
 * Wires the bookmark list screen. It loads bookmarks through PortalAppsManager and shows them in
 * the activity's applist ListView through an AppListAdapter. A row click launches the app, and the
 * star toggles its bookmark. Every toggle redraws the list and sets a dirty flag that callers read
 * through isDirty.
 */
package app.portal.apps;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.manager.PortalAppsManager;
import com.dormevio.zhiyue.android.model.meta.app.AppInfo;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.cache.ImageWorker;
import app.image.cache.ImageRequestManager;
import app.userhome.AppLauncher;

/**
 * 收藏列表控件的控制器
 */
public class BookmarkListController {

    public final PortalAppsManager manager;

    public final Activity activity;

    public final ImageRequestManager imageLoader;

    public final AppListAdapter adapter;

    public final ListView listView;

    /**
     * Set on any bookmark change and never cleared here, so it means at least one change since
     * creation.
     */
    public boolean dirty = false;

    public BookmarkListController(Activity activity,
                                  PortalAppsManager manager) {
        ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
        this.activity = activity;
        this.imageLoader = app.getImageRequestManager();
        this.manager = manager;
        // Bookmarks are grabbed before getBookmarkApps is read, since the adapter is built from
        // that list's items.
        manager.grabBookMarks();
        // The adapter keeps the list returned by items(); later notifyDataSetChanged calls redraw
        // from whatever that list then holds.
        this.adapter = new AppListAdapter(activity, activity.getLayoutInflater(),
                this.imageLoader, manager.getBookmarkApps()
                .items(), manager);

        this.listView = (ListView) activity
                .findViewById(R.id.applist);

        init();
    }

    public final void init() {
        listView.setAdapter(adapter);

        adapter.setItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The row's tag is the ViewHolder set at inflation, whose app is the one last
                // bound to this row.
                AppListAdapter.ViewHolder holder = (AppListAdapter.ViewHolder) v.getTag();
                AppInfo app = holder.getApp();

                AppLauncher.launch(activity, app.getId());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        adapter.setStarClickListener(new BookmarkClickListener(new BookmarkClickListener.BookmarkListener() {

            @Override
            public void onUnbookmarked(AppInfo app) {
                // Redraws rows from the adapter's current list so each star matches its app's
                // state.
                adapter.notifyDataSetChanged();
                dirty = true;
            }

            @Override
            public void onBookmarked(AppInfo app) {
                adapter.notifyDataSetChanged();
                dirty = true;
            }
        },
                activity, manager));


    }

    public void resetListView() {
        ImageWorker.recycleViewTree(listView);
    }

    public boolean isDirty() {
        return dirty;
    }

}
