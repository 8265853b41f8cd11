/*
 * Pages through the IM client's conversation list and collects every target id into the activity's
 * targetListCache. Each non-empty page records the last conversation's sent time in
 * timeStampConversationListByPage and then asks the activity for the next page. An empty or null
 * page ends the loop: the cached ids are joined and passed to loadMpGroups. Errors are only
 * logged, so paging stops and loadMpGroups is not called.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.utils.LogUtils2;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.Iterator;
import java.util.List;

class ConversationListCallback extends RongIMClient.ResultCallback<List<Conversation>> {
    final FilterConversationListActivity activity;

    ConversationListCallback(FilterConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Conversation> conversations) {
        if (conversations != null && !conversations.isEmpty()) {
            // The last entry's sent time is stored on the activity before the next page is
            // requested.
            this.activity.timeStampConversationListByPage = conversations.get(conversations.size() - 1).getSentTime();
            Iterator iterator = conversations.iterator();

            while (iterator.hasNext()) {
                Conversation conversation = (Conversation) iterator.next();
                this.activity.targetListCache.add(conversation.getTargetId());
                LogUtils2.i("ConversationListActivity", "getConversationListByPage onSuccess  TargetId :" + conversation.getTargetId());
            }

            this.activity.getConversationListByPage();
        } else if (this.activity.targetListCache != null && this.activity.targetListCache.size() != 0) {
            String targetIds = "";
            String targetId;
            // Each id is followed by ';', including the last one: ids "a" and "b" give "a;b;".
            for (Iterator iterator = this.activity.targetListCache.iterator(); iterator.hasNext(); targetIds = targetIds + targetId + ";") {
                targetId = (String) iterator.next();
            }

            this.activity.loadMpGroups(targetIds);
        }

    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        LogUtils2.e("ConversationListActivity", "getConversationListByPage onError  " + e);
    }
}
