/*
 * Hands out a fixed pool of TrackShowView instances to users as their tracks come and go. Views
 * start in idleViews. bindTrack moves one into trackViews under a user and position, and
 * unbindTrack hides it and returns it to the pool. Whenever the set of bound views changes,
 * relayoutViews walks the bound positions. The SubscribeListener callbacks send onSubscribed to
 * unbindTrack and onUnsubscribed to bindTrack.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.def;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.livebase.SubscribeListener;
import com.dormevio.zhiyue.android.view.activity.livebase.UserPositionMap;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.ArrayList;
import java.util.List;

public class TrackViewManager implements SubscribeListener {
    private QNRTCEngine mEngine;
    private UserPositionMap<TrackShowView> trackViews;
    private List<TrackShowView> idleViews;

    @Override
    public void onSubscribed(String userId, int position, Object trackInfos) {
        unbindTrack(userId, position, (List<QNTrackInfo>) trackInfos);
    }

    @Override
    public void onUnsubscribed(String userId, int position, Object trackInfos) {
        bindTrack(userId, position, (List<QNTrackInfo>) trackInfos);
    }

    public TrackViewManager(QNRTCEngine engine, List<TrackShowView> showViews) {
        this.trackViews = new UserPositionMap<>();
        this.mEngine = engine;
        // Copies the given list, so taking and returning idle views leaves the caller's list as it
        // was.
        this.idleViews = new ArrayList<>(showViews);
    }

    public void bindTrack(String userId, int position, List<QNTrackInfo> trackInfos) {
        // This check comes before the lookup, so with no idle view left even an already bound user
        // gets no onTrackPublished call.
        if (idleViews.size() == 0 ) {
            return;
        }
        TrackShowView view = trackViews.get(userId);
        // A bound user keeps their view and only receives the new tracks. No relayout runs because
        // the set of bound views is unchanged.
        if (view != null) {
            view.onTrackPublished(userId, position, trackInfos);
        } else {
            // Takes the first idle view, so the order of the constructor's list decides which view
            // a new user gets.
            view = idleViews.remove(0);
            trackViews.put(userId, position, view);
            view.onTrackPublished(userId, position, trackInfos);
            relayoutViews();
        }
    }

    public void unbindTrack(String userId, int position, List<QNTrackInfo> trackInfos) {
        TrackShowView view = trackViews.get(userId);
        if (view == null) {
            return;
        }
        view.onTrackUnpublished(userId, position, trackInfos);
        // The view is removed only after its unpublish callback, then hidden before it goes back
        // to the pool.
        view = trackViews.remove(userId);
        view.setVisibility(View.INVISIBLE);
        idleViews.add(view);
        relayoutViews();
    }

    public void relayoutViews() {
        List<Integer> positions = trackViews.getPositions();
        int size = positions.size();
        // i is the view's rank among the bound positions, in getPositions order, and is passed to
        // layoutView alongside the position itself.
        for (int i = 0; i < size; i++) {
            int pos = positions.get(i);
            String usrId = trackViews.getUserIdByPosition(pos);
            layoutView(usrId, pos, i, trackViews.get(pos));
        }
    }

    private void layoutView(String useId, int position, int index, TrackShowView view) {
    }

}
