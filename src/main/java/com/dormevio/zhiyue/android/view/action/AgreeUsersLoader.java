/*
 * Starts a load of a subject's agreeing users by launching an AgreeUsersQuery, which reads the
 * model through this loader and reports to the given callback.
 */
package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import app.task.QueryTask;

public class AgreeUsersLoader {

    ZhiyueModel zhiyueModel;

    public AgreeUsersLoader(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * refresh reloads from the start and clear also empties the cached list first; without refresh
     * more entries are loaded.
     */
    public void loadAgreeUsers(String subjectId, boolean refresh, boolean clear,
                               QueryTask.QueryCallback<AgreeUsersMeta> callback)
    {
        new AgreeUsersQuery(this, refresh, clear, subjectId)
                .setCallback(callback).execute();
    }

}
