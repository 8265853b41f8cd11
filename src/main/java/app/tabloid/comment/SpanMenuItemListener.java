/*
 * Carries out the option chosen in the dialog that CommentMenuSpan opens from a comment's body
 * text. It mirrors CommentMenuItemListener but reads the adapter and comment through the stored
 * span and deletes through SpanDeleteCallback.
 */
package app.tabloid.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidArticleDetailActivity;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.view.TabloidCommentTalkActivity;

import app.article.creator.OptionDialog;
import app.task.CommentDeleter;
import app.ui.widget.CommentInputController;

public class SpanMenuItemListener implements OptionDialog.ItemClickListener {

    public final CommentMenuSpan span;

    public SpanMenuItemListener(CommentMenuSpan span) {
        this.span = span;
    }

    @Override
    public void onItemClick(View v) {
        // The tag is cast to Integer, and the cases match the codes CommentMenuSpan gives its
        // OptionItems.
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                // Code 0 covers both "查看对话" and "查看回复" and opens the talk screen for this comment.
                TabloidCommentTalkActivity.start(span.adapter.activity, span.comment.getId(), CommentAdapter.getArticleId(span.adapter), CommentAdapter.getChannelId(span.adapter));
                break;
            case 1:
                // Replying needs the detail activity's input presenter; in any other host this
                // does nothing.
                if (span.adapter.activity instanceof TabloidArticleDetailActivity) {
                    ((TabloidArticleDetailActivity) span.adapter.activity).getInputPresenter().beginComment(CommentInputController.CommentTarget.createCommentTarget("@" + span.comment.getUserName(), CommentAdapter.getArticleId(span.adapter), CommentAdapter.getChannelId(span.adapter), span.comment.getId(), false));
                }
                break;
            case 2:
                ClipboardManager cm = (ClipboardManager) span.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the raw comment text without the @name prefix.
                ClipData clipData = ClipData.newPlainText("TABLOID_ARTICLE_COMMENT_CONTENT", span.comment.getText());
                cm.setPrimaryClip(clipData);
                Toast.makeText(span.adapter.activity, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                InformActivity.start(span.adapter.activity, span.comment.getId(), 2);
                break;
            case 4:
                // The callback keeps this listener so it can reach the span's adapter and comment
                // when the request finishes.
                new CommentDeleter(CommentAdapter.getModel(span.adapter), span.comment.getId()).delete(new SpanDeleteCallback(this));
                break;
        }
    }
}
