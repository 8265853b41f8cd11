/*
 * Binds a feed row for an article the user liked. It reuses the comment row layout, replaces its
 * content with a fixed "liked" label and shows the like's time.
 */
package app.feed.ui;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;

import app.util.DateUtils;

public class LikedFeedHolder extends UxCommentViewHolder{

    public LikedFeedHolder(View view) {
        super(view);
    }

    @Override
    public void bindData(Context context, MixFeedItemBvo item, User user) {
        super.bindData(context, item, user);
        commentContent.setText("赞过");

        MixFeedItemBvo.Agree agree = item.getAgree();
        if(agree!= null) {
            // The like's create time is passed through as is, without the ×1000 scaling used for
            // comment times in CommentQuoteHolder.
            timeView.setText(DateUtils.formatRelativeTime(agree.getCreateTime()));
        }
    }

}
