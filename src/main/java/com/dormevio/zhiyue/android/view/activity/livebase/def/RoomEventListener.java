/*
 * Adapts engine room events to DefaultLiveRoom. Each forwarded callback logs its name under the
 * DefaultLiveRoom tag and passes its arguments unchanged to the matching owner method, where the
 * room's overrides and BaseLiveRoom handle them. Room state changes go through the generic
 * onExtraData hook instead of a state-specific method. Audio route changes and local and remote
 * statistics are ignored, and custom messages are logged but not forwarded.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import java.util.List;

class RoomEventListener implements QNRTCEngineEventListener {
    final DefaultLiveRoom owner;
    RoomEventListener(DefaultLiveRoom owner) {
        this.owner = owner;
    }
    @Override
    public void onRoomStateChanged(QNRoomState premQNRoomState) {
        LogUtils2.i("DefaultLiveRoom", "onRoomStateChanged");
        // DefaultLiveRoom.onExtraData casts this value back to QNRoomState and publishes the local
        // tracks on CONNECTED.
        owner.onExtraData(premQNRoomState);
    }

    @Override
    public void onRoomLeft() {
        LogUtils2.i("DefaultLiveRoom", "onRoomLeft");
        owner.onRoomLeft();
    }

    @Override
    public void onRemoteUserJoined(String remoteUserId, String userData) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserJoined");
        owner.onRemoteUserJoined(remoteUserId, userData);
    }

    @Override
    public void onRemoteUserReconnecting(String remoteUserId) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserReconnecting");
        owner.onRemoteUserReconnecting(remoteUserId);
    }

    @Override
    public void onRemoteUserReconnected(String remoteUserId) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserReconnected");
        owner.onRemoteUserReconnected(remoteUserId);
    }

    @Override
    public void onRemoteUserLeft(String remoteUserId) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserLeft");
        // After the base handling, DefaultLiveRoom also calls onRemoteLeft on its
        // DefaultLiveRoomListener, if one is set.
        owner.onRemoteUserLeft(remoteUserId);
    }

    @Override
    public void onLocalPublished(List<QNTrackInfo> trackInfoList) {
        LogUtils2.i("DefaultLiveRoom", "onLocalPublished");
        owner.onLocalPublished(trackInfoList);
    }

    @Override
    public void onRemotePublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        LogUtils2.i("DefaultLiveRoom", "onRemotePublished");
        owner.onRemotePublished(remoteUserId, trackInfoList);
    }

    @Override
    public void onRemoteUnpublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUnpublished");
        owner.onRemoteUnpublished(remoteUserId, trackInfoList);
    }

    @Override
    public void onRemoteUserMuted(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserMuted");
        owner.onRemoteUserMuted(remoteUserId, trackInfoList);
    }

    @Override
    public void onSubscribed(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        LogUtils2.i("DefaultLiveRoom", "onSubscribed");
        // DefaultLiveRoom stores each subscribed track on the matching LiveUser as audio or video,
        // so that user must already be known.
        owner.onSubscribed(remoteUserId, trackInfoList);

    }

    @Override
    public void onSubscribedProfileChanged(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        LogUtils2.i("DefaultLiveRoom", "onSubscribedProfileChanged");
        owner.onSubscribedProfileChanged(remoteUserId, trackInfoList);
    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {
    }

    @Override
    public void onKickedOut(String userId) {
        LogUtils2.i("DefaultLiveRoom", "onKickedOut");
        // After the base handling, DefaultLiveRoom calls onKicked on its listener, if one is set.
        owner.onKickedOut(userId);
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {
    }

    @Override
    public void onCreateMergeJobSuccess(String mergeJobId) {
        LogUtils2.i("DefaultLiveRoom", "onCreateMergeJobSuccess");
        // This leads DefaultLiveRoom to call onLiveStop on its publish listener, which sends the
        // current layout to the new job.
        owner.onCreateMergeJobSuccess(mergeJobId);
    }

    @Override
    public void onCreateForwardJobSuccess(String forwardJobId) {
        LogUtils2.i("DefaultLiveRoom", "onCreateForwardJobSuccess");
        owner.onCreateForwardJobSuccess(forwardJobId);
    }

    @Override
    public void onError(int errorCode, String description) {
        LogUtils2.i("DefaultLiveRoom", "onError " + description);
        // Only the description is logged; the code goes to the owner along with it.
        owner.onError(errorCode, description);
    }

    @Override
    public void onMessageReceived(QNCustomMessage qnCustomMessage) {
        // Custom messages stop here; nothing is passed to the room.
        LogUtils2.i("DefaultLiveRoom", "onMessageReceived");
    }

    @Override
    public void onRemoteStatisticsUpdated(List<QNStatisticsReport> list) {
    }
}
