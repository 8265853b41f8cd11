/*
 * Confirm-button listener that unstars one article: each click runs a new LikeQueryTask with a
 * LikeResultCallback, and both read this object's article, context, mode and controller fields.
 */
package app.feed.ui;

import android.content.Context;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.Article;

import app.ui.widget.DialogHelper;

public class ArticleUnlikeClickListener implements DialogHelper.ClickListener {
    final Article article;
    final Context context;
    /**
     * Set to true by the constructor; it is sent to starArtcle and read by the callback.
     */
    boolean unlikeMode;
    final OtherProfileLoadController controller;

    public ArticleUnlikeClickListener(OtherProfileLoadController ctrl, final Article article, final Context context) {
        this.controller=ctrl;
        this.article = article;
        this.context = context;
        unlikeMode = true;
    }
    @Override
    public void onClick(View v) {
        LikeQueryTask task = new LikeQueryTask(this);
        task.setCallback(new LikeResultCallback(this))
                    .execute();
    }
}
