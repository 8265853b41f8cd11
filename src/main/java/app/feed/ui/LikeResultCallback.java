/*
 * Turns the star request's outcome into a centered toast. An exception or a null result gives a
 * fetch-failure message, a non-zero code gives a failure message, and code 0 gives a success
 * message; unlikeMode chooses the wording in both of the last two cases.
 */
package app.feed.ui;

import app.task.QueryTask;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;

import app.task.ImageUploadTask2;
import app.util.ToastUtils2;

public class LikeResultCallback implements QueryTask.QueryCallback<LikeResult> {

    private final ArticleUnlikeClickListener clickListener;

    public LikeResultCallback(ArticleUnlikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void handle(Exception e, LikeResult result, int next_sz) {
        if (e == null && result != null) {
            if (result.getCode() != 0) {
                if (clickListener.unlikeMode)
                    ToastUtils2.showCenteredText(clickListener.context, "取消收藏失败");
                else
                    ToastUtils2.showCenteredText(clickListener.context, "收藏失败");
            } else {
                if (clickListener.unlikeMode) {

                    ToastUtils2.showCenteredText(clickListener.context, "已取消收藏");
                    // After a successful unstar the controller reloads the current tab from the
                    // start, so the removed article leaves the list.
                    clickListener.controller.refreshList(0, true);
                } else {

                    ToastUtils2.showCenteredText(clickListener.context, "收藏成功");
                }
            }
        } else {
            ToastUtils2.showCenteredText(clickListener.context, "获取数据失败");
        }
    }

    @Override
    public void onBegin() {
    }
}
