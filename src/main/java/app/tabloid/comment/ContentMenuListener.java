/*
 * Carries out the item picked in a comment's option dialog, chosen by the clicked view's integer
 * tag: 1 reply, 2 copy, 3 report, 4 delete. Any other tag does nothing. Each action reads the
 * comment, the adapter and its activity through the shared content span.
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

public class ContentMenuListener implements OptionDialog.ItemClickListener {
    public final CommentContentSpan contentSpan;

    public ContentMenuListener(CommentContentSpan contentSpan) {
        this.contentSpan = contentSpan;
    }


    @Override
    public void onItemClick(View view) {
        // The view's tag must be a non-null Integer, since the switch unboxes it.
        switch ((Integer) view.getTag()) {
            case 1://回复
                // Reply works only inside TabloidCommentTalkActivity; from any other activity this
                // item does nothing. The target addresses the comment's author with "@" and
                // carries the article id, the article title and the comment's id.
                if (contentSpan.adapter.activity instanceof TabloidCommentTalkActivity) {
                    CommentTarget target = CommentTarget.createCommentTarget(
                            "@" + contentSpan.comment.getUserName(), contentSpan.adapter.articleId, contentSpan.adapter.articleTitle, contentSpan.comment.getId(), false);
                    ((TabloidCommentTalkActivity) contentSpan.adapter.activity).getInputHelper().beginComment(target);
                }

                break;
            case 2://复制
                ClipboardManager cmb = (ClipboardManager) (contentSpan.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE));
                // Only the comment's text is copied, under a fixed label, and a short toast
                // follows.
                cmb.setPrimaryClip(ClipData.newPlainText("TABLOID_ARTICLE_COMMENT_CONTENT", contentSpan.comment.getText()));
                Toast.makeText(contentSpan.adapter.activity, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case 3://举报
                // The report screen gets the comment's id; the same call serves other report kinds
                // through its last argument.
                InformActivity.start(contentSpan.adapter.activity, contentSpan.comment.getId(), 2);
                break;
            case 4://删除
                // ContentDeleteCallback reaches the adapter and comment back through this
                // listener.
                new CommentDeleter(contentSpan.adapter.zhiyueModel, contentSpan.comment.getId()).delete(new ContentDeleteCallback(this));
                break;
        }
    }
}
