/*
 * Handles the result of one topic-list page load for a given sort key and refresh flag. A result
 * whose sort is no longer the controller's current one is dropped, so a late response from an
 * earlier tab cannot overwrite the visible list. On failure it disables load-more when items
 * already exist, or adds a retry footer to an empty list. On success it hands the bean to the
 * controller, stores it on refresh and caches article bodies. Either outcome shows a result banner
 * on the UI thread.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;

class TopicListLoadCallback implements QueryTask.QueryCallback {

    final TopicMainActivityController controller;
    final boolean refresh;
    final String sortKey;

    TopicListLoadCallback(TopicMainActivityController controller, String sortKey, boolean refresh) {
        this.controller = controller;
        this.sortKey = sortKey;
        this.refresh = refresh;

    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object result, int action) {
        // Example: a load started under "video" returns after the user picked another tab, so
        // controller.sort differs and nothing is touched; a null sortKey is always discarded.
        if (sortKey == null || !sortKey.equals(controller.sort)) {
            return;
        }
        controller.headerRightLayout.setVisibility(View.VISIBLE);
        controller.feedAdapter.onLoadComplete();
        // Removing the error footer before deciding the outcome keeps at most one copy after
        // repeated failures and clears it once a load succeeds.
        if (((ListView) controller.listView.getRefreshableView()).getFooterViewsCount() > 0) {
            ((ListView) controller.listView.getRefreshableView()).removeFooterView(controller.frameActivity.getErrorView());
        }
        if (e != null || result == null || !(result instanceof TopicListMainBean)) {

            // When items are already listed, a failure only stops further load-more and keeps the
            // existing list.
            if (controller.feedAdapter.getData().size() > 0) {
                controller.feedAdapter.setLoadMoreEnabled(false);
            } else {
                ((ListView) controller.listView.getRefreshableView()).addFooterView(controller.frameActivity.getErrorView());
                // The retry button on the shared error view is rebound on every failure, so it
                // always points at the latest callback.
                controller.frameActivity.getErrorView().findViewById(R.id.bt_dle_action).setOnClickListener(new TopicErrorRetryListener(this));
                controller.feedAdapter.setEmptyText("");
                controller.headerRightLayout.setVisibility(View.INVISIBLE);
            }
            controller.activity.runOnUiThread(new TopicFailShowTask(this));
        } else {

            TopicListMainBean listBean = (TopicListMainBean) result;
            controller.handleListBean(listBean, refresh, sortKey);
            controller.activity.runOnUiThread(new TopicSuccessShowTask(this));
            // Only refresh loads are stored through putListBean; load-more pages are not.
            if (refresh) {
                controller.putListBean(listBean);
            }
            controller.cacheArticleBodies(listBean);

        }

        // This check follows both branches; only a load-more (not a refresh) on the "video" sort
        // with a registered video callback calls success().
        if ("video".equals(sortKey) && !refresh && controller.videoCallback != null) {
            controller.videoCallback.success();
        }

    }

}
