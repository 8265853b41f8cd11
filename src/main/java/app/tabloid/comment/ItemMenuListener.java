/*
 * Carries out the entry picked in a comment row's option menu: reply, copy, report or delete. Each
 * action reads the comment, adapter and activity through the CommentItemClickListener that built
 * the menu. Deletion is asynchronous and finishes in ItemDeleteCallback.
 */
package app.tabloid.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidCommentTalkActivity;

import app.article.creator.OptionDialog;
import app.task.CommentDeleter;
import app.ui.widget.CommentInputController.CommentTarget;

public class ItemMenuListener implements OptionDialog.ItemClickListener {
    public final CommentItemClickListener itemListener;

    public ItemMenuListener(CommentItemClickListener itemListener) {
        this.itemListener = itemListener;
    }


    @Override
    public void onItemClick(View view) {
        // The view's tag is cast to Integer and matched against the codes 1 to 4 that
        // CommentItemClickListener gives its OptionItems; any other value does nothing.
        switch ((Integer) view.getTag()) {
            case 1://回复
                // Reply only starts input inside TabloidCommentTalkActivity, prefilling "@" plus
                // the author's name and targeting this comment's id; in any other activity the
                // choice is ignored.
                if (itemListener.adapter.activity instanceof TabloidCommentTalkActivity) {
                    CommentTarget target = CommentTarget.createCommentTarget(
                            "@" + itemListener.comment.getUserName(), itemListener.adapter.articleId, itemListener.adapter.articleTitle, itemListener.comment.getId(), false);
                    ((TabloidCommentTalkActivity) itemListener.adapter.activity).getInputHelper().beginComment(target);
                }
                break;
            case 2://复制
                ClipboardManager cmb = (ClipboardManager) (itemListener.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE));
                // The comment's text is placed on the system clipboard as plain text, and a short
                // toast confirms the copy.
                cmb.setPrimaryClip(ClipData.newPlainText("TABLOID_ARTICLE_COMMENT_CONTENT", itemListener.comment.getText()));
                Toast.makeText(itemListener.adapter.activity, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case 3://举报
                InformActivity.start(itemListener.adapter.activity, itemListener.comment.getId(), 2);
                break;
            case 4://删除
                // A new CommentDeleter is built for each delete, using the shared model and this
                // comment's id; ItemDeleteCallback receives this listener so it can reach the
                // adapter and the comment.
                new CommentDeleter(itemListener.adapter.zhiyueModel, itemListener.comment.getId()).delete(new ItemDeleteCallback(this));
                break;
        }
    }
}
