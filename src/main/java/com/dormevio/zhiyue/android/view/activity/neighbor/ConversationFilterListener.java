/*
 * Decides, for each conversation the list fragment asks about, whether to filter it out. The
 * answer comes from two id collections and the sourceType value on the activity, all read at call
 * time.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListFragment;

import io.rong.imlib.model.Conversation;

class ConversationFilterListener implements CuttConversationListFragment.ShouldFilterListener {
    final FilterConversationListActivity activity;

    ConversationFilterListener(FilterConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShouldFilterListener(Conversation.ConversationType type, String targetId) {
        LogUtils2.d("ConversationListActivity", "onShouldFilterListener  type: " + type + "    targetId: " + targetId + "    step : " + this.activity.sourceType);
        // An id in cachedUserIds returns false only when sourceType is "0". Otherwise it falls
        // through to the pendingUserIds check. Example: with sourceType "1" and the id only in
        // cachedUserIds, the result is true.
        if (this.activity.cachedUserIds != null && this.activity.cachedUserIds.contains(targetId) && "0".equals(this.activity.sourceType)) {
            LogUtils2.d("ConversationListActivity", "onShouldFilterListener 11  return false ");
            return false;
        } else if (this.activity.pendingUserIds != null && this.activity.pendingUserIds.contains(targetId)) {
            LogUtils2.d("ConversationListActivity", "onShouldFilterListener 22 return false ");
            return false;
        } else {
            // An id found in neither collection returns true, and so does any id when both
            // collections are null.
            return true;
        }
    }
}
