/*
 * Carries out the option chosen in a row's menu, using the clicked view's tag as the option id. It
 * reaches the panel through the item listener's view holder.
 */
package app.article.comment;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.guanquan.R;

import app.article.creator.OptionDialog;
import app.device.ClipboardHelper;
import app.event.CommentEvent;
import app.task.CommentDeleter;
import app.task.OrderTasks;
import app.util.ToastUtils2;

import io.rong.eventbus.EventBus;

public class CommentMenuCallback implements OptionDialog.ItemClickListener {

    public final CommentItemClickListener itemListener;

    public CommentMenuCallback(CommentItemClickListener itemClickListener) {
        this.itemListener = itemClickListener;
    }

    @Override
    public void onItemClick(View view) {
        // The tag must be a non-null Integer; a null tag throws when it is unboxed for the first
        // comparison.
        final Integer idx = (Integer) view.getTag();
        final ArticleCommentPanel panel = itemListener.viewHolder.panel;
        // A reply replaces any earlier sticky CommentEvent with a new one before calling onReply.
        // It does nothing when the panel has no listener.
        if (idx == 0) {
            if (panel.listener != null) {
                EventBus.getDefault().removeStickyEvent(CommentEvent.class);
                EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
                panel.listener.onReply(panel.parentComment, itemListener.comment);
            }
        }else if (idx == 2) {
            // Follows the row's like button: the layout is disabled, the icon's selected state
            // picks like (0) or cancel (1), and LikeResultHandler re-enables the layout.
            itemListener.layout.setEnabled(false);
            itemListener.layout.setClickable(false);
            boolean cancle = itemListener.likeIcon.isSelected();
            new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel())
                    .likeCommentWithType(itemListener.comment.getId(),
                            cancle ? 1 : 0,
                            panel.referrer,
                            panel.new LikeResultHandler(itemListener.comment, itemListener.layout,
                                    cancle ? 1 : 0));
        }else if (idx == 3) {
            // Opens the report screen for this comment's id.
            InformActivity.start(panel.activity, itemListener.comment.getId(), 2);
        } else if (idx == 1) {
            ClipboardHelper helper = new ClipboardHelper(panel.activity);
            helper.copyToClipboard(itemListener.comment.getText());
            ToastUtils2.showResource(panel.activity, R.string.copy_success);
        } else if (idx == 4) {
            // The delete result goes to CommentDeleteResultHandler, which reaches the panel back
            // through this callback.
            new CommentDeleter(panel.model, itemListener.comment.getId()).delete(new CommentDeleteResultHandler(this));
        }
    }

}
