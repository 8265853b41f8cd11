package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;

import org.apache.http.HttpException;

class TopicHeadQuery extends QueryTask<TopicTopBean> {

    final TopicMainActivityController controller;

    TopicHeadQuery(TopicMainActivityController controller) {
        this.controller = controller;
    }

    /**
     * Only an HttpException is passed back as task.error. An ApiException is printed and leaves
     * task.result unassigned, so the callback gets no result.
     */
    @Override
    public void query(QueryTask<TopicTopBean>.Result task) {
        try {
            task.result = controller.zhiyueModel.subjectHome(controller.clipId);
        } catch (HttpException e) {
            task.error = e;
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

}
