/*
 * Turns the outcome of a LikeRequest into a centered toast, choosing the message by success and by
 * the listener's unfavorite flag. On a successful unfavorite it also removes the article's row
 * from the fragment's list.
 */
package app.grab.ui;

import app.task.QueryTask;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;

import app.util.ToastUtils2;
import app.task.ImageUploadTask2;

public class LikeResultCallback implements QueryTask.QueryCallback<LikeResult> {

    public final LikeClickListener listener;

    public LikeResultCallback(LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, LikeResult likeResult, int progress) {
        // An exception and a null result both give the same generic failure toast. Any nonzero
        // code counts as a failed call.
        if (e == null && likeResult != null) {
            if (likeResult.getCode() != 0) {
                if (listener.unfavorite) {
                    ToastUtils2.showCenteredText(listener.fragment.context, "取消收藏失败");
                } else {
                    ToastUtils2.showCenteredText(listener.fragment.context, "收藏失败");
                }
            } else {
                if (listener.unfavorite) {
                    ToastUtils2.showCenteredText(listener.fragment.context, "已取消收藏");
                    // removeItem also recomputes the empty view and the footer, so removing the
                    // last favorite shows the empty state.
                    listener.fragment.listAdapter.removeItem(listener.article.getItemId());

                } else {
                    ToastUtils2.showCenteredText(listener.fragment.context, "收藏成功");
                }
            }
        } else {
            // 操作失败
            ToastUtils2.showCenteredText(listener.fragment.context, "获取数据失败");
        }
    }
}
