/*
 * Loads one type of a user's activities in pages of 20 through zhiyueModel's user activities
 * manager. A refresh can clean the cached entries first, then loads the first page and counts the
 * returned items. A load-more takes its count from the manager's load call, then returns whatever
 * getActivities holds for that user and type.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import app.task.QueryTask;

class UserActivitiesQueryTask extends QueryTask<ItemTypeMetas> {
    final MyReplyFragment owner;
    final boolean isRefresh;
    final boolean clearCache;
    final String userId;
    final String type;

    UserActivitiesQueryTask(MyReplyFragment owner, boolean isRefresh, boolean clearCache, String userId, String type) {
        this.owner = owner;
        this.isRefresh = isRefresh;
        this.clearCache = clearCache;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public void query(QueryTask<ItemTypeMetas>.Result queryResult) throws Exception {
        if (this.isRefresh) {
            // clearCache only matters on refresh; load-more never cleans.
            if (this.clearCache) {
                this.owner.zhiyueModel.getUserActivitysManager().clean(this.userId, this.type);
            }

            queryResult.result = this.owner.zhiyueModel.getUserActivitysManager().loadUserActivitiesNew(this.userId, this.type, 20);
            // A null result counts as 0 items.
            queryResult.count = queryResult.result == null ? 0 : ((ItemTypeMetas) queryResult.result).size();
        } else {
            // Here count comes from the load call, not from the size of the result, which is read
            // afterwards.
            queryResult.count = this.owner.zhiyueModel.getUserActivitysManager().loadUserActivitiesMore(this.userId, this.type, 20);
            queryResult.result = this.owner.zhiyueModel.getUserActivitysManager().getActivities(this.userId, this.type);
        }

    }
}
