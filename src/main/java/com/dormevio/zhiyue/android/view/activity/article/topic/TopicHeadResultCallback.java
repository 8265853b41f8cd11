/*
 * Receives the topic head query result and passes a valid TopicTopBean to the controller, first to
 * display it and then to store it. On an error or a null bean it changes nothing, except that an
 * empty feed gets the activity's default header so the list still has one.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;

class TopicHeadResultCallback implements QueryTask.QueryCallback {

    final TopicMainActivityController controller;

    TopicHeadResultCallback(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void handle(Exception e, Object result, int action) {
        // The cast accepts a TopicTopBean or null; a result of any other type would throw
        // ClassCastException here.
        TopicTopBean topBean = (TopicTopBean) result;
        handleTopResult(e, topBean, action);
    }

    public void handleTopResult(Exception e, final TopicTopBean topBean, int action) {
        if (e != null || topBean == null) {
            if (controller.feedAdapter.getData().size() == 0) {
                controller.feedAdapter.setHeader(controller.frameActivity.getDefaultHeader());
            }
            return;
        }
        controller.handleTopBean(topBean);
        controller.putTopBean(topBean);
    }
}
