/*
 * Acts on the item picked from a comment's option menu by reading the view's Integer tag: 0 reply,
 * 1 copy text, 2 like or unlike, 3 report, 4 delete. Every branch reaches the adapter, the
 * activity and the row views through the CommentMenuClickListener it was built with and that
 * listener's view holder, so menu actions update the same row as the inline buttons. The like
 * branch repeats the row's like sequence: the footer is disabled, the shared event beans are reset
 * and logged, and the request goes out with a LikeHandler.
 */
package app.forum.comment;

import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.google.gson.Gson;
import com.guanquan.R;

import app.event.CommentEvent;

import app.device.ClipboardHelper;
import app.task.CommentDeleter;
import app.task.OrderTasks;
import app.task.UserActionLogger;
import app.article.creator.OptionDialog;
import app.util.ToastUtils2;

import io.rong.eventbus.EventBus;

public class MenuItemClickListener implements OptionDialog.ItemClickListener {

    public final CommentMenuClickListener menuListener;

    public MenuItemClickListener(CommentMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onItemClick(View view) {
        // Values other than 0 to 4 fall through all branches and do nothing.
        Integer tag = (Integer) view.getTag();
        if (tag == 0) {
            if (menuListener.holder.getAdapter().replyListener != null) {
                // Same sticky-event sequence as the row's reply button.
                EventBus.getDefault().removeStickyEvent(CommentEvent.class);
                EventBus.getDefault().postSticky(new CommentEvent(66, "", "", "", ""));
                menuListener.holder.getAdapter().replyListener.onReply(menuListener.comment.getId(), menuListener.comment.getUserName());
            }
        } else if (tag == 2) {
            // The like footer stays disabled until LikeHandler answers, and the direction comes
            // from the icon's selected state rather than from the comment's liked flag.
            menuListener.holder.likeLayout.setEnabled(false);
            menuListener.holder.likeLayout.setClickable(false);
            //0点赞 1取消点赞
            int mode = 0;
            if(menuListener.holder.likeIcon.isSelected()){
                mode = 1;
                // The shared event beans are reset before they are filled, with action "2" for
                // unlike and "1" for like.
                menuListener.holder.getAdapter().resetEiData();
                menuListener.holder.getAdapter().eiDataBean.setAction("2");
                menuListener.holder.getAdapter().eiDataBean.setComId(menuListener.comment.getId());
                menuListener.holder.getAdapter().eventInfoBean.setD(menuListener.holder.getAdapter().eiDataBean);
                menuListener.holder.getAdapter().eiSTBean.setAgree("7");
                menuListener.holder.getAdapter().eventInfoBean.setSt(menuListener.holder.getAdapter().eiSTBean);
                Gson gson = new Gson();
                new UserActionLogger().commitOriginLog("10010",gson.toJson(menuListener.holder.getAdapter().eventInfoBean));
            }else{
                menuListener.holder.getAdapter().resetEiData();
                menuListener.holder.getAdapter().eiDataBean.setAction("1");
                menuListener.holder.getAdapter().eiDataBean.setComId(menuListener.comment.getId());
                menuListener.holder.getAdapter().eventInfoBean.setD(menuListener.holder.getAdapter().eiDataBean);
                menuListener.holder.getAdapter().eiSTBean.setAgree("7");
                menuListener.holder.getAdapter().eventInfoBean.setSt(menuListener.holder.getAdapter().eiSTBean);
                Gson gson = new Gson();
                new UserActionLogger().commitOriginLog("10010",gson.toJson(menuListener.holder.getAdapter().eventInfoBean));
            }
            // LikeHandler is an inner class, so it is created on the holder's adapter instance; it
            // receives the holder's like views so the result updates this row.
            new OrderTasks(ZhiyueApplication.getInstance().getZhiyueModel()).likeCommentWithType(menuListener.comment.getId(), mode, menuListener.holder.getAdapter().commentFilter, menuListener.holder.getAdapter().new LikeHandler(menuListener.comment, menuListener.holder.likeLayout, menuListener.holder.likeCountText, menuListener.holder.avatarLayout, mode));
        } else if (tag == 3) {
            // Opens the report screen for this comment id, with the fixed value 2 as its second
            // argument.
            InformActivity.start(menuListener.holder.getAdapter().activity, menuListener.comment.getId(), 2);
        } else if (tag == 1) {
            ClipboardHelper clipboardHelper = new ClipboardHelper(menuListener.holder.getAdapter().activity);
            // Copies the comment's raw text; the menu offers this item only for text comments that
            // have text.
            clipboardHelper.copyToClipboard(menuListener.comment.getText());
            ToastUtils2.showResource(menuListener.holder.getAdapter().activity, R.string.copy_success);
        } else if (tag == 4) {
            // The deletion result goes to a DeleteCallback that holds this listener, through which
            // it finds the adapter and the comment.
            new CommentDeleter(menuListener.holder.getAdapter().zhiyueModel, menuListener.comment.getId()).delete(new DeleteCallback(this));
        }
    }


}
