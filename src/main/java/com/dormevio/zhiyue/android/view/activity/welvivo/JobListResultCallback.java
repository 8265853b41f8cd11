/*
 * Applies a job-list query result to the activity's feed adapter and list view. The refresh flag,
 * fixed at construction, decides whether the data replaces the list or extends it.
 * activity.defaultText takes the server's next cursor so the following JobListTask asks for the
 * next page, and a next value of "-1" marks the end of the list.
 */
package com.dormevio.zhiyue.android.view.activity.welvivo;

import android.widget.ListView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import app.util.StringUtils;
import app.task.QueryTask;

import java.util.List;

class JobListResultCallback implements QueryTask.QueryCallback {

    final boolean refresh;
    final WelvivoHotJobActivity activity;

    JobListResultCallback(WelvivoHotJobActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void handle(Exception e, Object data, int newPage) {
        // data is cast without a check, so it must be a MixFeedBvo or null.
        MixFeedBvo mixFeedBvo = (MixFeedBvo) data;
        handleResult(e, mixFeedBvo, newPage);
    }

    /**
     *
     * @param e
     *            异常信息
     */
    public void handleResult(Exception e, MixFeedBvo bvo, int newPage) {
        // The adapter is told that loading has ended before any branch runs, so its loading state
        // clears even when the load fails.
        activity.feedAdapter.onLoadFinished();
        // Any existing footer is removed first. Only the failed or empty branch below adds it
        // back.
        if (((ListView) activity.listView.getRefreshableView()).getFooterViewsCount() > 0) {
            ((ListView) activity.listView.getRefreshableView()).removeFooterView(activity.getFooterView("-"));
        }
        // On an error or an empty page, a load-more with items already shown just stops paging. A
        // refresh, or a list that is still empty, clears the adapter and shows the footer instead.
        if (e != null || bvo == null || bvo.getArticles() == null || bvo.getArticles().size() <= 0) {
            if (activity.feedAdapter.getData().size() > 0 && !refresh) {
                activity.feedAdapter.setHasMore(false);
            } else {
                ((ListView) activity.listView.getRefreshableView()).addFooterView(activity.getFooterView("-"));
                activity.feedAdapter.clear();
                activity.feedAdapter.notifyDataSetChanged();
                activity.feedAdapter.setEmptyText("");
            }

            return;
        }

        if (bvo == null || bvo.getArticles() == null) {
            return;
        }

        // The cursor is stored before the list is handled, so the next load-more requests the page
        // after this one.
        activity.defaultText = bvo.getNext();

        String next = bvo.getNext();
        List<MixFeedItemBvo> list = bvo.getArticles();

        if (refresh) {
            if (list.size() > 0) {
                activity.feedAdapter.setData(list);
                // Example: next equal to "-1" sets hasMore to false, and any other value keeps
                // paging on.
                activity.feedAdapter.setHasMore(!StringUtils.equals(next, "-1"));
            } else {
                activity.feedAdapter.clear();
                activity.feedAdapter.notifyDataSetChanged();
                activity.feedAdapter.setEmptyText("");
            }
        } else {
            if (list.size() > 0) {
                activity.feedAdapter.appendData(list);
                activity.feedAdapter.notifyDataSetChanged();
            }
            activity.feedAdapter.setHasMore(!StringUtils.equals(next, "-1"));
        }
    }

    @Override
    public void onBegin() {
    }

}
