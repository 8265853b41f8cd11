/*
 * Lays out up to three comments in the fixed slots of one item view, and a "查看其它N条评论" label for
 * the comments left over. bindAllComments is the full path. It shows or hides the whole item,
 * passes the first three comments to bindItemView, and fills in null where a comment is missing.
 * bindItemView hides an empty slot, or shows it and lets CommentBinder.createView draw the
 * comment. bindComments is a lighter path that never changes visibility. The slot click listener
 * is only attached while a slot is bound, so set it before binding.
 */
package app.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.guanquan.R;

import java.util.List;

/**
 * 显示最多三条评论及“查看其它评论”入口。
 */

public class CommentPreviewHolder {
    /**
     * Draws a comment into a slot; every bind path in this holder calls its createView.
     */
    public final CommentBinder adapter;
    public final View itemView;
    public final ViewGroup firstItem;
    public final ViewGroup secondItem;
    public final ViewGroup thirdItem;
    public final TextView moreView;
    /**
     * Read only inside bindItemView, so a listener set after binding does not reach slots that are
     * already bound.
     */
    public View.OnClickListener clickListener = null;

    public CommentPreviewHolder(CommentBinder adapter, View itemView) {
        this.itemView = itemView;
        this.adapter = adapter;
        firstItem = (ViewGroup) itemView.findViewById(R.id.comment_item_0);
        secondItem = (ViewGroup) itemView.findViewById(R.id.comment_item_1);
        thirdItem = (ViewGroup) itemView.findViewById(R.id.comment_item_2);
        moreView = (TextView) itemView.findViewById(R.id.more_comments);
    }

    public CommentPreviewHolder(CommentBinder adapter, View itemView, View.OnClickListener listener) {
        this(adapter, itemView);
        this.clickListener = listener;
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    public final void bindComment(ViewGroup viewGroup, final ArticleComment comment) {
        // A null comment leaves the slot exactly as it was, including any content and visibility
        // from an earlier bind.
        if (comment == null) return;
        adapter.createView(viewGroup, comment, -1);
    }



    /**
     * Unlike bindAllComments, this changes no visibility and never touches the more label;
     * comments past the third are ignored.
     */
    public void bindComments(List<ArticleComment> comments) {
        if (comments == null || comments.size() == 0) {
            return;
        }

        ArticleComment comment1 = comments.get(0);
        ArticleComment comment2 = comments.size() > 1 ? comments.get(1) : null;
        ArticleComment comment3 = comments.size() > 2 ? comments.get(2) : null;
        bindComment(firstItem, comment1);
        bindComment(secondItem, comment2);
        bindComment(thirdItem, comment3);
    }

    public final void bindItemView(ViewGroup viewGroup, ArticleComment comment, int itemPosition){
        if (clickListener != null) {
            viewGroup.setOnClickListener(clickListener);
        }
        // The visibility is set in both branches, so a slot shown by an earlier, longer list is
        // hidden when fewer comments arrive.
        if (comment == null) viewGroup.setVisibility(View.GONE);
        else {
            viewGroup.setVisibility(View.VISIBLE);
            adapter.createView(viewGroup, comment, itemPosition);
        }
    }

    public void bindWithTotal(int total, List<ArticleComment> comments) {
        // A position of -1 is passed because no row position is known here.
        bindAllComments(total, comments, -1);
    }

    public void bindAllComments(int total, List<ArticleComment> comments,int itemPosition) {
        if (comments != null && comments.size() != 0) {
            show();
            ArticleComment comment1 = comments.get(0);
            ArticleComment comment2 = comments.size() > 1 ? comments.get(1) : null;
            ArticleComment comment3 = comments.size() > 2 ? comments.get(2) : null;
            bindItemView(firstItem, comment1,itemPosition);
            bindItemView(secondItem, comment2,itemPosition);
            bindItemView(thirdItem, comment3,itemPosition);

            // The shown slots are subtracted from the total. With total 10 and 5 comments, 10 - 3
            // = 7 and the label reads 查看其它7条评论. With total 3 and 3 comments, total is not above
            // the size, so the label is hidden.
            int restCommentCount = total - Math.min(3, comments.size());
            if (total > comments.size() && restCommentCount > 0) {
                moreView.setVisibility(View.VISIBLE);
                moreView.setText("查看其它" + restCommentCount + "条评论");
            } else {
                moreView.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list hides the whole item, whatever the total is.
            hide();
        }
    }

    /**
     * Sets a listener on the more label only, separate from the per-slot clickListener.
     */
    public void setMoreClickListener(View.OnClickListener listenter){
        moreView.setOnClickListener(listenter);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
