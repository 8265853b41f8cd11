/*
 * Reports the result of quitting the chat room to the owning LiveChatManager. Success sends a
 * LEAVE_ROOM action for the manager's session id to its handler, when one is set, with no user id
 * or extra. Failure is only logged with the SDK error message.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.chatroom;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener;

import io.rong.imlib.RongIMClient;

class QuitRoomCallback extends RongIMClient.OperationCallback {
    final LiveChatManager manager;

    QuitRoomCallback(LiveChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess() {
        LogUtils2.i(LiveChatManager.TAG, "quit chat room success.");
        if (manager.getHandler() != null) {
            manager.getHandler().onRoomAction(
                    manager.getSessionId(),
                    null,
                    null,
                    ImEventListener.RoomAction.LEAVE_ROOM);
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        LogUtils2.e(LiveChatManager.TAG, "quit chat room error!!! error info: " + e.getMessage());
    }
}
