/*
 * Opens an options menu when a reply row is tapped, building the options from the comment's state.
 * The last option is report, or delete when delCmt is 1 or when the signed-in user created the
 * comment. Copy appears only for a type 0 comment that has text. CommentMenuCallback handles the
 * choice and reads back this listener's comment, like layout and like icon.
 */
package app.article.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommentItemClickListener implements View.OnClickListener {

    public final ArticleCommentPanel.CommentViewHolder viewHolder;
    public final ArticleComment comment;
    public final LinearLayout layout;
    public final ImageView likeIcon;

    public CommentItemClickListener(ArticleCommentPanel.CommentViewHolder viewHolder, ArticleComment comment, LinearLayout likeLayout, ImageView likeIcon) {
        this.viewHolder = viewHolder;
        this.comment = comment;
        this.layout = likeLayout;
        this.likeIcon = likeIcon;
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls wrap the whole handler body.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // option ids: 0 reply, 1 copy, 2 like, 3 report, 4 delete
        List<OptionItem> options = new ArrayList<OptionItem>();
        // The like option reads as a cancel when the comment is already liked.
        OptionItem liveItem = new OptionItem("点赞", 2);
        if (comment.getLiked() != 0) {
            liveItem.setText("取消点赞");
        }
        OptionItem replyItem = new OptionItem("回复", 0);
        OptionItem copyItem = new OptionItem("复制", 1);
        OptionItem inform = new OptionItem("举报", 3);

        // The owner check also requires a user object, and it compares the signed-in user's id
        // with the comment's creator.
        if (comment.getDelCmt() == 1) {
            inform = new OptionItem("删除", 4);
        } else if (comment.getUser() != null && StringUtils.nullSafeEquals(viewHolder.panel.model.getUserId(), comment.getCreater())) {
            inform = new OptionItem("删除", 4);
        }
        options.add(replyItem);
        // With copy included the menu has four items; without it, three.
        if (comment.getType() == 0 && StringUtils.hasText(comment.getText())) {
            options.add(copyItem);
        }
        options.add(liveItem);
        options.add(inform);

        OptionDialog.show(viewHolder.panel.activity, options, new CommentMenuCallback(this));
        NBSActionInstrumentation.onClickEventExit();
    }
}
