/*
 * Relays a user click from a chat message row to NineAudioLiveActivity, which fetches that user's
 * info by id.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.live2.chat.ChatMessageViewHolder;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

class NineUserClickListener implements ChatMessageViewHolder.OnUserClickListener {
    final NineAudioLiveActivity activity;

    NineUserClickListener(NineAudioLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(LiveUserBean user) {
        // The user must be non-null, or getUserId throws a NullPointerException.
        activity.fetchUserInfo(user.getUserId());
    }

}
