/*
 * Turns the adapter's refresh and load-more requests into fragment queries for the stored user
 * with type "reply;agree". Refresh passes true for isMore and forwards isBackground, while
 * load-more passes false for both.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import com.dormevio.zhiyue.android.view.commen.BaseListAdapter;

import java.util.List;

class ReplyListCallback implements BaseListAdapter.AreaFeedCallback {

    final MyReplyFragment frag;

    ReplyListCallback(MyReplyFragment frag) {
        this.frag = frag;
    }

    @Override
    public void onRefresh(boolean isBackground) {
        frag.loadReplies(frag.userId, "reply;agree", true, isBackground);
    }

    @Override
    public void onLoadMore(List<Object> data) {
        frag.loadReplies(frag.userId, "reply;agree", false, false);
    }
}
