package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import java.util.List;

/**
 * Forwards engine events to the owning room and logs each one under the tag "DefaultLiveRoom". The
 * audio route, statistics and remote statistics events are ignored.
 */
class RoomEventListener implements QNRTCEngineEventListener {
    final DefaultLiveRoom owner;
    RoomEventListener(DefaultLiveRoom owner) {
        this.owner = owner;
    }
    @Override
    public void onRoomStateChanged(QNRoomState premQNRoomState) {
        LogUtils2.i("DefaultLiveRoom", "onRoomStateChanged");
        owner.onExtraData(premQNRoomState);
    }

    @Override
    public void onRoomLeft() {
        LogUtils2.i("DefaultLiveRoom", "onRoomLeft");
        owner.onRoomLeft();
    }

    @Override
    public void onRemoteUserJoined(String s, String s1) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserJoined");
        owner.onRemoteUserJoined(s, s1);
    }

    @Override
    public void onRemoteUserReconnecting(String s) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserReconnecting");
        owner.onRemoteUserReconnecting(s);
    }

    @Override
    public void onRemoteUserReconnected(String s) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserReconnected");
        owner.onRemoteUserReconnected(s);
    }

    @Override
    public void onRemoteUserLeft(String s) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserLeft");
        owner.onRemoteUserLeft(s);
    }

    @Override
    public void onLocalPublished(List<QNTrackInfo> list) {
        LogUtils2.i("DefaultLiveRoom", "onLocalPublished");
        owner.onLocalPublished(list);
    }

    @Override
    public void onRemotePublished(String s, List<QNTrackInfo> list) {
        LogUtils2.i("DefaultLiveRoom", "onRemotePublished");
        owner.onRemotePublished(s, list);
    }

    @Override
    public void onRemoteUnpublished(String s, List<QNTrackInfo> list) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUnpublished");
        owner.onRemoteUnpublished(s, list);
    }

    @Override
    public void onRemoteUserMuted(String s, List<QNTrackInfo> list) {
        LogUtils2.i("DefaultLiveRoom", "onRemoteUserMuted");
        owner.onRemoteUserMuted(s, list);
    }

    @Override
    public void onSubscribed(String s, List<QNTrackInfo> list) {
        LogUtils2.i("DefaultLiveRoom", "onSubscribed");
        owner.onSubscribed(s, list);

    }

    @Override
    public void onSubscribedProfileChanged(String s, List<QNTrackInfo> list) {
        LogUtils2.i("DefaultLiveRoom", "onSubscribedProfileChanged");
        owner.onSubscribedProfileChanged(s, list);
    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {
    }

    @Override
    public void onKickedOut(String s) {
        LogUtils2.i("DefaultLiveRoom", "onKickedOut");
        owner.onKickedOut(s);
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport qnStatisticsReport) {
    }

    @Override
    public void onCreateMergeJobSuccess(String s) {
        LogUtils2.i("DefaultLiveRoom", "onCreateMergeJobSuccess");
        owner.onCreateMergeJobSuccess(s);
    }

    @Override
    public void onCreateForwardJobSuccess(String s) {
        LogUtils2.i("DefaultLiveRoom", "onCreateForwardJobSuccess");
        owner.onCreateForwardJobSuccess(s);
    }

    /**
     * Both the error code and the message are forwarded unchanged.
     */
    @Override
    public void onError(int i, String s) {
        LogUtils2.i("DefaultLiveRoom", "onError " + s);
        owner.onError(i, s);
    }

    /**
     * Custom messages are logged only and never reach the owner.
     */
    @Override
    public void onMessageReceived(QNCustomMessage qnCustomMessage) {
        LogUtils2.i("DefaultLiveRoom", "onMessageReceived");
    }

    @Override
    public void onRemoteStatisticsUpdated(List<QNStatisticsReport> list) {
    }
}
