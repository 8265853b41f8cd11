/*
 * Stores the session id, the session data and the two listeners for ImSessionCallback
 * implementations, and leaves clear, sendMessage2 and leaveRoom to subclasses. setSession and
 * setCallbacks only assign fields. The getters therefore return null until those are called, and
 * calling either again replaces the earlier values.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.base;

import com.dormevio.zhiyue.android.view.activity.livebase.im.ImSessionCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImMessageListener;

public abstract class AbstractImSessionCallback<T, U> implements ImSessionCallback<T, U> {
    private ImMessageListener<T> callback;
    private ImEventListener handler;
    private String sessionId;
    private U data;

    public void setSession(String sessionId, U data) {
        this.sessionId = sessionId;
        this.data = data;
    }

    @Override
    public void setCallbacks(ImMessageListener<T> callback, ImEventListener handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public ImMessageListener<T> getCallback() {
        return callback;
    }

    public ImEventListener getHandler() {
        return handler;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public U getData2() {
        return this.data;
    }

}
