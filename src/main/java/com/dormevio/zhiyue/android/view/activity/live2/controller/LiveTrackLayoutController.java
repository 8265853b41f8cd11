/*
 * Places subscribed audio and video tracks into one full-screen view and a row of mic-user slot
 * views. With no slot views, each incoming track list goes straight to the full-screen view.
 * Otherwise trackMap ties each userId to a slot position and the slot view showing it; the local
 * user's tracks fill the full-screen view while its slot shows its user info. Removing a user
 * shifts later slots' tracks down by one and hides the last view, and both subscribe callbacks for
 * slot users end with refreshLayout to show and render mapped views.
 */
package com.dormevio.zhiyue.android.view.activity.live2.controller;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveFullScreenTrackView;
import com.dormevio.zhiyue.android.view.activity.live2.view.LiveMicUserTrackView;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.SubscribeListener;
import com.dormevio.zhiyue.android.view.activity.livebase.UserPositionMap;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 合流布局的媒体轨道管理控制器
 */
public class LiveTrackLayoutController implements SubscribeListener<List<QNTrackInfo>> {

    private static final String TAG = LiveTrackLayoutController.class.getSimpleName();

    /**
     * The code treats the last entry of getPositions() as the highest occupied slot and uses
     * indexOf on that list to find a position's place in the order.
     */
    private final UserPositionMap<LiveMicUserTrackView> trackMap = new UserPositionMap<>(); //观众布局对应关系
    private final LiveFullScreenTrackView fullScreenView;
    private final List<LiveMicUserTrackView> micViews;
    private LiveUser<QNTrackInfo> trackSource;
    private String localUserId;
    private LiveUserBean localUser;
    public LiveTrackLayoutController(LiveFullScreenTrackView fullScreenView,
                                     List<LiveMicUserTrackView> micViews,
                                     LiveUser<QNTrackInfo> trackSource,
                                     LiveUserBean user
                                     ) {
        this.fullScreenView = fullScreenView;
        // Copied so that changes to the caller's list cannot move or remove the slot views that
        // position indexes into.
        this.micViews = new ArrayList<>(micViews);
        // user must be non-null; this id is what onSubscribed compares incoming userIds against to
        // detect the local user.
        this.localUserId = user.getUserId();
        this.localUser = user;
        this.trackSource = trackSource;
    }

    /**
     * 连麦布局， 大窗口渲染本地、没有连麦时渲染直播主播， 小窗口渲染所有的远端
     * @param userId 用户id
     */
    @Override
    public void onSubscribed(String userId, int position, List<QNTrackInfo> trackInfoList) {
        LogUtils2.i(TAG, "track layout controller addTrackInfo userId = " + userId + ",position = " + position);
        // Plain live mode binds and renders at once, returning before trackMap is touched or
        // refreshLayout runs.
        if (micViews == null || micViews.isEmpty()) {   //普通直播流程
            fullScreenView.bindTracks(userId, trackInfoList);
            fullScreenView.renderVideoTrack();
            return;
        }

        // position indexes micViews directly, so it must lie in 0..micViews.size()-1 or get throws
        // IndexOutOfBoundsException.
        final LiveMicUserTrackView trackView = micViews.get(position); //连麦观众UI

        // Registered first so the getPositions() call below already includes this position.
        trackMap.put(userId, position, trackView);
        if (userId.equals(localUserId)) {
            fullScreenView.bindTracks(userId, trackInfoList);
            trackView.bindUser(trackSource, localUser);
            trackView.setBackgroundResource(R.drawable.bg_live_mic_user_selected); //本地用户设置选中背景
        } else {
            final List<Integer> keys = trackMap.getPositions();
            // If the new slot sits below the highest one, later slots are rebound from the end
            // back: with keys [0,1,3] and position 1, only i=2 runs, so micViews[2] takes the
            // tracks of the view at slot 3 and that user is remapped to micViews[2].
            if (position < keys.get(keys.size() - 1)) {
                for (int i = keys.size() - 1; i > keys.indexOf(position); i--) {
                    micViews.get(i).bindTracks(trackMap.getUserIdByPosition(keys.get(i)), Arrays.asList(
                            trackMap.get(keys.get(i)).getAudioTrack(),
                            trackMap.get(keys.get(i)).getVideoTrack()));
                    trackMap.put(trackMap.getUserIdByPosition(keys.get(i)), keys.get(i), micViews.get(i));
                }
            } else {
                // At or above the highest slot, the new user's own tracks go to its slot view.
                trackView.bindTracks(userId, trackInfoList);
            }
        }
        refreshLayout();
    }

