/*
 * Drives three pull-to-refresh message lists shown as tabs keyed "-1", "3" and "10", each with its
 * own adapter, with only the current one visible. switchTab hides the old list, shows the new one,
 * wires its refresh and scroll listeners and starts a first load when its adapter is empty. One
 * MessageQueryTasks loader serves all tabs, so switching cancels a running load. Results come back
 * through ListLoadCallback, which fills the current tab's adapter, sets whether more pages exist
 * and ends the refresh state.
 */
package app.grab.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.message.Message;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.image.request.ImageRequestManager;
import app.util.ToastUtils2;
import app.util.voice.VoicePlayerManager;
import app.badge.AnimationHelper;
import app.comment.input.CommentInputView;
import app.task.MessageQueryTasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageTabController {

    public final ZhiyueModel model;

    public final String channelId;
    /**
     * Shared by all tabs; cancelLoader and isLoading both look at its status.
     */
    public MessageQueryTasks loader;

    /**
     * Both maps use the same three keys; switchTab refuses a key missing from either.
     */
    public HashMap<String, LoadMoreListView> listViews = new HashMap<String, LoadMoreListView>();
    public HashMap<String, app.grab.ui.MessageAdapter> adapters = new HashMap<String, app.grab.ui.MessageAdapter>();
    public final Activity activity;
    public final ProgressBar progressBar;
    /**
     * Null until the first switchTab, so currentListView and currentAdapter return null before
     * then.
     */
    public String currentTabKey;

    public MessageTabController(
            ZhiyueApplication aty,
            Activity activity, String channelId,
            LoadMoreListView listview_default_0_1,
            LoadMoreListView listview_three_0_der,
            LoadMoreListView listview_ten_0_3, CommentInputView commentInputView,
            ProgressBar progressBar, VoicePlayerManager voicePlayerManager,
            app.grab.ui.MessageAdapter.ReplyListener replyListener, app.grab.ui.MessageAdapter.ActionCallback actionCallback) {
        model = aty.getZhiyueModel();
        this.activity = activity;
        this.channelId = channelId;
        this.progressBar = progressBar;
        loader = new MessageQueryTasks(model);
        listViews.put("-1", listview_default_0_1);
        listViews.put("3", listview_three_0_der);
        listViews.put("10", listview_ten_0_3);

        // Each adapter starts with an empty list, which is what makes switchTab start its first
        // remote load.
        app.grab.ui.MessageAdapter adapter_default_0_1 = new app.grab.ui.MessageAdapter(listview_default_0_1, new ArrayList<Message>(0), activity, aty.getImageRequestManager(), aty, commentInputView, voicePlayerManager, replyListener, actionCallback);
        app.grab.ui.MessageAdapter adapter_three_0_der = new app.grab.ui.MessageAdapter(listview_three_0_der, new ArrayList<Message>(0), activity, aty.getImageRequestManager(), aty, commentInputView, voicePlayerManager, replyListener, actionCallback);
        app.grab.ui.MessageAdapter adapter_ten_0_3 = new app.grab.ui.MessageAdapter(listview_ten_0_3, new ArrayList<Message>(0), activity, aty.getImageRequestManager(), aty, commentInputView, voicePlayerManager, replyListener, actionCallback);

        adapters.put("-1", adapter_default_0_1);
        adapters.put("3", adapter_three_0_der);
        adapters.put("10", adapter_ten_0_3);
    }

    private void cancelLoader() {
        // Cancels only when the loader has not reached FINISHED.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED)
            loader.cancelTask(true);
    }

    private void finishRefresh() {
        // Ends the pull-to-refresh state only if the current list is refreshing; with no current
        // list isRefreshing returns false.
        if (isRefreshing())
            currentListView().onRefreshComplete();
    }

    private void stopLoading() {
        cancelLoader();
        finishRefresh();
    }

    private app.grab.ui.MessageAdapter currentAdapter() {
        return adapters.get(currentTabKey);
    }

    private LoadMoreListView currentListView() {
        return listViews.get(currentTabKey);
    }

    /**
     * True when the current list is loading more, or when the loader exists and has not FINISHED;
     * it needs a current list, since it calls isLoadingMore on it.
     */
    private boolean isLoading() {
        if (!currentListView().isLoadingMore()) {
            if(loader==null)
                return false;
            else if(loader.getStatus() != AsyncTask.Status.FINISHED) {
                return true;
            }else {
                return false;
            }
        } else {
            return true;
        }
    }

    private boolean isRefreshing() {
        if (currentListView() != null)
            return currentListView().isRefreshing();
        else
            return false;
    }

    private void loadRemote(ContentProviderTemplateMethod.ExcuteType type) {
        // A new ListLoadCallback is made per load, tagged with the tab key at that moment.
        loader.loadNew(channelId, type, currentTabKey, new ListLoadCallback(currentTabKey));
    }

    /**
     * With more data the list gets a load-more callback that returns false while a load or refresh
     * runs and otherwise asks the loader for the current tab's next page; without it the list
     * shows its no-more state.
     */
    private void setHasMore(Boolean hasMore) {
        if (hasMore)
            currentListView().setMore(new LoadMoreListView.LoadMoreCallback() {
                @Override
                public boolean onLoadMore() {
                    if (isLoading() || isRefreshing())
                        return false;

                    loader.loadMore(channelId, currentTabKey, new ListLoadCallback(currentTabKey));
                    return true;
                }
            });
        else
            currentListView().setNoMoreData();
    }

    public Boolean switchTab(String tabKey) {
        // Passing the current key again changes nothing and returns true.
        if (currentTabKey != tabKey) {
            // Stops the old tab's load and refresh before currentTabKey moves, because both act on
            // whichever tab is current.
            cancelLoader();
            finishRefresh();

            if (currentListView() != null) {
                currentListView().setVisibility(View.GONE);
            }
            currentTabKey = tabKey;

            // An unknown key such as "5" leaves the old list hidden, sets currentTabKey to "5" and
            // returns false.
            if (currentListView() == null || currentAdapter() == null)
                return false;

            currentListView().setVisibility(View.VISIBLE);
            currentListView().setAdapter(currentAdapter());

            currentListView().setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Pulling while a load runs cancels it and ends the refresh instead of
                    // starting a second load.
                    if (!isLoading())
                        loadRemote(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST);
                    else
                        stopLoading();
                }
            });

            currentListView().setOnScrollListener(
                    new LoadMoreListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Image requests pause while the finger drags or the list flings and
                            // resume once scrolling stops.
                            switch (scrollState) {
                                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                                    ImageRequestManager.get(activity).resumeRequests();
                                    break;
                                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                                    // 正在滚动
                                    ImageRequestManager.get(activity).pauseRequests();
                                    break;
                                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                                    // 手指抛动时
                                    ImageRequestManager.get(activity).pauseRequests();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {

                        }
                    });
            // Only an empty tab loads here; its list is first set to no-more, and setHasMore turns
            // load-more back on once a result reports a next page.
            if (currentAdapter().getMessages().size() <= 0) {
                currentListView().setNoMoreData();
                loadRemote(ContentProviderTemplateMethod.ExcuteType.REMOTE_FIRST);
            }
        }
        return true;
    }

    public class ListLoadCallback implements MessageQueryTasks.MessageQueryCallback {
        public final String tabKey;

        public ListLoadCallback(String tabKey) {
            this.tabKey = tabKey;
        }

        @Override
        public void onBeginLoad() {
            // Shows the shared progress bar and the current list's loading state as a load starts.
            progressBar.setVisibility(View.VISIBLE);
            currentListView().setLoadingData();
        }

        @Override
        public void onResult(ContentProviderTemplateMethod.ExcuteType type, MessageQueryTasks.MessageQueryResult result) {
            progressBar.setVisibility(View.GONE);
            // When the result carries an error an error toast is shown and the adapter keeps its
            // current messages.
            if (result == null || result.error != null) {
                ToastUtils2.showError(activity, result.error);
            } else {
                AnimationHelper.onDataLoaded(activity);
                List<Message> messages = result.messages.getItems();
                messages.iterator();
                // The loaded items go to whichever tab is current when the result arrives.
                currentAdapter().setMessages(messages);
                // A next marker of "-1" means the last page: "-1" gives hasMore false and the
                // no-more state, any other value turns load-more back on.
                Boolean hasMore = result.messages.getNext().equals("-1") ? false : true;
                setHasMore(hasMore);
            }
            // Runs on both the error and the success path so a pull-to-refresh spinner always
            // stops.
            finishRefresh();
        }
    }
}
