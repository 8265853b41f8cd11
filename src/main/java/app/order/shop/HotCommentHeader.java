/*
 * Builds the header view that lists the hot comments above the normal ones. It keeps the full
 * comment list it was given. On each bindComments call it rebuilds its container from the comments
 * whose hot value is 1, each as a freshly inflated item bound by a new CommentViewHolder. Taps on
 * any hot item go to the single HotCommentClickListener set by the owner.
 */
package app.order.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;

import java.util.List;

public class HotCommentHeader {
    public Context context;
    public List<ArticleComment> comments;
    public TextView titleText;

    public LinearLayout hotContainer;
    public LayoutInflater inflater;

    public ZhiyueModel model;

    public ViewGroup rootView;

    public interface HotCommentClickListener {
        void onCommentClick(View view, ArticleComment comment);
    }

    /**
     * Inflates the layout once. getView always returns this same root, and every later bind reads
     * the list passed here.
     */
    public HotCommentHeader(Context context, List<ArticleComment> comments, ZhiyueModel model, ImageRequestManager imageLoader) {
        this.context = context;
        this.comments = comments;
        this.model = model;

        inflater = LayoutInflater.from(context);
        rootView = (ViewGroup) inflater.inflate(R.layout.product_message_headerview, null);

        titleText = (TextView) rootView.findViewById(R.id.tv_product_useful_message);
        hotContainer = (LinearLayout) rootView.findViewById(R.id.root_product_useful_message);
    }

    public ViewGroup getView() {
        return rootView;
    }

    public HotCommentClickListener clickListener;
    public void setClickListener(HotCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void hideSection() {
        titleText.setVisibility(View.GONE);
        hotContainer.setVisibility(View.GONE);
    }

    /**
     * With a null or empty list nothing changes, so the section keeps whatever visibility it had.
     */
    public void bindComments() {
        if (comments != null && comments.size() > 0) {
            showSection();
            // Existing children are recycled and removed before rebuilding, so repeated binds do
            // not stack duplicate items.
            ImageWorker.recycleViewTree(hotContainer);
            hotContainer.removeAllViews();
            for (final ArticleComment comment : comments) {
                boolean isHotComment = (comment.getHot() == 1);
                if (isHotComment) {
                    View view = inflater.inflate(R.layout.product_message_list_item, null);
                    CommentViewHolder holder = new CommentViewHolder(context, view, model);
                    holder.bind(comment);
                    holder.setDividerVisible(true);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // clickListener is read at tap time, so it must be set before a hot
                            // item is tapped. A later setClickListener applies to all items.
                            clickListener.onCommentClick(view, comment);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    hotContainer.addView(view);
                }
            }
            // If no comment is hot, the title and container are hidden again after being shown
            // above.
            if (hotContainer.getChildCount() == 0)
                hideSection();
        }
    }

    public void showSection() {
        titleText.setVisibility(View.VISIBLE);
        hotContainer.setVisibility(View.VISIBLE);
    }
}
