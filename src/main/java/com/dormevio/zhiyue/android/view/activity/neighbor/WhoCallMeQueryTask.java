/*
 * Fetches one page of up to 20 call-me entries starting at the fragment's next value, read when
 * the query runs, and records how many entries came back.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.chatting.WhoCallMeMeta;
import app.task.QueryTask;

class WhoCallMeQueryTask extends QueryTask<WhoCallMeMeta> {
    final CallMeRecordFragment owner;

    WhoCallMeQueryTask(CallMeRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void query(QueryTask<WhoCallMeMeta>.Result item) throws Exception {
        item.result = (ZhiyueApplication.getInstance().getZhiyueModel()).getWhoCallMeList(this.owner.next, 20);
        // A null response or null data counts as 0 entries.
        if (item.result != null && ((WhoCallMeMeta) item.result).getData() != null) {
            item.count = ((WhoCallMeMeta) item.result).getData().size();
        } else {
            item.count = 0;
        }
    }
}
