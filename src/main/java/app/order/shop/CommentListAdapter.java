/*
 * Adapts a list of article comments for a list view in which row 0 is a header holding the hot
 * comments and each later row is one non-hot comment. getCount rebuilds normalComments from
 * comments, and getView indexes that filtered list with position minus one, so both must see the
 * same data. Rows are bound through a CommentViewHolder kept as the view tag. The header is a
 * single HotCommentHeader, kept until setComments replaces the list. Clicks from both the header
 * and the rows go to one CommentClickListener.
 */
package app.order.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    public Context context;
    public List<ArticleComment> comments;
    public List<ArticleComment> normalComments;

    public LayoutInflater inflater;
    public ImageRequestManager imageLoader;

    public ZhiyueModel model;

    public HotCommentHeader headerView;

    public CommentListAdapter(Context context, List<ArticleComment> comments, ImageRequestManager imageLoader, ZhiyueModel model) {
        super();
        this.model = model;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.imageLoader = imageLoader;
    }

    /**
     * Adds to the current list only when it already holds at least one comment. With a null or
     * empty list the new comments are dropped and no refresh happens.
     */
    public void appendComments(List<ArticleComment> newComments) {
        if (comments != null && comments.size() > 0) {
            comments.addAll(newComments);
            notifyDataSetChanged();
        }
    }

    public final View createItemView() {
        View convertView = inflater.inflate(R.layout.product_message_list_item, null);
        convertView.setTag(new CommentViewHolder(context, convertView, model));
        return convertView;
    }

    public List<ArticleComment> getComments() {
        return comments;
    }

    /**
     * Keeps every comment whose hot value is not 1, in the original order.
     */
    public final List<ArticleComment> filterNormalComments() {
        List<ArticleComment> nComments = new ArrayList<>();
        for (ArticleComment comment : comments) {
            boolean isHotComment = (comment.getHot() == 1);
            if (!isHotComment)
                nComments.add(comment);
        }
        return nComments;
    }

    public void setComments(List<ArticleComment> comments) {
        this.comments = comments;
        headerView = null;
        notifyDataSetChanged();
    }

    public interface CommentClickListener {
        void onCommentClick(View view, ArticleComment comment, int position);
    }

    public CommentClickListener clickListener;
    public void setClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // Recomputed on each call so getView sees the filtered list that matches the count the
        // list view was just given. Example: 5 comments of which 2 are hot give 3 normal ones and
        // a count of 4. An empty list gives 0, so no header row is shown either.
        normalComments = filterNormalComments();
        // one extra row at position 0 for the hot-comment header
        return comments.size() > 0 ? normalComments.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers receive the comment through the click listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // show comment
        ImageWorker.recycleViewTree(convertView);
        // The header is built with the list given at that time, then rebound on every call;
        // setComments drops it so it is built again with the new list.
        if (position == 0) {
            if (null == headerView)
                headerView = new HotCommentHeader(context, comments, model, imageLoader);
            headerView.bindComments();
            // The listener is replaced on each bind and reports position 0 for any hot comment
            // tapped in the header.
            headerView.setClickListener(new HotCommentHeader.HotCommentClickListener() {
                @Override
                public void onCommentClick(View view, ArticleComment comment) {
                    clickListener.onCommentClick(view, comment, position);
                }
            });
            return headerView.getView();
        }

        CommentViewHolder holder;
        // All rows share one view type, so a recycled view can be the header root. Any recycled
        // view without a CommentViewHolder tag is not reused, and a fresh item view is inflated.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof CommentViewHolder)) {
            convertView = createItemView();
        }
        holder = (CommentViewHolder) convertView.getTag();
        // Row n shows normalComments[n - 1]; with 3 normal comments, positions 1 to 3 map to
        // indexes 0 to 2.
        holder.bind(normalComments.get(position - 1));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                clickListener.onCommentClick(view, normalComments.get(position - 1), position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hides the soft keyboard on touch-down and returns false, so the touch still
                // reaches the click listener.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ViewUtils.setSoftInputHidden(view, context.getApplicationContext(), true);
                }
                return false;
            }
        });
        return convertView;
    }
}
