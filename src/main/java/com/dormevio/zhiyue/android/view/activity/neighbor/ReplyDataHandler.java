/*
 * Receives callbacks from the reply query task. It marks the list as loading when a query begins.
 * When a result arrives, it ends loading, then either shows a failure toast or loads the items and
 * sets the no-data or has-more state.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import app.util.ToastUtils2;
import app.task.QueryTask;

class ReplyDataHandler implements QueryTask.QueryCallback {

    final MyReplyFragment frag;

    ReplyDataHandler(MyReplyFragment frag) {
        this.frag = frag;
    }

    @Override
    public void handle(Exception exception, Object metaData, int what) {
        // The cast assumes the task always delivers ItemTypeMetas; any other type would throw
        // ClassCastException here.
        onLoadResult(exception, (ItemTypeMetas) metaData, what);
    }

    @Override
    public void onBegin() {
        frag.listView.setLoadingMore();
    }

    public void onLoadResult(Exception exception, ItemTypeMetas data, int what) {
        // Called before the error check, so the loading state ends on failure as well as on
        // success.
        frag.adapter.onLoadComplete();
        if (exception != null || data == null) {
            // Failures append the exception message to the toast; a null result with no exception
            // shows the bare text.
            ToastUtils2.showToast(frag.getActivity(), "获取失败" + (exception != null ? exception.getMessage() : ""));
            return;
        }
        frag.adapter.setData(data.getItems());

        boolean hasItems = data.getItems() != null && data.getItems().size() > 0;
        // A next cursor above zero means another page exists; zero or a negative value stops
        // further paging.
        boolean hasNext = data.getLongNext() > 0;

        if (!hasItems) {
            frag.adapter.showNoData("");
        } else {
            frag.adapter.setHasMore(hasNext);
        }
    }
}
