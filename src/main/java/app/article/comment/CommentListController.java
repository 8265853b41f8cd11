/*
 * Drives a pull-to-refresh, load-more comment list for one target through ArticleCommentLoader and
 * CommentAdapter. Full loads come from the constructor, pull-to-refresh, refresh and setFilter
 * (the last two through setRefreshing). Load-more starts from the callback that showComments
 * installs, using the last comment's id as cursor. Each load gets its own CommentLoadCallback,
 * which records the filter current at its creation. The refresh listener is detached while a
 * load-more runs, so a full reload cannot start mid-append.
 */
package app.article.comment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.forum.comment.CommentAdapter;
import app.forum.comment.RefreshCallback;
import app.forum.comment.ReplyCallback;
import app.forum.comment.list.CommentListAdapter2.OnLoadMoreListener;
import app.task.ArticleCommentLoader;
import app.ui.widget.ActionControls;
import app.util.ToastUtils2;
import app.util.voice.VoicePlayerManager;

import java.util.ArrayList;
import java.util.List;

public class CommentListController {

	public static interface CommentListOwner {

	}

	private class CommentLoadCallback implements ArticleCommentLoader.CommentLoadCallback {

		/**
		 * True for load-more pages, which are appended; false for full loads, which replace the
		 * list.
		 */
		private final boolean appendMode;
		/**
		 * Read from the outer filterType when the callback is created, i.e. the filter in force
		 * when its load started.
		 */
		private final int loadFilter = filterType;

		public CommentLoadCallback(boolean appendMode) {
			this.appendMode = appendMode;
		}

		@Override
		public void onLoadStart() {
			// Actions are hidden while a load runs and shown again in onLoadComplete.
			if (actionBar != null)
				actionBar.hideActions();
		}

		@Override
		public void onLoadComplete(List<ArticleComment> data, String lastId,
		                           boolean hasMore, List<GrabWinnerMeta> winners, int totalCount, List<ArticleComment> pinComments, Exception ex) {
			// A load-more page for an earlier filter is dropped and the list reloads with the
			// current filter.
			if (appendMode && loadFilter != filterType) {
				loader.load(null, filterType, null, 0, 1, new CommentLoadCallback(false));
				return;
			}
			if (actionBar != null)
				actionBar.showActions();
			listView.onRefreshComplete();
			// Load-more detaches the refresh listener while it runs. It is restored on every
			// completion, success or failure, or by the reload that replaces a dropped page.
			listView.setOnRefreshListener(refreshListener);

			// On failure the current list and load-more state are left as they were; only a toast
			// is shown.
			if (ex == null && data != null) {
				if (appendMode)
					adapter.appendComments(data);
				else
					adapter.bindComments(data);
				// noMore comes from this page being empty, not from hasMore. Example: a full load
				// of 0 gives setNoData; an appended page of 0 onto 30 shown comments gives
				// setNoMoreData.
				showResult(adapter.getComments(), data.size() == 0);
			} else {
				ToastUtils2.showResource(context, R.string.action_fail);
			}
		}

	}

	private class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull during load-more is ended at once and starts no load.
			if (listView.isLoadingMore()) {
				listView.onRefreshComplete();
			} else {
				loader.load(null, filterType, null, 0, 1, new CommentLoadCallback(false));
			}
		}

	}

	private final CommentAdapter adapter;

	/**
	 * One instance, so load-more can detach it and completion can put the same listener back.
	 */
	private final RefreshListener refreshListener = new RefreshListener();
	private final ArticleCommentLoader loader;
	private final LoadMoreListView listView;
	private final Context context;
	private final ActionControls actionBar;

	private final VoicePlayerManager cache;

	/**
	 * Filter index 0, 1 or 2 passed to every load; starts at 0.
	 */
	private int filterType;

	public CommentListController(Context context, LoadMoreListView listView,
	                             ActionControls actionBar, String target,
	                             CommentListOwner owner, ReplyCallback replyCallback, RefreshCallback callback, OnLoadMoreListener onLoadMoreListener) {
		ZhiyueModel model = ((ZhiyueApplication) context
				.getApplicationContext()).getZhiyueModel();
		this.context = context;
		this.listView = listView;
		this.actionBar = actionBar;
		loader = new ArticleCommentLoader(model, target);

		cache = new VoicePlayerManager();
		filterType = 0;

		// The cast means context must be an Activity.
		adapter = new CommentAdapter((Activity) context, null, onLoadMoreListener, null, cache, new ArrayList<ArticleComment>(), replyCallback, callback, true, null, false);
		adapter.setAuthorId(target);
		this.listView.setAdapter(adapter);

		this.listView.setOnRefreshListener(refreshListener);
		this.listView.setNoDataText(context.getString(R.string.no_comment_message));
		loader.load(null, filterType, null, 0, 1,
				new CommentLoadCallback(false));

		if (this.actionBar != null) {
			this.actionBar
					.setActionListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							actionBar.hideActions();
							// setRefreshing fires the refresh listener, which performs the full
							// load.
							listView.setRefreshing();
						}

					});
		}

	}

	public List<ArticleComment> getComments() {
		return adapter.getComments();
	}

	public void clearCache() {
		cache.clear();
	}


	public void refresh() {
		if (actionBar != null)
			actionBar.hideActions();
		listView.setRefreshing();
	}

	private void showComments(List<ArticleComment> comments, boolean noMore) {
		if (comments != null) {
			if (comments.size() == 0) {
				listView.setNoData();
			} else {
				// The cursor is fixed now, but filterType is read when the load-more actually
				// starts.
				final String lastId = comments.get(comments.size() - 1).getId();
				if (noMore) {
					listView.setNoMoreData();
				} else {
					listView.setMore(new LoadMoreListView.LoadMoreCallback() {

						@Override
						public boolean onLoadMore() {
							// Load-more is refused while a refresh is running, returning false.
							if (!listView.isRefreshing()) {
								listView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener<ListView>) null);
								loader.load(lastId, filterType, null, 0, 1, new CommentLoadCallback(true));
								return true;
							}
							return false;
						}

					});
				}
			}
		} else {
			listView.setNoData();
		}
	}


	private void showResult(List<ArticleComment> comments, boolean noMore) {
		// 显示评论列表
		showComments(comments, noMore);
	}

	public void setFilter(int filterIndex) {
		// The same filter does nothing. A new one reloads from the start through the refresh
		// listener, or when a running load-more ends.
		if (filterType != filterIndex) {
			filterType = filterIndex;
			// 重新刷新
			if (actionBar != null)
				actionBar.hideActions();
			listView.setRefreshing();
		}

	}

}
