/*
 * Defines an IM session that takes a message listener and an event listener, sends messages of
 * type T, leaves a room by id and clears itself. No method here uses U.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im;

import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImMessageListener;

public interface ImSessionCallback<T, U> {

    void setCallbacks(ImMessageListener<T> callback, ImEventListener handler);

    void clear();

    void sendMessage2(T msg);

    void leaveRoom(String singleId);

}
