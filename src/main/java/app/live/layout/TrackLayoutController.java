/*
 * Binds subscribed remote tracks to one full-screen view and a list of mic-user views. The user
 * whose id matches userId is shown full screen, and that user's mic view shows their profile on
 * the selected background. micViews maps each user id and position to the view now showing them,
 * and micViewList is a private copy of the views in display order. addTracks and removeTracks move
 * tracks between views to keep that order, then refreshViews shows and renders every registered
 * view. swapViews trades the full-screen user for a mic user; updateUser only records the new
 * focus user.
 */
package app.live.layout;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.live2.view.LiveFullScreenTrackView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveMicUserTrackView;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.guanquan.R;
import com.qiniu.droid.rtc.QNTrackInfo;

import app.live.room.RoomMember;
import app.live.room.SubscriptionListener;
import app.live.room.TrackRegistry;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 房间成员布局控制器
 */
public class TrackLayoutController implements SubscriptionListener<List<QNTrackInfo>> {
    public static final String TAG = "b";

    public final LiveFullScreenTrackView fullScreenView;
    public final List<LiveMicUserTrackView> micViewList;
    public final TrackRegistry<LiveMicUserTrackView> micViews = new TrackRegistry<>();

    public String userId;

    public LiveUserBean user;

    public RoomMember<QNTrackInfo> trackSource;

    public TrackLayoutController(LiveFullScreenTrackView fullScreenView, List<LiveMicUserTrackView> micViewList,
                                 RoomMember<QNTrackInfo> trackSource, LiveUserBean user) {
        this.fullScreenView = fullScreenView;
        // Copied, so later changes to the caller's list do not move views here.
        this.micViewList = new ArrayList<>(micViewList);
        // user is dereferenced here, so it must not be null.
        this.userId = user.getUserId();
        this.user = user;
        this.trackSource = trackSource;
    }

    public void swapViews(String oldUserId, String newUserId, RoomMember<QNTrackInfo> oldTrackSource,
                          RoomMember<QNTrackInfo> newTrackSource, LiveUserBean newUser) {
        micViews.getById(oldUserId).bindTracks(
                oldUserId,
                Arrays.asList(fullScreenView.getAudioTrack(), fullScreenView.getVideoTrack())
        );
        fullScreenView.bindTracks(
                newUserId,
                Arrays.asList(micViews.getById(newUserId).getAudioTrack(), micViews.getById(newUserId).getVideoTrack())
        );
        fullScreenView.renderVideo();
        micViews.getById(oldUserId).renderVideo();
        micViews.getById(oldUserId).bindMicState(oldTrackSource);

        micViews.getById(newUserId).bindUser(newTrackSource, newUser);
        micViews.getById(newUserId).setBackgroundResource(R.drawable.bg_live_mic_user_selected);
    }

    /**
     * Only records the focus user; no view is rebound, which is what swapViews does.
     */
    public void updateUser(String userId, RoomMember<QNTrackInfo> trackSource, LiveUserBean user) {
        this.userId = userId;
        this.trackSource = trackSource;
        this.user = user;
    }

    @Override
    public void addTracks(String userId, int number, List<QNTrackInfo> trackInfos) {
        AppLogger.logWarn(TAG, "track layout controller addTrackInfo userId = " + userId + ",position = " + number);
        if ((micViewList != null) && !micViewList.isEmpty()) {
            // number indexes micViewList directly, so it must be below the list size.
            LiveMicUserTrackView activeView = micViewList.get(number);
            micViews.put(userId, number, activeView);
            // For the focus user the tracks go full screen, while the mic view shows profile and
            // selected state.
            if (userId.equals(this.userId)) {
                fullScreenView.bindTracks(userId, trackInfos);
                activeView.bindUser(trackSource, user);
                activeView.setBackgroundResource(R.drawable.bg_live_mic_user_selected);
            } else {
                List<Integer> positionList = micViews.getPositions();
                // When number is below the last registered position, entries after it are rebound
                // from the end backwards to the micViewList view at their index in the position
                // list. The new user then takes the view at its own index; otherwise the view
                // chosen above is used as it is.
                if (number < positionList.get(positionList.size() - 1)) {
                    for (int i = positionList.size() - 1; i > positionList.indexOf(number); i--) {
                        micViewList.get(i).bindTracks(
                                micViews.getIdAt(positionList.get(i)),
                                Arrays.asList(
                                        micViews.getByPosition(positionList.get(i)).getAudioTrack(),
                                        micViews.getByPosition(positionList.get(i)).getVideoTrack()
                                )
                        );
                        micViews.put(micViews.getIdAt(positionList.get(i)),
                                positionList.get(i),
                                micViewList.get(i));
                    }
                    int index = positionList.indexOf(number);
                    micViewList.get(index).bindTracks(userId, trackInfos);
                    micViews.put(userId, number, micViewList.get(index));
                } else {
                    activeView.bindTracks(userId, trackInfos);
                }
            }

            refreshViews();
        } else {
            // With no mic views everything goes full screen, and each call replaces the previous
            // binding.
            fullScreenView.bindTracks(userId, trackInfos);
            fullScreenView.renderVideo();
        }
    }

    public void removeAllTracks() {
        // Only the registry entries are removed; the views keep their tracks and visibility.
        for (String id : micViews.getIds()) {
            micViews.remove(id);
        }
    }

    @Override
    public void removeTracks(String userId, int number, List<QNTrackInfo> trackInfos) {
        AppLogger.logWarn(TAG, "track layout controller removeTrackInfo userId = " + userId + ",position = " + number);

        List<Integer> positions = micViews.getPositions();
        // The last view is captured before the shift because it is the one that ends up cleared
        // and hidden.
        LiveMicUserTrackView lastView = micViews.getByPosition(positions.get(positions.size() - 1));
        // 被移除位置之后的窗口依次前移一位
        for (int i = positions.indexOf(number); i < positions.size() - 1; i++) {
            // Each view takes the next view's tracks, and the next user's entry is pointed at this
            // view. Example: positions [0, 1, 2], remove 1: view 1 gets view 2's tracks, the user
            // at 2 maps to view 1, and view 2 is hidden.
            micViews.getByPosition(positions.get(i)).setAudioTrack(micViews.getByPosition(positions.get(i + 1)).getAudioTrack());
            micViews.getByPosition(positions.get(i)).setVideoTrack(micViews.getByPosition(positions.get(i + 1)).getVideoTrack());
            micViews.put(micViews.getIdAt(positions.get(i + 1)),
                    positions.get(i + 1),
                    micViews.getByPosition(positions.get(i)));
        }

        lastView.clearRenderWindows(trackInfos);
        lastView.bindMicState(null);
        lastView.setVisibility(View.GONE);
        // The removed user's entry is dropped only after the shift, which relies on its position
        // still being listed.
        micViews.remove(userId);

        refreshViews();
    }

    public void refreshViews() {
        fullScreenView.renderVideo();
        List<Integer> positions = micViews.getPositions();
        for (int i = 0; i < positions.size(); i++) {
            LiveMicUserTrackView view = micViews.getByPosition(positions.get(i));
            view.setVisibility(View.VISIBLE);
            // A view becomes visible even without both tracks, but it renders only when audio and
            // video are both bound.
            if ((view.getVideoTrack() != null) && (view.getAudioTrack() != null)) {
                view.renderVideo();
            }
        }
    }
}
