/*
 * Background query that fetches one page of up to 20 users from the model, starting at the
 * fragment's next cursor.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoViewMeMeta;
import app.task.QueryTask;

class WhoViewMeQueryTask extends QueryTask<WhoViewMeMeta> {
    final LookMeRecordFragment fragment;

    WhoViewMeQueryTask(LookMeRecordFragment lookMeRecordFragment) {
        this.fragment = lookMeRecordFragment;
    }

    @Override
    public void query(QueryTask<WhoViewMeMeta>.Result task) throws Exception {
        task.result = ZhiyueApplication.getInstance().getZhiyueModel().getWhoViewMeList(fragment.next, 20);
        // The count is the number of items returned, or 0 when the result or its item list is
        // null.
        task.count = (task.result == null || task.result.getItems() == null) ? 0 : task.result.getItems().size();
    }
}
