package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.view.action.AsyncQuery;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicTopBean;

import org.apache.http.HttpException;

class TopicHeadQuery extends AsyncQuery<TopicTopBean> {

    final TopicMainActivityController controller;

    TopicHeadQuery(TopicMainActivityController controller) {
        this.controller = controller;
    }

    /**
     * Only an HttpException is passed back as task.e. An ApiException is printed and leaves
     * task.result unassigned, so the callback gets no result.
     */
    @Override
    protected void query(AsyncQuery<TopicTopBean>.Result task) {
        try {
            task.result = controller.zhiyueModel.subjectHome(controller.clipId);
        } catch (HttpException e) {
            task.e = e;
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

}
