/*
 * Carries out the option chosen in the dialog that CommentMenuListener opens for a whole row. It
 * reads the adapter's activity, ids and model through the stored menu listener.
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

/**
 * 评论菜单点击监听
 */
public class CommentMenuItemListener implements OptionDialog.ItemClickListener {

    public final CommentMenuListener menu;

    public CommentMenuItemListener(CommentMenuListener menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(View v) {
        // The tag is cast to Integer, and the cases use the same numbers CommentMenuListener gives
        // its OptionItems.
        int index = (Integer) v.getTag();
        switch (index) {
            case 0:
                // Both "查看对话" and "查看回复" carry code 0, so either one opens the talk screen for
                // this comment.
                TabloidCommentTalkActivity.start(menu.adapter.activity, menu.comment.getId(), CommentAdapter.getArticleId(menu.adapter), CommentAdapter.getChannelId(menu.adapter));
                break;
            case 1:
                // Starting a reply needs the detail activity's input presenter, so in any other
                // host this option does nothing.
                if (menu.adapter.activity instanceof TabloidArticleDetailActivity) {
                    ((TabloidArticleDetailActivity) menu.adapter.activity).getInputPresenter().beginComment(CommentInputController.CommentTarget.createCommentTarget("@" + menu.comment.getUserName(), CommentAdapter.getArticleId(menu.adapter), CommentAdapter.getChannelId(menu.adapter), menu.comment.getId(), false));
                }
                break;
            case 2:
                ClipboardManager cm = (ClipboardManager) menu.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the raw comment text, not the "@name" prefix that the row
                // displays.
                ClipData clipData = ClipData.newPlainText("TABLOID_ARTICLE_COMMENT_CONTENT", menu.comment.getText());
                cm.setPrimaryClip(clipData);
                Toast.makeText(menu.adapter.activity, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                InformActivity.start(menu.adapter.activity, menu.comment.getId(), 2);
                break;
            case 4:
                // The callback keeps this listener so it can reach the adapter and the comment
                // after the request finishes.
                new CommentDeleter(CommentAdapter.getModel(menu.adapter), menu.comment.getId()).delete(new CommentDeleteCallback(this));
                break;
        }
    }
}
