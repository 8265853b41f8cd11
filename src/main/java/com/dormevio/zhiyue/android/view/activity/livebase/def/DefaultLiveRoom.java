/*
 * Runs one live room on the RTC engine together with the IM client that BaseLiveRoom provides.
 * initQNRTCEngine must run before setRole. setRole builds the local user's audio track, plus a
 * camera track for video rooms, and joins the RTC room for any role other than audience; it always
 * joins the IM room. Engine events come back through RoomEventListener, and on CONNECTED the local
 * tracks are published and, for the master, the live start is signalled. pause stops capture, and
 * resume restarts it only once CaptureCallback has released mCaptureStoppedSem.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.BaseLiveRoom;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNVideoFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class DefaultLiveRoom extends BaseLiveRoom {
    /**
     * Built during field initialisation, before the constructor body runs; it holds this room and
     * forwards engine events back to it.
     */
    private QNRTCEngineEventListener eventListener = new RoomEventListener(this);
    public DefaultLiveRoom(String selfId, String imRoomId, String title, LiveRoomOperator.RoomType type, String roomToken, List<LiveUser> userList, BaseLiveRoomOperator operator) {
        super(selfId, title, type, userList, operator);
        this.roomToken = roomToken;
        this.imRoomId = imRoomId;
    }

    public interface DefaultLiveRoomListener {
        void onRemoteLeft();

        void onKicked();
    }

    public String roomToken;
    public String imRoomId;
    public DefaultLiveRoomListener listener;
    /**
     * Starts with one permit, so the first resume can start capture without an earlier stop;
     * CaptureCallback.onCaptureStopped resets it to exactly one.
     */
    public Semaphore mCaptureStoppedSem = new Semaphore(1);
    public QNRTCEngine mEngine;

    @Override
    public void initQNRTCEngine() {
        // Encoding and preview share a single 960x1280 format at 20 fps, the same size
        // LiveMergeController gives seat 0. The bitrate works out to 2,000,000.
        QNVideoFormat videoFormat = new QNVideoFormat(960, 1280, 20);
        QNRTCSetting setting = new QNRTCSetting();
        setting.setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT)
                .setHWCodecEnabled(true)
                .setMaintainResolution(false)
                .setVideoBitrate(2000 * 1000)
                .setLowAudioSampleRateEnabled(false)
                .setAEC3Enabled(true)
                .setVideoEncodeFormat(videoFormat)
                .setVideoPreviewFormat(videoFormat);
        // mEngine must exist before any room or track call in this class, since every one of them
        // goes through it.
        mEngine = QNRTCEngine.createEngine(ZhiyueApplication.getInstance(), setting, eventListener);

        // 视频采集的回调
        mEngine.setCaptureVideoCallBack(new CaptureCallback(this));
        QNBeautySetting qnBeautySetting = new QNBeautySetting(0.5f, 0.5f, 0.5f);
        qnBeautySetting.setEnable(true);
        mEngine.setBeauty(qnBeautySetting);
    }

    /**
     * Reuses the self entry in users when one exists, or adds one at position. It then replaces
     * that entry's tracks with a new master audio track and, only for VIDEO rooms, a master camera
     * track.
     */
    public void prepareTracks(LiveRoomOperator.RoomType type, int position) {
        LiveUser liveUser = users.get(selfRole.getCurUserId());
        if (liveUser == null) {
            liveUser = new LiveUser(selfRole.getCurUserId());
            liveUser.setPosition(position);
            users.put(selfRole.getCurUserId(), position, liveUser);
        }
        // audio
        liveUser.setAudioTrack(mEngine.createTrackInfoBuilder().setSourceType(QNSourceType.AUDIO).setMaster(true).create());
        // video
        if (type == LiveRoomOperator.RoomType.VIDEO) {
            liveUser.setVideoTrack(mEngine.createTrackInfoBuilder().setSourceType(QNSourceType.VIDEO_CAMERA).setMaster(true).create());
        }
    }

    @Override
    public void setRole(int position) {
        LogUtils2.i("DefaultLiveRoom", "joinRoom position = " + position+",imRoomId = "+imRoomId);
        if (selfRole.getRole() != LiveRoomOperator.UserRole.AUDIENCE) {
            // Because the self entry is added here, the lookup in prepareTracks always finds it.
            if (users.get(selfRole.getCurUserId()) == null) {
                LiveUser liveUser = new LiveUser(selfRole.getCurUserId());
                liveUser.setPosition(position);
                users.put(liveUser.getUserId(), position, liveUser);
            }

            prepareTracks(roomConfig, position);
            LogUtils2.i("DefaultLiveRoom", "joinRoom with room token");
            // Tracks are not published by this call; that happens later, when onExtraData receives
            // CONNECTED.
            mEngine.joinRoom(selfRole.getRoomToken(), String.valueOf(position));
        }
        // Audience members skip the RTC room entirely and join only the IM room.
        imClient.joinRoom(imRoomId, selfRole.getData());
    }

    @Override
    public void startLive() {
        // Leaves the RTC room and removes the self entry, so a later setRole creates a fresh self
        // user.
        if(mEngine != null) mEngine.leaveRoom();
        users.remove(selfRole.getCurUserId());
    }

    @Override
    public void leaveRoom() {
        // mEngine is null if initQNRTCEngine never ran; the IM room is left in either case.
        if(mEngine != null) mEngine.leaveRoom();
        imClient.leaveRoom();
    }

    @Override
    public <T> void onExtraData(T extra) {
        super.onExtraData(extra);
        // The extra is the room state handed over by RoomEventListener.onRoomStateChanged; a value
        // of any other type fails the cast.
        switch ((QNRoomState) extra) {
            case IDLE:
                break;
            case CONNECTING:
                break;
            case CONNECTED:
                LogUtils2.i("DefaultLiveRoom", "onRoomStateChanged -> CONNECTED ");
                // Expects the self user and its audio track, which setRole creates before joining.
                // An audio room publishes one track; a VIDEO room publishes audio plus camera.
                LiveUser sender = users.get(selfRole.getCurUserId());
                List<QNTrackInfo> trackInfoList = new ArrayList<>();
                trackInfoList.add((QNTrackInfo) sender.getAudioTrack());
                if (roomConfig == LiveRoomOperator.RoomType.VIDEO) {
                    trackInfoList.add((QNTrackInfo) sender.getVideoTrack());
                }
                // 发布音视频
                mEngine.publishTracks(trackInfoList);
                // Only the master signals onLiveStart, which LiveMergeController implements by
                // creating the merge job.
                if (selfRole.getRole() == LiveRoomOperator.UserRole.MASTER) {
                    publishListener.onLiveStart();
                }
                break;
            case RECONNECTING:
                break;
            case RECONNECTED:
                break;
        }
    }

    @Override
    public <T> void onSubscribed(String userId, List<T> tracks) {
        super.onSubscribed(userId, tracks);
        // The user must already be in users. Each track is stored as audio or, otherwise, video,
        // so a later track of the same kind overwrites the earlier one.
        LiveUser liveUser = users.get(userId);
        for (T track : tracks) {
            if (((QNTrackInfo) track).isAudio()) {
                liveUser.setAudioTrack(track);
            } else {
                liveUser.setVideoTrack(track);
            }
        }
    }


    @Override
    public void onCreateMergeJobSuccess(String mergeJobId) {
        super.onCreateMergeJobSuccess(mergeJobId);
        // Once the merge job exists, onLiveStop is called, which in LiveMergeController sends the
        // current layout to the engine.
        publishListener.onLiveStop();
    }

    @Override
    public void resume() {
        if(mEngine != null) {
            // 采集
            startCaptureAfterAcquire();
        }
    }
    private void startCaptureAfterAcquire(){
        boolean acquired = false;
        try {
            // Waits up to 2000 ms for the permit released when the previous capture stopped. On a
            // timeout or an interrupt, capture is not started, and a taken permit stays taken
            // until the next stop event.
            acquired = mCaptureStoppedSem.tryAcquire(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(acquired) {
            mEngine.startCapture();
        }
    }
    
    @Override
    public void pause() {
        if(mEngine != null) {
            // When the engine reports capture stopped, CaptureCallback restores the permit that
            // the next resume needs.
            mEngine.stopCapture();
        }
    }

    @Override
    public void onRemoteUserLeft(String userId) {
        super.onRemoteUserLeft(userId);
        // The base class handles the event first; listener is optional.
        if(listener != null) {
            listener.onRemoteLeft();
        }
    }

    @Override
    public void onKickedOut(String roomToken) {
        super.onKickedOut(roomToken);
        if(listener != null) {
            listener.onKicked();
        }
    }
}
