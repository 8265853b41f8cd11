/*
 * Applies the list-header query result to a TopicListActivity. A valid TopicListHeadMainBean sets
 * whether contributing is allowed, shows or hides the contribute view to match, fills the header
 * and installs it on the feed adapter. On an error or a null bean, an empty feed falls back to the
 * default header and otherwise the current header stays.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListHeadMainBean;

class TopicListHeadCallback implements QueryTask.QueryCallback {

    final TopicListActivity activity;

    TopicListHeadCallback(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, Object result, int action) {
        TopicListHeadMainBean headBean = (TopicListHeadMainBean) result;
        handleHeadResult(e, headBean, action);
    }

    /**
     * 头信息
     */
    public void handleHeadResult(Exception e, final TopicListHeadMainBean headBean, int action) {
        if (e != null || headBean == null) {
            if (activity.feedAdapter.getData().size() == 0) {
                activity.feedAdapter.setHeader(activity.getDefaultHeader());
            }
            return;
        }
        activity.canContribute = headBean.getCanContribute();
        // Only 0 hides the contribute view; any other value, negatives included, shows it.
        if (activity.canContribute == 0){
            activity.contributeView.setVisibility(View.GONE);
        } else {
            activity.contributeView.setVisibility(View.VISIBLE);
        }
        activity.showHead(headBean);
        // showHead runs first so headerView is already filled when the adapter starts showing it.
        activity.feedAdapter.setHeader(activity.headerView);
    }
}
