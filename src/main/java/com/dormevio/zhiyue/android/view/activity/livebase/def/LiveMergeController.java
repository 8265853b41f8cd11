/*
 * Keeps the merged output stream's layout in step with who is on stage. Stream changes arrive
 * through onStreamAdded and onStreamRemoved and are stored per user and seat in trackInfos. Every
 * change rebuilds the whole layout in onLiveStop and sends it to the engine under the merge job's
 * id. onLiveStart creates that job with the publish URL given at construction, and layouts may
 * already be sent before that happens.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.PublishListener;
import com.dormevio.zhiyue.android.view.activity.livebase.TrackLayout;
import com.dormevio.zhiyue.android.view.activity.livebase.UserPositionMap;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LiveMergeController implements PublishListener {

    private QNRTCEngine mEngine;
    private QNMergeJob mergeJob;
    private UserPositionMap<UserTracks> trackInfos = new UserPositionMap<>();

    @Override
    public void onStreamRemoved(String userId, int position, Object data) {
        // data must be a List of QNTrackInfo; on removal the tracks go unused and only userId
        // matters.
        removeTrackInfo(userId, position, (List<QNTrackInfo>)data);
    }

    @Override
    public void onStreamAdded(String userId, int position, Object data) {
        // data must be a List of QNTrackInfo, the same as for removal.
        addTrackInfo(userId, position, (List<QNTrackInfo>) data);
    }
    
    public LiveMergeController(QNRTCEngine engine, String publishUrl) {
        this.mEngine = engine;
        this.mergeJob = createMergeJob(publishUrl);
    }

    @Override
    public void onLiveStart() {
        LogUtils2.i("DefaultLiveRoomMergeControllerImpl", "mergeStart");
        mEngine.createMergeJob(mergeJob);
    }
    
    public void addTrackInfo(String userId, int position, List<QNTrackInfo> tracks) {
        LogUtils2.i("DefaultLiveRoomMergeControllerImpl", "addTrackInfo userId = " + userId + ",position = " + position);
        // A user already known is updated in place; in both branches the layout is rebuilt
        // afterwards.
        UserTracks userTrack = trackInfos.get(userId);
        if (userTrack == null) {
            UserTracks u = new UserTracks(userId, position, tracks);
            trackInfos.put(userId, position, u);
        } else {
            userTrack.update(userId, position, tracks);
        }
        onLiveStop();
    }

    public void removeTrackInfo(String userId, int position, List<QNTrackInfo> tracks) {
        LogUtils2.i("DefaultLiveRoomMergeControllerImpl", "removeTrackInfo userId = " + userId + ",position = " + position);
        // An unknown user leaves the layout untouched and sends nothing to the engine.
        if (trackInfos.remove(userId) == null)
            return;
        onLiveStop();
    }

    @Override
    public void onLiveStop() {
        LogUtils2.i("DefaultLiveRoomMergeControllerImpl", "updateTrackLayout");
        // A seat's index in this list sets the vertical slot of its small tile. For example,
        // positions [0, 2, 3] give seat 0 the full canvas, seat 2 y 182 and seat 3 y 364.
        List<Integer> positions = trackInfos.getPositions();
        List<QNMergeTrackOption> qnMergeTrackOptions = new ArrayList<>();
        for (int i = 0, size = positions.size(); i < size; i++) {
            int p = positions.get(i);
            qnMergeTrackOptions.addAll(buildMergeOptions(p, i, trackInfos.get(p)));
        }
        mEngine.setMergeStreamLayouts(qnMergeTrackOptions, mergeJob == null ? null : mergeJob.getMergeJobId());
    }
    
    private List<QNMergeTrackOption> buildMergeOptions(int p, int i, UserTracks userTracks) {
        // Gives the audio track's merge option (it must be non-null), then the video one if the user
        // has video: seat 0 fills the 960x1280 canvas at z 0, any other seat is a 176x176 tile on
        // the right edge (x 784) at y 182 * i, z 1, above it.
        TrackLayout video = userTracks.getVideoTrack();
        if (video == null) {
            return Collections.singletonList((QNMergeTrackOption) userTracks.getAudioTrack().getMergeOption());
        }
        // Each call rewrites the layout in place on the user's video track, so a seat change takes
        // effect on the next rebuild.
        video.setWidth(p == 0 ? 960 : 176);
        video.setHeight(p == 0 ? 1280 : 176);
        video.setX(p == 0 ? 0 : 784);
        video.setY(p == 0 ? 0 : 182 * i);
        video.setZ(p == 0 ? 0 : 1);
        return Arrays.asList((QNMergeTrackOption) userTracks.getAudioTrack().getMergeOption(), (QNMergeTrackOption) video.getMergeOption());
    }

    private QNMergeJob createMergeJob(String publishUrl) {
        // Sets the field as well as returning it, so the constructor's assignment stores the same
        // object.
        mergeJob = new QNMergeJob();
        // 设置转推 URL
        mergeJob.setPublishUrl(publishUrl);
        return mergeJob;
    }
}
