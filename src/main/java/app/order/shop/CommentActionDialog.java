/*
 * Builds the list of actions allowed on one article comment, shows them through ListDialogs and
 * runs the one the user picks. The items list built in showActionDialog supplies both the titles
 * shown and, by index, the CommentActionItem that a tap maps to, so the two always stay in step.
 * Reply goes back to the caller's CommentActionListener. Copy and report run here, and delete goes
 * through CommentDeleter with the caller's callback. The current user is read from the
 * application's ZhiyueModel to decide whether delete is offered.
 */
package app.order.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.guanquan.R;

import app.device.ClipboardHelper;
import app.task.CommentDeleter;
import app.task.CommentInformTask;
import app.ui.widget.ListDialogs;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class CommentActionDialog {
    /**
     * Shared action entries. The type number, not the position in the dialog, picks the branch in
     * onClick, and cancel (type 3) has no branch, so choosing it only dismisses.
     */
    public static CommentActionItem replyAction = new CommentActionItem("回复评论", 0);
    public static CommentActionItem copyAction = new CommentActionItem("复制评论", 1);
    public static CommentActionItem reportAction = new CommentActionItem("举报评论",  2);
    public static CommentActionItem deleteAction = new CommentActionItem("删除评论",  4);
    public static CommentActionItem cancelAction = new CommentActionItem("取消", 3);

    public interface CommentActionListener {
        void onReply(String commentId, String userName);
    }

    public static class CommentActionItem {
        public final String label;
        public final int type;

        public CommentActionItem(String title, int type) {
            this.label = title;
            this.type = type;
        }
    }

    public static Dialog showActionDialog(final Context context, final ArticleComment comment,
                                   final CommentActionListener listener, LayoutInflater inflater, CommentDeleter.DeleteCommentCallback deleteCommentCallback) {
        final List<CommentActionItem> items = new ArrayList<>(5);

        // Reply is listed only when getBlocked() returns 0; any other value leaves it out.
        boolean enableReply = comment.getBlocked() != 0;
        if (!enableReply)
            items.add(replyAction);

        // Copy is offered only for comments whose type is 0.
        if (comment.getType() == 0) {
            items.add(copyAction);
        }

        items.add(reportAction);

        /**
         * 如果有权限，则可以删除自己发的评论
         */
        User user = ((ZhiyueApplication) context.getApplicationContext()).getZhiyueModel()
                .getUser();
        boolean isLogin = user != null;
        if (isLogin) {
            boolean isAdmin = user.isAdmin() || StringUtils.nullSafeEquals(comment.getCreater(), user.getId());
            if (isAdmin)
                items.add(deleteAction);
        }

        // Cancel is always last, so the full list is reply, copy, report, delete, cancel, and the
        // shortest is report, cancel.
        items.add(cancelAction);
        int itemCount = items.size();
        CharSequence[] titles = new CharSequence[itemCount];
        for (int i = 0; i < itemCount; i++) {
            titles[i] = items.get(i).label;
        }

        return ListDialogs.showListDialog(context,
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE),
                context.getString(R.string.btn_comment_next), titles,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // which is the tapped row index into titles, and titles was filled from
                        // items in the same order, so items.get(which) is the chosen action.
                        CommentActionItem item = items.get(which);
                        switch (item.type) {
                            case 0:
                                if (null != listener)
                                    listener.onReply(comment.getId(), comment.getUserName());
                                break;

                            case 1:
                                new ClipboardHelper(context).copyToClipboard(comment.getText());
                                ToastUtils2.showResource(context, R.string.copy_success);
                                break;
                            case 2:
                                final ZhiyueApplication za = (ZhiyueApplication) context.getApplicationContext();
                                CommentInformTask task = new CommentInformTask(context, comment.getId(), 2, za.getZhiyueModel());
                                task.setCallback(new CommentInformTask.Callback() {
                                    @Override
                                    public void handle(ActionMessage am) {
                                        // Only a non-null response with code 0 counts as success.
                                        // Otherwise the server message is shown when it has text,
                                        // and a fixed failure text when it does not.
                                        if (am != null && am.getCode() == 0)
                                            ToastUtils2.showCenteredText(context, "举报成功");
                                        else {
                                            String errMsg;
                                            if (am != null && StringUtils.hasText(am.getMessage()))
                                                errMsg = am.getMessage();
                                            else
                                                errMsg = "举报失败";
                                            ToastUtils2.showCenteredText(context, errMsg);
                                        }
                                    }
                                });
                                task.execute();
                                break;
                            case 4:
                                // 删除评论
                                ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
                                CommentDeleter deleter = new CommentDeleter(app.getZhiyueModel(), comment.getId());
                                deleter.delete(deleteCommentCallback);
                                break;
                        }

                        // Runs for every choice, including cancel and any type without a case.
                        dialog.dismiss();
                    }

                });

    }

}
