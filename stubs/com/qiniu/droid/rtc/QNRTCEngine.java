// Stand-in for the Qiniu RTC SDK (not served): sessions that start and stop, views that show nothing, no remote media.
package com.qiniu.droid.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.model.QNForwardJob;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import java.util.List;

/**
 * A room session: joinRoom connects at once (no other user ever joins), publishTracks reports the
 * local tracks published, leaveRoom goes back to IDLE. No media is captured, sent or shown; stream
 * jobs and layouts are taken and do nothing.
 */
public class QNRTCEngine {
    private final QNRTCEngineEventListener listener;
    private QNRoomState roomState = QNRoomState.IDLE;

    private QNRTCEngine(QNRTCEngineEventListener listener) {
        this.listener = listener;
    }

    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        return new QNRTCEngine(listener);
    }

    public QNRoomState getRoomState() {
        return roomState;
    }

    public void joinRoom(String roomToken, String userData) {
        joinRoom(roomToken);
    }

    public void joinRoom(String roomToken) {
        setRoomState(QNRoomState.CONNECTING);
        setRoomState(QNRoomState.CONNECTED);
    }

    public void leaveRoom() {
        setRoomState(QNRoomState.IDLE);
    }

    public void destroy() {
        roomState = QNRoomState.IDLE;
    }

    public QNTrackInfo.Builder createTrackInfoBuilder() {
        return new QNTrackInfo.Builder(null);
    }

    public void publishTracks(List<QNTrackInfo> tracks) {
        if (roomState == QNRoomState.CONNECTED && listener != null) {
            listener.onLocalPublished(tracks);
        }
    }

    public void muteTracks(List<QNTrackInfo> tracks) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteRemoteAudio(boolean mute) {
    }

    public void kickOutUser(String userId) {
    }

    public void setRenderWindow(QNTrackInfo track, QNSurfaceView view) {
    }

    public void startCapture() {
    }

    public void stopCapture() {
    }

    /** There is no camera to switch to. */
    public void switchCamera(QNCameraSwitchResultCallback callback) {
        if (callback != null) {
            callback.onCameraSwitchError("no camera");
        }
    }

    public void setBeauty(QNBeautySetting setting) {
    }

    public void setCaptureVideoCallBack(QNCaptureVideoCallback callback) {
    }

    public void setLocalAudioPacketCallback(QNTrackInfo track, QNLocalAudioPacketCallback callback) {
    }

    public void setRemoteAudioPacketCallback(QNTrackInfo track, QNRemoteAudioPacketCallback callback) {
    }

    public void enableStatistics() {
    }

    public void createMergeJob(QNMergeJob job) {
    }

    public void createForwardJob(QNForwardJob job) {
    }

    public void stopForwardJob(String forwardJobId, int delayMillis) {
    }

    public void setMergeStreamLayouts(List<QNMergeTrackOption> options, String mergeJobId) {
    }

    public void removeMergeStreamLayouts(List<QNMergeTrackOption> options, String mergeJobId) {
    }

    public void stopMergeStream(String mergeJobId) {
    }

    private void setRoomState(QNRoomState state) {
        roomState = state;
        if (listener != null) {
            listener.onRoomStateChanged(state);
        }
    }
}
