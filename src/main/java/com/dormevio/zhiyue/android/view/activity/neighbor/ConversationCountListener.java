/*
 * Tracks how many conversations the list adapter holds. Each time the adapter reports a data
 * change, the new size is logged next to the previous one and then stored in the activity's
 * loadedCount.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.utils.im.CuttConversationListAdapter;

class ConversationCountListener implements CuttConversationListAdapter.NotifyDataSetChangedListener {
    final FilterConversationListActivity activity;

    ConversationCountListener(FilterConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNotifyDataSetChanged(int listSize) {
        LogUtils2.d("ConversationListActivity", "fragment onNotifyDataSetChanged  conversationListSize ：" + this.activity.loadedCount + "   listSize： " + listSize);
        if (this.activity.loadedCount > 0) {
            int oldConversationListSize = this.activity.loadedCount;
        }

        // The size is overwritten on every notification, so loadedCount always holds the latest
        // reported size.
        this.activity.loadedCount = listSize;
    }
}
