/*
 * Background task that makes the star call for the listener's article, using the listener's
 * unfavorite flag as the direction, and leaves the LikeResult for the callback the listener
 * attached. It prints the article id to standard output before the call.
 */
package app.grab.ui;

import com.dormevio.zhiyue.android.api.model.meta.LikeResult;

import app.task.ImageUploadTask2;

public class LikeRequest extends ImageUploadTask2<LikeResult> {

    public final LikeClickListener listener;

    public LikeRequest(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void query(ImageUploadTask2<LikeResult>.ImageUploadResult item) throws Exception {
        System.out.println("id:" + listener.article.getId());
        // The star call's result is stored in item.data.
        item.data = listener.fragment.app.getZhiyueModel().starArtcle(listener.article, listener.unfavorite, false);
    }
}
