/*
 * Relays the SDK's send result for a chat room message to the owning LiveChatManager's callback
 * through onResult. Success passes true with no error type, and failure passes false with the
 * error converted through convertError. Both paths also write a log line.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.chatroom;

import com.dormevio.zhiyue.android.utils.LogUtils2;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class SendMessageCallback implements IRongCallback.ISendMessageCallback {
    final LiveChatManager manager;

    SendMessageCallback(LiveChatManager manager) {
        this.manager = manager;
    }

    /**
     * Nothing is reported when the message is attached before sending, so only the final success
     * or error reaches the callback.
     */
    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        LogUtils2.i(LiveChatManager.TAG, "send message success. message is: " + message.toString());
        if (manager.getCallback() != null) {
            manager.getCallback().onResult(true, null, message);
        }
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode e) {
        LogUtils2.e(LiveChatManager.TAG, "send message error!!! error info: " + e.getMessage());
        if (manager.getCallback() != null) {
            // convertError maps every error code to ERROR_NORMAL, so the listener receives that
            // same type for any failure.
            manager.getCallback().onResult(false, manager.convertError(e), message);
        }
    }
}
