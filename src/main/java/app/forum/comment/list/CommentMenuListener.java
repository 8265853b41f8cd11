/*
 * Carries out the option picked from a comment's action menu by switching on the clicked item's
 * tag. Tag 0 replies, 1 copies the text, 2 likes or unlikes, 3 opens the report screen and 4
 * deletes. The row, comment and adapter are reached through the CommentClickListener that opened
 * the menu. A menu like reuses the adapter's logging beans, OrderTasks and LikeCallback, so it
 * behaves like tapping the row's like button.
 */
package app.forum.comment.list;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.google.gson.Gson;
import com.guanquan.R;

import app.device.ClipboardHelper;
import app.article.creator.OptionDialog;
import app.event.CommentEvent;
import app.task.CommentDeleter;
import app.task.OrderTasks;
import app.task.UserActionLogger;
import app.util.ToastUtils2;

import io.rong.eventbus.EventBus;

public class CommentMenuListener implements OptionDialog.ItemClickListener {

    public final CommentClickListener clickListener;

    public CommentMenuListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(View v) {
        // The tag is unboxed and compared as an int; any value outside 0–4 does nothing.
        Integer tag = (Integer) v.getTag();
        if (tag == 0){
            if (clickListener.holder.getAdapter().actionListener2 != null) {
                // Same sticky-event reset as the row's reply button, so later subscribers see only
                // this event before onReply runs.
                EventBus.getDefault().removeStickyEvent(CommentEvent.class);
                EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
                clickListener.holder.getAdapter().actionListener2.onReply(clickListener.comment.getId(), clickListener.comment.getUserName());
            }
        } else if (tag == 2) {
            int type = 0;
            // Disables the row's like layout until LikeCallback re-enables it. The icon's selected
            // state picks unlike (type 1) or like (type 0), the same state that labelled the menu
            // item.
            clickListener.holder.likeLayout.setEnabled(false);
            clickListener.holder.likeLayout.setClickable(false);
            if (clickListener.holder.likeIcon.isSelected()) {
                type = 1;

                    // initBeans supplies fresh beans before they are filled, as the row's own like
                    // handler does.
                    clickListener.holder.getAdapter().initBeans();
                    clickListener.holder.getAdapter().eiData.setAction("2"); //取消点赞
                    clickListener.holder.getAdapter().eiData.setComId(clickListener.comment.getId());
                    clickListener.holder.getAdapter().eventInfo.setD(clickListener.holder.getAdapter().eiData);
                    clickListener.holder.getAdapter().eiSt.setAgree("7");
                    clickListener.holder.getAdapter().eventInfo.setSt(clickListener.holder.getAdapter().eiSt);
                    Gson gson = new Gson();
                    new UserActionLogger().commitOriginLog("10010", gson.toJson(clickListener.holder.getAdapter().eventInfo));

            } else {

                clickListener.holder.getAdapter().initBeans();
                clickListener.holder.getAdapter().eiData.setAction("1"); //点赞动作
                clickListener.holder.getAdapter().eiData.setComId(clickListener.comment.getId());
                clickListener.holder.getAdapter().eventInfo.setD(clickListener.holder.getAdapter().eiData);
                clickListener.holder.getAdapter().eiSt.setAgree("7");
                clickListener.holder.getAdapter().eventInfo.setSt(clickListener.holder.getAdapter().eiSt);
                Gson gson = new Gson();
                new UserActionLogger().commitOriginLog("10010", gson.toJson(clickListener.holder.getAdapter().eventInfo));
            }
            // The LikeCallback is built on the adapter, so a success updates the row views and
            // redraws the list.
            new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel())
                    .likeCommentWithType(clickListener.comment.getId(), type, clickListener.holder.getAdapter().commentFilter, clickListener.holder.getAdapter().new LikeCallback(clickListener.comment, clickListener.holder.likeLayout, type));
        } else if (tag == 3//举报
                ) {
            // Opens the report screen with the comment id; the 2 is passed straight to
            // InformActivity.
            InformActivity.start(clickListener.holder.getAdapter().activity, clickListener.comment.getId(),
                    2);
        } else if (tag == 1) {
            // Copies the comment text; this option is only offered for type-0 comments with text.
            ClipboardHelper helper = new ClipboardHelper(clickListener.holder.getAdapter().activity);
            helper.copyToClipboard(clickListener.comment.getText());
            ToastUtils2.showResource(clickListener.holder.getAdapter().activity, R.string.copy_success);
        } else if (tag == 4) {
            // The deletion result arrives in DeleteCommentCallback, which keeps this listener to
            // reach the comment and adapter.
            new CommentDeleter(clickListener.holder.getAdapter().model,
                    clickListener.comment.getId()).delete(new DeleteCommentCallback(CommentMenuListener.this));
        }
    }
}
