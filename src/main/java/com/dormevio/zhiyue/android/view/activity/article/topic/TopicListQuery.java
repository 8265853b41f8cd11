/*
 * Background query that fetches one page of topic items for the controller's current clip,
 * subject, list type, cursor, page size, inform flag and sort. An HttpException becomes the task
 * error; an ApiException is only printed and leaves both result and error unset.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import app.task.QueryTask;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;

import org.apache.http.HttpException;

class TopicListQuery extends QueryTask<TopicListMainBean> {

    final TopicMainActivityController controller;

    TopicListQuery(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    public void query(QueryTask<TopicListMainBean>.Result task) throws Exception {
        try {
            // Controller fields are read when the query runs, so a tab change after scheduling
            // changes the request; TopicListLoadCallback compares sorts again when the result
            // arrives.
            task.result = controller.zhiyueModel.subjectItems(controller.clipId, controller.subjectId, controller.listType, controller.helpNextCursor,
                    controller.pageSize, controller.inform, controller.sort, "1", "");
        } catch (HttpException e) {
            task.error = e;
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
