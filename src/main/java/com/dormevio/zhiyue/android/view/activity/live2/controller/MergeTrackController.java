/*
 * Builds the merged-stream layout sent to the RTC engine from published user tracks. Each
 * onStreamAdded or onStreamRemoved updates trackMap and then calls onLiveStop, which recomputes
 * sizes and positions for every mapped user and passes them to mEngine.setMergeStreamLayouts. The
 * local user fills a 960x1280 canvas at z 0 and the others become 176x176 tiles stacked on its
 * right at z 1. localTrack comes from a stream at position 0 or from setLocalTrack and must be set
 * before onLiveStop runs.
 */
package com.dormevio.zhiyue.android.view.activity.live2.controller;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.def.UserTracks;
import com.dormevio.zhiyue.android.view.activity.livebase.PublishListener;
import com.dormevio.zhiyue.android.view.activity.livebase.UserPositionMap;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 合流轨道布局的控制类
 */
public class MergeTrackController implements PublishListener<List<QNTrackInfo>> {

    private static final String TAG = MergeTrackController.class.getSimpleName();

    private final QNRTCEngine mEngine;

    private final UserPositionMap<UserTracks> trackMap = new UserPositionMap<>();

    /**
     * Compared by userId in onLiveStop so the local user is left out of the tiles and laid out
     * last as the full canvas.
     */
    private UserTracks localTrack;//本地轨道信息
    private QNMergeJob mergeJob;

    public MergeTrackController(QNRTCEngine engine) {
        mEngine = engine;
    }

    @Override
    public void onLiveStart() {
        mEngine.createMergeJob(mergeJob);
    }

    @Override
    public void onStreamAdded(String userId, int position, List<QNTrackInfo> trackInfos) {
        LogUtils2.i(TAG, "merge controller addTrackInfo userId = " + userId + ",position = " + position);
        // A stream at position 0 is taken as the local user.
        if (position == 0) {
            localTrack = new UserTracks(userId, position, trackInfos);
        }

        final UserTracks userTracks = new UserTracks(userId, position, trackInfos);

        trackMap.put(userId, position, userTracks);
        // Used here as a layout refresh, not as a stop.
        onLiveStop();
    }

    @Override
    public void onStreamRemoved(String userId, int position, List<QNTrackInfo> trackInfos) {
        LogUtils2.i(TAG, "merge controller removeTrackInfo userId = " + userId + ",position = " + position);
        trackMap.remove(userId);

        onLiveStop();
    }

    @Override
    public void onLiveStop() {
        LogUtils2.i(TAG, "updateTrackLayout");
        List<QNMergeTrackOption> mergeTrackOptions = new ArrayList<>();
        final List<Integer> positions = trackMap.getPositions();
        for (int i = 0; i < positions.size(); i++) {
            // i is the index in positions, not the slot value, so tiles pack without gaps; with
            // positions [0,2,5] and 0 local, slot 2 gets y=182 and slot 5 gets y=364.
            if (!localTrack.getUserId().equals(trackMap.getUserIdByPosition(positions.get(i)))) {
                mergeTrackOptions.addAll(buildMergeOptions(i, trackMap.get(positions.get(i))));
            }
        }
        mergeTrackOptions.addAll(buildMergeOptions(-1, localTrack));
        mEngine.setMergeStreamLayouts(mergeTrackOptions, null);
        //修改合流位置等
    }

    /**
     * 需要注意合流的大小和位置
     * @param position 参与连麦观众的位置，-1代表是本地轨道
     * @param userTracks 参与连麦观众的媒体轨道
     */
    private List<QNMergeTrackOption> buildMergeOptions(int position, UserTracks userTracks) {
        if (position == -1) {  //-1 为本地视频
            userTracks.getVideoTrack().setWidth(960);
            userTracks.getVideoTrack().setHeight(1280);
            userTracks.getVideoTrack().setX(0);
            userTracks.getVideoTrack().setY(0);
            userTracks.getVideoTrack().setZ(0);
        } else {
            // x=784 plus width 176 reaches the 960 canvas edge; a 182 step leaves 6 px between
            // tiles, and z 1 draws them over the local video.
            userTracks.getVideoTrack().setWidth(176);
            userTracks.getVideoTrack().setHeight(176);
            userTracks.getVideoTrack().setX(784);
            userTracks.getVideoTrack().setY(182 * position);
            userTracks.getVideoTrack().setZ(1);

        }
        // Sizes are set on the track itself before its merge option is read; audio comes first,
        // then video.
        return Arrays.asList((QNMergeTrackOption)userTracks.getAudioTrack().getMergeOption(), (QNMergeTrackOption)userTracks.getVideoTrack().getMergeOption());
    }

    /**
     * localUserId must be in trackMap; the layout is rebuilt at once so that user takes the full
     * canvas.
     */
    public void setLocalTrack(String localUserId) {
        this.localTrack = trackMap.get(localUserId);
        //根据本地轨道变化，改变合流中的大小和位置
        onLiveStop();
    }
}
