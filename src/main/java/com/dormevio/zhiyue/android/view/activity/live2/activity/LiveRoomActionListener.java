/*
 * Applies successful room-controller results to the master video room. A closed room opens the end
 * page with the close response's data. Each of the four mute and unmute events for the user's own
 * mic and camera refreshes the bottom bar with that user's entry from liveRoom.userMap.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.model.CloseLiveRoomResponse;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

class LiveRoomActionListener implements LiveRoomEventListener {

    final LiveMasterVideoRoomActivity activity;

    LiveRoomActionListener(LiveMasterVideoRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LiveRoomEvent event, Object extra) {
        switch (event) {
            case CLOSE_LIVE_ROOM:
                CloseLiveRoomResponse closeResponse = (CloseLiveRoomResponse) extra;
                activity.openRoomEndPage(closeResponse.getData());
                break;
            case SELF_MUTE_MIC:
                // The current user is found by casting roomController.getData() to LiveUserBean
                // and looking up its userId in userMap. The bottom bar then shows the state stored
                // there after the mute change, and the three cases below repeat the same lookup.
                activity.roomBottomView.refreshUserState(activity.liveRoom.userMap.get(((LiveUserBean)activity.roomController.getData()).getUserId()));
                break;
            case SELF_MUTE_MIC_CANCEL:
                activity.roomBottomView.refreshUserState(activity.liveRoom.userMap.get(((LiveUserBean)activity.roomController.getData()).getUserId()));
                break;
            case SELF_MUTE_CAMERA:
                activity.roomBottomView.refreshUserState(activity.liveRoom.userMap.get(((LiveUserBean)activity.roomController.getData()).getUserId()));
                break;
            case SELF_MUTE_CAMERA_CANCEL:
                activity.roomBottomView.refreshUserState(activity.liveRoom.userMap.get(((LiveUserBean)activity.roomController.getData()).getUserId()));
                break;
        }
    }

    /**
     * onError has an empty body, so a failed close or mute leaves the screen as it was.
     */
    @Override
    public void onError(LiveRoomEvent event, int errorCode, String errorMessage) {

    }
}
