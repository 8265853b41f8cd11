/*
 * Runs the star request for LikeQueryTask's listener. query logs the article id to standard
 * output, calls the controller model's starArtcle with the article, unlikeMode and false, and
 * stores the LikeResult in holder.data for the callback.
 */
package app.feed.ui;

import com.dormevio.zhiyue.android.api.model.meta.LikeResult;

import app.task.ImageUploadTask2;

public class LikeQueryTask extends ImageUploadTask2<LikeResult> {

    final ArticleUnlikeClickListener clickListener;

    public LikeQueryTask(ArticleUnlikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void query(ImageUploadTask2<LikeResult>.ImageUploadResult holder) throws Exception {
        System.out.println("id:" + clickListener.article.getId());
        LikeResult result2 = clickListener.controller.model.starArtcle(clickListener.article, clickListener.unlikeMode, false);
        holder.data = result2;
    }
}
