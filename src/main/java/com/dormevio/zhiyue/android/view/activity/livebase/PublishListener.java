/*
 * Publish-side events; BaseLiveRoom reports stream adds and removes here, with id and position,
 * only for a MASTER.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

public interface PublishListener<T> {

    void onStreamAdded(String remoteUserId, int position, T adds);

    void onStreamRemoved(String remoteUserId, int position, T deletes);
    void onLiveStart();
    void onLiveStop();
}
