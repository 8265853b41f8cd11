/*
 * Looks up the content text, like count, like icon, like area and share bar of one hot-comment row
 * once. HotCommentAdapter can then rebind reused rows without repeating findViewById.
 */
package app.tabloid.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.widget.HorizontalProgressBar;
import com.guanquan.R;

public class HotCommentViewHolder {

    public TextView contentView;
    public TextView likesCountView;
    public ImageView likeIcon;
    public LinearLayout likesLayout;
    public HorizontalProgressBar progressBar;

    /**
     * Each cast throws ClassCastException if the view under that id has another type. An id
     * missing from the layout leaves its field null.
     */
    public HotCommentViewHolder(View view) {
        contentView = (TextView) view.findViewById(R.id.content_hot_comment_item_paper_list);
        likesCountView = (TextView) view.findViewById(R.id.count_agree_users_hot_comment);
        likeIcon = (ImageView) view.findViewById(R.id.ico_hot_comment_agree);
        likesLayout = (LinearLayout) view.findViewById(R.id.layout_agree_users_hot_comment);
        progressBar = (HorizontalProgressBar) view.findViewById(R.id.hpb_comment_hot);
    }

}
