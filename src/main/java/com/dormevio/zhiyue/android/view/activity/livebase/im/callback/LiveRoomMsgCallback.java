/*
 * A generic listener for one live-room message of type T, reporting when it is sent, when it is
 * received, and a final result given as a success flag with an Error value.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.callback;

public interface LiveRoomMsgCallback<T> {

    void onMessageSent(T t);
    void onMessageReceived2(T t);
    void onResult(boolean success, LiveRoomMsgCallback.Error message, T t);

    enum Error {
        ERROR_NORMAL(0, "error");

        public final String message;

        Error(final int code, final String message) {
            this.message = message;
        }
    }
}
