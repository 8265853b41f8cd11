/*
 * Base for comment-list adapters; it holds the rows, listeners, filter and display settings a
 * subclass reads when rendering. Subclasses supply bindComments and the BaseAdapter view methods.
 * appendComments, setHeaderVisible and setFooterVisible refresh the list through
 * notifyDataSetChanged. The other setters and updateComment only change state, so callers must
 * notify afterwards for those changes to appear.
 */
package app.forum.comment.list;

import android.widget.BaseAdapter;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛版本评论列表适配器
 */
public abstract class CommentListAdapter2 extends BaseAdapter {

	public OnLoadMoreListener loadMoreListener;
	public OnCommentActionListener actionListener;
	public boolean loading;
	public String authorId;
	public List<ArticleComment> comments;
	public String commentFilter;
	public int displayMode;
	public OnLikeListener likeListener;
	public long startTime;
	public long endTime;
	/**
	 * The header starts hidden and the footer shown; both setters below refresh the list.
	 */
	public boolean headerVisible = false;
	public boolean footerVisible = true;

	/**
	 * Null or empty input returns early without a refresh. Otherwise the rows are added to the
	 * existing list, which must already be set through setComments.
	 */
	public void appendComments(List<ArticleComment> comments) {
		if (comments == null || comments.size() <= 0)
			return;

		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	public List<ArticleComment> getComments() {
		return comments;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setCommentFilter(String commentFilter) {
		this.commentFilter = commentFilter;

	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setTimeRange(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * 有可能会更新评论的点赞状态
	 */
	public void updateComment(ArticleComment comment) {
		if (comment == null)
			return;
		// Every row whose id matches under StringUtils.nullSafeEquals gets the liked flag, the
		// like count and a new copy of the child list, which must be non-null. No refresh is
		// triggered here.
		for (ArticleComment _comment : comments) {
			if (StringUtils.nullSafeEquals(comment.getId(), _comment.getId())) {
				_comment.setLiked(comment.getLiked());
				_comment.setLikes(comment.getLikes());
				_comment.setChildList(new ArrayList<CommentBvo>(comment
						.getChildList()));
			}
		}

	}

	public void setComments(List<ArticleComment> comments) {
		this.comments = comments;
	}

	public void setLikeListener(OnLikeListener likeListener) {
		this.likeListener = likeListener;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public void setActionListener(OnCommentActionListener actionListener) {
		this.actionListener = actionListener;
	}

	// 头和尾都留出来，判断是否显示它们
	public void setHeaderVisible(boolean headerVisible) {
		this.headerVisible = headerVisible;
		notifyDataSetChanged();
	}

	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
		notifyDataSetChanged();
	}

	public abstract void bindComments(List<ArticleComment> comments);

	public interface OnLikeListener {
		public void onLike(ArticleComment comment, boolean liked);
	}

	public interface OnCommentActionListener {
		public void onCommentClick(ArticleComment comment);

		public void onReplyClick(ArticleComment comment);

		public void onLiked(ArticleComment comment);

		public void onUnliked(ArticleComment comment);

	}

	public interface OnLoadMoreListener {
		public void onLoadMore();

		/** A finger went down on a row. */
		public void onTouchDown();
	}

}
