/*
 * Handles the group lookup response. On success (no exception, code 0, non-null data) it stores
 * the whole map on zhiyueModel. It then adds to the activity's cachedUserIds each group id whose
 * columnType equals the activity's filter and that is not cached yet. The conversation list is
 * refreshed for the activity's uri only if at least one id was added and the conversation fragment
 * exists. Failed or non-zero responses change nothing.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.api.model.meta.CommonResponseWrapper;
import com.dormevio.zhiyue.android.api.model.meta.MpGroupsItem;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import app.task.QueryTask;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class MpGroupsResultHandler implements QueryTask.QueryCallback<CommonResponseWrapper<Map<String, MpGroupsItem>>> {
    final FilterConversationListActivity activity;

    MpGroupsResultHandler(FilterConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, CommonResponseWrapper<Map<String, MpGroupsItem>> item, int operateCode) {
        boolean allUpdate = false;
        // If any of these checks fails, all work is skipped, including the model update.
        if (e == null && item != null && item.getCode() == 0 && item.getData() != null) {
            this.activity.zhiyueModel.setMpGroupsItemMap(item.getData());
            Set<Map.Entry<String, MpGroupsItem>> entys = item.getData().entrySet();
            Iterator iterator = entys.iterator();

            // The nested do-while loops skip entries whose columnType differs from filter, then
            // entries already cached; only entries passing both reach the add below. Example: with
            // filter "x" and entries g1 (x, uncached), g2 (y) and g3 (x, cached), only g1 is
            // added.
            while (true) {
                String groupId;
                MpGroupsItem group;
                do {
                    do {
                        // The loop ends only here, so the refresh decision is made once, after
                        // every entry has been checked.
                        if (!iterator.hasNext()) {
                            if (this.activity.conversationFragment != null && allUpdate) {
                                this.activity.conversationFragment.refreshConversationList(this.activity.uri);
                            }

                            return;
                        }

                        Map.Entry<String, MpGroupsItem> ent = (Map.Entry) iterator.next();
                        groupId = (String) ent.getKey();
                        group = (MpGroupsItem) ent.getValue();
                    } while (!this.activity.filter.equals(group.getColumnType()));
                } while (this.activity.cachedUserIds.contains(groupId));

                LogUtils2.d("ConversationListActivity", "loadWelvivoMpGroups welvivoGroupList.add  " + groupId);
                // allUpdate records that the cached set changed, which is the condition for
                // refreshing the list.
                allUpdate = true;
                this.activity.cachedUserIds.add(groupId);
            }
        }
    }
}
