/*
 * Subscription events keyed by user id and mic position; BaseLiveRoom invokes both methods.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

public interface SubscribeListener<T> {

    void onSubscribed(String remoteUserId, int position, T streams);
    void onUnsubscribed(String remoteUserId, int position, T streams);

}