    @Override
    public void onUnsubscribed(String userId, int position, List<QNTrackInfo> trackInfoList) {
        LogUtils2.i(TAG, "track layout controller removeTrackInfo userId = " + userId + ",position = " + position);
        final List<Integer> keys = trackMap.getPositions();

        // Captured before the loop remaps entries; keys must be non-empty and position must be
        // mapped, or the lookups throw.
        final LiveMicUserTrackView lastView = trackMap.get(keys.get(keys.size() - 1));
        // Each slot takes the next slot's tracks and that next user is remapped to the earlier
        // view: removing position 0 from [0,1,2] moves view1's tracks to view0 and view2's to
        // view1.
        for (int i = keys.indexOf(position); i < keys.size() - 1; i++) {
            trackMap.get(keys.get(i)).setAudioTrack(trackMap.get(keys.get(i + 1)).getAudioTrack());
            trackMap.get(keys.get(i)).setVideoTrack(trackMap.get(keys.get(i + 1)).getVideoTrack());
            trackMap.put(trackMap.getUserIdByPosition(keys.get(i + 1)), keys.get(i + 1), trackMap.get(keys.get(i)));
        }
        // The removed user's tracks are detached from the now-surplus last view, whose mic state
        // is cleared before it is hidden.
        lastView.unbindTracks(trackInfoList);
        lastView.updateMicState(null);
        lastView.setVisibility(View.GONE);
        trackMap.remove(userId);
        refreshLayout();
    }

    public void refreshLayout() {
        fullScreenView.renderVideoTrack();
        final List<Integer> keys = trackMap.getPositions();
        for (int i = 0; i < keys.size(); i++) {
            LiveMicUserTrackView view = trackMap.get(keys.get(i));
            view.setVisibility(View.VISIBLE);
            // A view missing either track stays visible but is not rendered.
            if (view.getVideoTrack() == null || view.getAudioTrack() == null) {
                continue;
            }
            view.renderVideoTrack();
        }
    }

    /**
     * Only replaces the fields; existing bindings change on the next onSubscribed or selectUser.
     */
    public void setLocalUser(String userId, LiveUser<QNTrackInfo> trackInfoLiveUser, LiveUserBean user) {
        this.localUserId = userId;
        this.trackSource = trackInfoLiveUser;
        this.localUser = user;
    }

    public void selectUser(String oldSelectedId, String newSelectedId,
                           LiveUser<QNTrackInfo> oldTrackSource,
                           LiveUser<QNTrackInfo> newTrackSource,
                           LiveUserBean user) {
        // Must read the full-screen tracks before the next line rebinds them, or the old user's
        // slot would get the new user's tracks; both ids must be in trackMap.
        trackMap.get(oldSelectedId).bindTracks(oldSelectedId, Arrays.asList(fullScreenView.getAudioTrack(), fullScreenView.getVideoTrack()));
        fullScreenView.bindTracks(newSelectedId, Arrays.asList(
                trackMap.get(newSelectedId).getAudioTrack(),
                trackMap.get(newSelectedId).getVideoTrack()
        ));
        //更新选中UI
        fullScreenView.renderVideoTrack();
        this.trackMap.get(oldSelectedId).renderVideoTrack();
        trackMap.get(oldSelectedId).updateMicState(oldTrackSource);
        trackMap.get(newSelectedId).bindUser(newTrackSource, user);
        trackMap.get(newSelectedId).setBackgroundResource(R.drawable.bg_live_mic_user_selected);
    }

    /**
     * Only clears the mapping; slot views keep their bindings and visibility.
     */
    public void clearAll() {
        for (String id : trackMap.getKeys()) {
            trackMap.remove(id);
        }
    }
}
