package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.dormevio.zhiyue.android.api.io.exception.ApiException;
import com.dormevio.zhiyue.android.view.action.AsyncQuery;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListMainBean;

import org.apache.http.HttpException;

class TopicListQuery extends AsyncQuery<TopicListMainBean> {

    final TopicMainActivityController controller;

    TopicListQuery(TopicMainActivityController controller) {
        this.controller = controller;
    }

    @Override
    protected void query(AsyncQuery<TopicListMainBean>.Result task) throws Exception {
        try {
            task.result = controller.zhiyueModel.subjectItems(controller.clipId, controller.subjectId, controller.listType, controller.helpNextCursor,
                    controller.pageSize, controller.inform, controller.sort, "1", "");
        } catch (HttpException e) {
            task.e = e;
            e.printStackTrace();
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
