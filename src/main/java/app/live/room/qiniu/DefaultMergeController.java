/*
 * Keeps one merged live stream in step with the users who publish in the room. The constructor
 * builds a merge job for the publish URL, and startMerge registers that job with the engine. Each
 * add or remove of a user's tracks updates the slot registry and then resends the whole layout
 * through finishMerge. The layout holds one option per user, built from that user's audio track,
 * in the order the registry returns positions.
 */
package app.live.room.qiniu;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import app.live.room.PublishListener;
import app.live.room.TrackRegistry;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultMergeController implements PublishListener<List<QNTrackInfo>> {

    public TrackRegistry<UserTrackInfo> userSlots = new TrackRegistry<>();
    public QNRTCEngine engine;
    public QNMergeJob mergeJob;

    public DefaultMergeController(QNRTCEngine engine,String publishUrl) {
        this.engine = engine;
        mergeJob = buildMergeJob(publishUrl);
    }

    @Override
    public void startMerge() {
        AppLogger.logWarn("DefaultLiveRoomMergeControllerImpl","mergeStart");
        engine.createMergeJob(mergeJob);

    }

    @Override
    public void finishMerge() {
        AppLogger.logWarn("DefaultLiveRoomMergeControllerImpl","updateTrackLayout");

        // Each call rebuilds the full option list instead of patching it, so the engine gets the
        // layout of all current slots. index is the rank of the position in that list.
        List<Integer> positions = userSlots.getPositions();
        List<QNMergeTrackOption> options = new ArrayList<>();
        for (int index = 0, len = positions.size(); index < len; ++index) {
            int position = positions.get(index);
            UserTrackInfo userTrackInfo = userSlots.getByPosition(position);
            options.addAll(buildTrackOptions(position, index, userTrackInfo));
        }

        // With no merge job, the layout is sent with a null job id.
        engine.setMergeStreamLayouts(options, mergeJob == null ? null : mergeJob.getMergeJobId());
    }

    @Override
    public void addTracks(String userId, int position, List<QNTrackInfo> trackInfoList) {
        AppLogger.logWarn("DefaultLiveRoomMergeControllerImpl","addTrackInfo userId = " + userId
                + ",position = " + position);
        UserTrackInfo userTrackInfo = userSlots.getById(userId);
        // A user who is already in the registry keeps the position from the first insert; only the
        // track options are replaced.
        if (userTrackInfo == null){
            userTrackInfo = new UserTrackInfo(userId,position,trackInfoList);
            userSlots.put(userId,position,userTrackInfo);
        }else {
            userTrackInfo.updateTracks(userId,position,trackInfoList);
        }

        finishMerge();
    }

    public final List<QNMergeTrackOption> buildTrackOptions(int position, int index, UserTrackInfo userTrackInfo) {
        return Collections.singletonList((QNMergeTrackOption) userTrackInfo.getAudioTrack().build());
    }

    public final QNMergeJob buildMergeJob(String publishUrl) {
        // Sets the field as well as returning it, so the constructor's assignment stores the same
        // object.
        mergeJob = new QNMergeJob();
        mergeJob.setPublishUrl(publishUrl);
        return mergeJob;
    }

    @Override
    public void removeTracks(String userId, int position, List<QNTrackInfo> trackInfoList) {
        AppLogger.logWarn("DefaultLiveRoomMergeControllerImpl","removeTrackInfo userId = " + userId
                + ",position = " + position);
        UserTrackInfo userTrackInfo = userSlots.remove(userId);
        // Removing an unknown user does not resend the layout.
        if (userTrackInfo == null){
            return;
        }
        finishMerge();
    }

}
