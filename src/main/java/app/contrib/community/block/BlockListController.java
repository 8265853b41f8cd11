/*
 * Drives the blocked-users screen. It builds a BlockListAdapter, fills it from the list held by
 * the contrib managers, and keeps the LoadMoreListView's footer in step with that list.
 * Pull-to-refresh reloads remotely and the footer's load-more fetches further users; both report
 * to one shared BlockLoadCallback. That callback hides the actions on start and shows them on
 * result, then either rebinds the adapter or shows a failure toast. The page's action button hides
 * the actions and puts the list into its refreshing state.
 */
package app.contrib.community.block;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.contrib.BlockedUser;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.cache.ImageRequestManager;
import app.task.BlockedUsersLoader;
import app.ui.widget.ActionControls;
import app.util.ToastUtils2;

import java.util.List;

public class BlockListController {

    public final Activity activity;
    public final ZhiyueModel model;
    public final ImageRequestManager actionRouter;
    public final LayoutInflater inflater;
    public final BlockLoadCallback loadCallback = new BlockLoadCallback();
    public final RefreshListener refreshListener = new RefreshListener();
    public final LoadMoreListView listView;
    public final BlockedUsersLoader loader;
    public final BlockListAdapter adapter;
    public final ActionControls pageListener;

    public BlockListController(Activity activity,ActionControls listener,LoadMoreListView listView) {
        this.activity = activity;
        this.pageListener = listener;
        this.listView = listView;

        ZhiyueApplication app = (ZhiyueApplication) activity.getApplication();
        this.model = app.getZhiyueModel();
        this.actionRouter = app.getImageRequestManager();
        this.inflater = activity.getLayoutInflater();
        this.loader = new BlockedUsersLoader(model);

        List<BlockedUser> blockedUsers = model.getContribManagers().getBlockedUser();

        this.adapter = new BlockListAdapter(activity, model, actionRouter, inflater, blockedUsers);
        // When no list is held yet, a remote-first load starts here; the adapter is created with
        // the null list and shows zero rows until the callback supplies users.
        if(blockedUsers == null)
            this.loader.loadNewBlockedUsers(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST, loadCallback);

        this.listView.setAdapter(adapter);

        // With a null list this first sets the no-data footer; the callback redraws the footer
        // once users arrive.
        showBlockedUsers(blockedUsers);

        this.listView.setOnRefreshListener(refreshListener);

        if (listener != null)
            listener.setActionListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    pageListener.hideActions();
                    BlockListController.this.listView.setRefreshing();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

    }

    public class BlockLoadCallback implements BlockedUsersLoader.QueryListener {

        @Override
        public void onStart() {
            if (pageListener != null)
                pageListener.hideActions();
            listView.setLoadingData();
        }

        @Override
        public void onResult(BlockedUsersLoader.QueryResult2 result) {
            // Ends the refresh indicator before checking the result, so a failed load also leaves
            // the refreshing state.
            listView.onRefreshComplete();

            if (pageListener != null)
                pageListener.showActions();
            // An error or a null list leaves the adapter's current rows unchanged.
            if (result.error == null && result.blockedUsers != null) {
                adapter.setBlockedUsers(result.blockedUsers);
                // Recomputes the footer from the new list: no data for 0 users, no more data when
                // the managers report none left, otherwise a load-more callback.
                updateList(BlockListController.this, result.blockedUsers);
            } else {
                ToastUtils2.showCenteredText(activity, "加载失败");
            }

        }
    }

    public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            // A refresh that starts while more users are loading ends at once instead of sending a
            // second request; refreshes use REMOTE rather than REMOTE_FIRST.
            if(!listView.isLoadingMore())
                loader.loadNewBlockedUsers(ContentProviderTemplateMethod.ExcuteType.REMOTE, loadCallback);
            else
                listView.onRefreshComplete();
        }
    }

    public final void showBlockedUsers(List<BlockedUser> blockedUsers) {
        if (blockedUsers != null) {
            // Whether more users exist comes from the contrib managers, not from the list passed
            // in.
            if (blockedUsers.size() == 0)
                listView.setNoData();
            else if (!model.getContribManagers().hasMoreBlockedUser())
                listView.setNoMoreData();
            else
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                    @Override
                    public boolean onLoadMore() {
                        // Returns false and starts nothing while a refresh or another load-more is
                        // running, so load-more requests do not overlap those.
                        if (!listView.isRefreshing() && !listView.isLoadingMore()) {
                            loader.loadBlockedUsers(loadCallback);
                            return true;
                        }

                        return false;
                    }
                });
        } else
            listView.setNoData();
    }

    /**
     * BlockLoadCallback uses this to redraw the footer from a newly loaded list.
     */
    public static void updateList(BlockListController presenter, List<BlockedUser> blockedUsers) {
            presenter.showBlockedUsers(blockedUsers);
    }
}
