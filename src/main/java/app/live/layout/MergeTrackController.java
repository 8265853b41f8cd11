/*
 * Builds the merged-stream layout for the Qiniu RTC engine from each user's audio and video
 * tracks. addTracks and removeTracks update trackLayouts, keyed by user id and position, and then
 * call finishMerge, which rebuilds the whole layout. In that layout every user other than
 * currentLayout gets a small window, and currentLayout, when set, fills the main frame.
 * switchLayout chooses which registered user fills the main frame; startMerge creates the job held
 * in mergeJob.
 */
package app.live.layout;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import app.live.room.PublishListener;
import app.live.room.TrackRegistry;
import app.live.room.qiniu.UserTrackInfo;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MergeTrackController implements PublishListener<List<QNTrackInfo>> {
    public static final String TAG = "a";

    public final QNRTCEngine engine;

    public QNMergeJob mergeJob;

    public UserTrackInfo currentLayout;

    public final TrackRegistry<UserTrackInfo> trackLayouts = new TrackRegistry<>();

    public MergeTrackController(QNRTCEngine engine) {
        this.engine = engine;
    }

    @Override
    public void startMerge() {
        engine.createMergeJob(mergeJob);
    }

    @Override
    public void finishMerge() {
        AppLogger.logWarn(TAG, "updateTrackLayout");
        List<QNMergeTrackOption> mergeTrackOptions = new ArrayList<>();
        // Only adding a position-0 user or switchLayout sets currentLayout. Without it every
        // user is laid out as a small window.
        List<Integer> positionList = trackLayouts.getPositions();
        for (int i = 0; i < positionList.size(); i++) {
            // The small-window index i is the user's order in the position list, not the position
            // itself, and the main-frame user's index is skipped. Example: positions [0, 2, 5]
            // with currentLayout at 0 give windows at i = 1 and 2, so y = 182 and 364.
            if (currentLayout == null || !currentLayout.getUserId().equals(trackLayouts.getIdAt(positionList.get(i)))) {
                mergeTrackOptions.addAll(buildMergeOptions(i, trackLayouts.getByPosition(positionList.get(i))));
            }
        }
        if (currentLayout != null) {
            mergeTrackOptions.addAll(buildMergeOptions(-1, currentLayout));
        }
        engine.setMergeStreamLayouts(mergeTrackOptions, null);
    }

    @Override
    public void addTracks(String userId, int position, List<QNTrackInfo> trackInfos) {
        AppLogger.logWarn(TAG, "merge controller addTrackInfo userId = " + userId + ",position = " + position);
        // A user arriving at position 0 becomes the main frame, replacing any earlier choice.
        if (position == 0) {
            currentLayout = new UserTrackInfo(userId, position, trackInfos);
        }
        UserTrackInfo userTrackInfo = new UserTrackInfo(userId, position, trackInfos);
        trackLayouts.put(userId, position, userTrackInfo);
        finishMerge();
    }

    // -1 表示主画面（960x1280 铺满），其余按序号排成右侧的 176x176 小窗
    public final List<QNMergeTrackOption> buildMergeOptions(int number, UserTrackInfo trackInfo) {
        // TrackMergeOption.build reads the rectangle from StreamConfig as: bitrate = width,
        // profile = height, width = x, height = y, fps = z.
        if (number == -1) {
            // Main frame: 960x1280 at origin (0, 0) on layer 0.
            trackInfo.getVideoTrack().setBitrate(960);
            trackInfo.getVideoTrack().setProfile(1280);
            trackInfo.getVideoTrack().setWidth(0);
            trackInfo.getVideoTrack().setHeight(0);
            trackInfo.getVideoTrack().setFps(0);
        } else {
            trackInfo.getVideoTrack().setBitrate(176);
            trackInfo.getVideoTrack().setProfile(176);
            // Small window: 176x176 at x = 784, so its right edge meets the 960-wide frame,
            // stacked 182 apart at z = 1. Number 2 gives y = 364.
            trackInfo.getVideoTrack().setWidth(784);
            trackInfo.getVideoTrack().setHeight(182 * number);
            trackInfo.getVideoTrack().setFps(1);
        }
        // The rectangle is written into the track's own config, so each call overwrites the one
        // before.
        return Arrays.asList((QNMergeTrackOption) trackInfo.getAudioTrack().build(), (QNMergeTrackOption) trackInfo.getVideoTrack().build());
    }

    public void switchLayout(String userId) {
        currentLayout = trackLayouts.getById(userId);
        finishMerge();
    }

    @Override
    public void removeTracks(String userId, int position, List<QNTrackInfo> trackInfos) {
        AppLogger.logWarn(TAG, "merge controller removeTrackInfo userId = " + userId + ",position = " + position);
        // Clearing currentLayout leaves no main frame until switchLayout is called or a new
        // position-0 user arrives.
        trackLayouts.remove(userId);
        if (currentLayout != null && currentLayout.getUserId().equals(userId)) {
            currentLayout = null;
        }
        finishMerge();
    }
}
