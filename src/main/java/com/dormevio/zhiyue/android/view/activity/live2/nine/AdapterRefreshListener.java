/*
 * Redraws the activity's whole mic-user list whenever the default live room reports that a remote
 * user left or that the current user was kicked, without touching any seat data itself.
 */
package com.dormevio.zhiyue.android.view.activity.live2.nine;

import com.dormevio.zhiyue.android.view.activity.livebase.def.DefaultLiveRoom;

class AdapterRefreshListener implements DefaultLiveRoom.DefaultLiveRoomListener {
    final NineAudioLiveActivity activity;

    AdapterRefreshListener(final NineAudioLiveActivity nineAudioLiveActivity) {
        this.activity = nineAudioLiveActivity;
    }

    @Override
    public void onRemoteUserLeft2() {
        this.activity.micUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onKicked() {
        this.activity.micUserAdapter.notifyDataSetChanged();
    }

}
