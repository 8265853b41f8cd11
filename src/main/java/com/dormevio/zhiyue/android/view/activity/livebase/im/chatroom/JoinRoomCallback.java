/*
 * Reports the result of the SDK's chat room join back to the owning LiveChatManager. On success,
 * the manager's event handler, if one is set, gets an ENTER_ROOM action for the manager's session
 * id and current user. On failure, only a log line with the SDK error message is written.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.chatroom;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

import io.rong.imlib.RongIMClient;

class JoinRoomCallback extends RongIMClient.OperationCallback {
    final LiveChatManager manager;

    JoinRoomCallback(LiveChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        LogUtils2.i(LiveChatManager.TAG, "join chat room success.");
        if (manager.getHandler() != null) {
            // The current user is cast to LiveUserBean, which holds because joinRoom only accepts
            // that type.
            manager.getHandler().onRoomAction(
                    manager.getSessionId(),
                    ((LiveUserBean) manager.getCurrentUser()).getUserId(),
                    null,
                    ImEventListener.RoomAction.ENTER_ROOM);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        LogUtils2.e(LiveChatManager.TAG, "join chat room error!!! error info: " + e.getMessage());
    }
}
