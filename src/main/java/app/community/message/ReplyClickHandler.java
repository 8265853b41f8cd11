/*
 * Opens the reply composer when a message of type 2 or 14 is clicked, and ignores every other
 * type.
 */
package app.community.message;

import android.content.Context;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;
import com.dormevio.zhiyue.android.view.activity.community.message.ContribMessageClickListener;
import com.guanquan.R;

import app.comment.input.CommentInputController;

public class ReplyClickHandler implements ContribMessageClickListener.ContribClickCallback
{

    public final CommentInputController replyComposer;

    public ReplyClickHandler(CommentInputController replyComposer)
    {
        super();
        this.replyComposer = replyComposer;
    }

    @Override
    public void onContribClick(Context c, ContribMessageBvo msg)
    {
        int type = msg.getType();
        if (2 == type || 14 == type)
        {
            Resources res = c.getResources();
            // The prompt is the reply label, a space, the acting user's name and a full-width
            // colon.
            String context = res.getString(R.string.msg_reply) + " " + msg.getActionUser().getName() + "：";

            String commentId = msg.getComment().getId();
            CommentInputController.ReplyMeta replyMeta = new CommentInputController.ReplyMeta(context, msg.getPost().getId(), commentId, "");
            // Supplement mode is switched on only when beginReply accepts the reply meta built
            // from the post id, the comment id and an empty string.
            if (replyComposer.beginReply(replyMeta))
                replyComposer.applySupplementMode(true);
        }
    }
}
