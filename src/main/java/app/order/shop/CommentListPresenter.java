/*
 * Binds a comment list to ArticleCommentLoader. The constructor builds the adapter, routes each
 * comment tap to an action dialog whose delete callback removes that comment locally, and starts
 * the first load. Every load reports to a CommentLoadCallback, which replaces or appends the
 * adapter contents. bindComments then sets the footer (a load-more hook keyed by the last comment
 * id, no more data, or no data) and updateTitle shows the loader's title. While a page is loading
 * more, the pull-to-refresh listener is detached and only restored in onLoadComplete, so a pull
 * cannot start a replacing load partway through a page.
 */
package app.order.shop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.task.ArticleCommentLoader;
import app.task.CommentDeleter;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.image.cache.ImageRequestManager;

import java.util.ArrayList;
import java.util.List;

public class CommentListPresenter {

    public Activity activity;

    public LoadMoreListView listView;

    public CommentListAdapter adapter;

    public ZhiyueModel model;

    public CommentRefreshListener refreshListener;

    public ArticleCommentLoader loader;

    public TextView titleView;

    public CommentChangeListener listener;

    /**
     * Not set by the constructor: its query argument only goes to the loader, and updateTitle
     * later overwrites this field with each loaded title.
     */
    public String query;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public CommentListPresenter(final Activity activity, final LayoutInflater inflater, final TextView titleView, LoadMoreListView listView, String query, final CommentActionDialog.CommentActionListener commentListener, final CommentChangeListener listener) {
        this.activity = activity;
        this.titleView = titleView;
        this.listView = listView;
        this.refreshListener = new CommentRefreshListener();
        this.listener = listener;
        this.model = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel();
        this.loader = new ArticleCommentLoader(model, query);

        final ImageRequestManager imageLoader = ((ZhiyueApplication) activity.getApplication()).getImageRequestManager();
        adapter = new CommentListAdapter(activity, new ArrayList<ArticleComment>(0), imageLoader, model);
        adapter.setClickListener(new CommentListAdapter.CommentClickListener() {
            @Override
            public void onCommentClick(View view, final ArticleComment comment, int position) {
                CommentActionDialog.showActionDialog(activity, comment, commentListener, inflater, new CommentDeleter.DeleteCommentCallback() {
                    @Override
                    public void handle(Exception ex, ActionMessage rs) {
                        // Success needs both no exception and response code 0; rs is only read
                        // when ex is null.
                        if (ex == null && rs.getCode() == 0) {
                            ToastUtils2.showCenteredText(activity, activity.getString(R.string.comment_delete_success));
                            // Removes the tapped instance from the adapter's own list, so the
                            // change shows without reloading.
                            adapter.getComments().remove(comment);
                            adapter.notifyDataSetChanged();
                            if (CommentListPresenter.this.listener != null) {
                                CommentListPresenter.this.listener.onChanged();
                            }
                        } else {
                            ToastUtils2.showCenteredText(activity, activity.getString(R.string.comment_delete_fail));
                        }
                    }
                }).show();
            }
        });
        this.listView.setAdapter(adapter);
        this.listView.setOnRefreshListener(refreshListener);
        this.listView.setNoDataText(activity.getString(R.string.product_message_list_no_message));
        // First page: a null cursor and a replacing callback, the same request that a
        // pull-to-refresh sends.
        this.loader.load(null, 0, null, 0, 3, new CommentLoadCallback(false));
    }

    public void refresh() {
        listView.setRefreshing();
    }

    /**
     * The flag is passed as !hasMore, so true means the loader reported no further page and the
     * footer shows no more data.
     */
    public final void bindComments(List<ArticleComment> comments, boolean loadMore) {
        if (comments != null && comments.size() > 0) {
            // Taken from the adapter's full list, so the next page starts after the last comment
            // shown, whether it came from the first page or an appended one.
            final String lastId = comments.get(comments.size() - 1).getId();
            if (loadMore) {
                listView.setNoMoreData();
            } else {
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                    @Override
                    public boolean onLoadMore() {
                        // Returns false without requesting when a page is already loading, so
                        // repeated load-more triggers send one request.
                        if (!listView.isLoadingMore()) {
                            // Detached so a pull cannot start a replacing load during paging;
                            // CommentLoadCallback.onLoadComplete restores it.
                            listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) null);
                            loader.load(lastId, 0, null, 0, 3, new CommentLoadCallback(true));
                            return true;
                        }
                        return false;
                    }
                });
            }
        } else {
            listView.setNoData();
        }
    }

    public final void updateTitle(String title) {
        this.setQuery(title);
        // An empty title or "0" shows the plain title; a title of "12" gives the title string
        // followed by "(12)".
        if (StringUtils.hasText(title) && !"0".equals(title)) {
            titleView.setText(activity.getString(R.string.product_message_list_title) + "(" + title + ")");
        } else {
            titleView.setText(activity.getString(R.string.product_message_list_title));
        }
    }

    public class CommentLoadCallback implements app.task.ArticleCommentLoader.CommentLoadCallback {
        public boolean append;

        public CommentLoadCallback(boolean isAppend) {
            this.append = isAppend;
        }

        @Override
        public void onLoadStart() {
            // Puts the list into its loading-more state for every load, including the first page
            // and refreshes.
            listView.setLoadingMore();
        }

        @Override
        public void onLoadComplete(List<ArticleComment> comments, String title, boolean hasMore, List<GrabWinnerMeta> grabWinners, int grabCount, List<ArticleComment> hotComments, Exception ex) {
            // Runs before the error check, so the loading state ends and refresh is reattached
            // even when the load fails.
            listView.onLoadComplete();
            listView.setOnRefreshListener(refreshListener);
            // On failure the adapter, footer and title keep their previous values.
            if (ex != null || comments == null) {
                ToastUtils2.showCenteredText(activity, "操作失败");
                return;
            }
            if (append) {
                adapter.appendComments(comments);
            } else {
                adapter.setComments(comments);
            }
            bindComments(adapter.getComments(), !hasMore);
            updateTitle(title);
        }
    }

    public class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            // Loads only when the list does not report itself refreshing; otherwise it just ends
            // the loading state.
            if (!listView.isRefreshing()) {
                loader.load(null, 0, null, 0, 3, new CommentLoadCallback(false));
            } else {
                listView.onLoadComplete();
            }
        }
    }

    /**
     * Notified only after a delete succeeds and the comment has left the adapter.
     */
    public interface CommentChangeListener {
        public void onChanged();
    }
}
