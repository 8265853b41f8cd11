/*
 * Holds the state a comment list needs: the comments, paging flags, article and area ids, and
 * listener hooks. Callers fill it through setters before the list is drawn. Setters that change
 * what is shown (footer, loading, appended comments) call notifyDataSetChanged so the attached
 * list redraws. Plain setters such as setComments, setHasMore and setCommentLimit do not redraw,
 * so callers must trigger a refresh themselves. updateComment merges like state and replies from a
 * changed comment into the matching stored entries in place.
 */
package com.dormevio.zhiyue.android.view.activity.article.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    protected CommentActionListener actionListener;
    /**
     * Whether more pages exist; it is only stored here and read back through isHasMore.
     */
    protected boolean hasMore;
    protected int commentLimit;
    protected OnCommentDeleteListener deleteListener;
    public OnListTouchListener touchListener;
    /**
     * 评论列表
     */
    public List<ArticleComment> comments;
    /**
     * The list starts not loading with the footer visible; changing either flag through its setter
     * redraws the list.
     */
    protected boolean isLoading = false;
    protected boolean showFooter = true;
    public String articleId;//文章id
    public String areaId;

    /**
     * Callbacks for a tap on a comment and for opening its menu; each receives the comment that
     * was acted on.
     */
    public interface CommentActionListener {
        public void onCommentClick(ArticleComment comment);

        void onCommentMenu(ArticleComment comment);
    }

    public interface OnCommentDeleteListener {
        /**
         * 删除评论的回调接口
         */
        void onCommentDeleted(ArticleComment comment, boolean isParent);
    }

    /**
     * 列表收到按下事件时回调
     */
    public interface OnListTouchListener {
        void onListTouched();
    }

    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setArticleId(String newArticleId) {
        this.articleId = newArticleId;
    }

    public void setAreaId(String newAreaId) {
        this.areaId = newAreaId;
    }

    public List<ArticleComment> getComments() {
        return comments;
    }

    public void setComments(List<ArticleComment> comments) {
        this.comments = comments;
    }

    /**
     * Matches by id with StringUtils.equals and copies the liked flag, like count and replies into
     * every matching entry, so the objects the list holds stay the same. For example, two stored
     * entries with the same id both get updated. A null target does nothing; comments must already
     * be set.
     */
    public void updateComment(ArticleComment target) {
        if (target != null) {
            for (ArticleComment comment : comments) {
                if (StringUtils.equals(target.getId(), comment.getId())) {
                    comment.setLiked(target.getLiked());
                    comment.setLikes(target.getLikes());
                    // The child list is copied, so later changes to target's list do not reach the
                    // stored comment; target.getChildList() must be non-null.
                    comment.setChildList(new ArrayList<>(target.getChildList()));
                }
            }
        }
    }

    public void setCommentLimit(int commentLimit) {
        this.commentLimit = commentLimit;
    }

    public void setData(List<ArticleComment> comments) {

    }

    public void setShowFooter(boolean show) {
        this.showFooter = show;
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored without a redraw. Otherwise the items go to the end of the
     * existing list, which must be non-null and modifiable.
     */
    public void appendComments(List<ArticleComment> comments) {
        if (comments != null && comments.size() > 0) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    public void setDeleteListener(OnCommentDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
