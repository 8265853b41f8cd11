package com.dormevio.zhiyue.android.utils.live;

import android.view.View;

import com.dormevio.zhiyue.android.view.activity.live.UserTrackView;
import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seats the users of a live room in the room's track windows: the anchor (home user) in the first
 * window, every other user with tracks in the next free one. It keeps each user's tracks, so that
 * tracks that go away leave the rest shown and a user without tracks frees the window.
 */
public class TrackWindowMgr {

    final String userId;
    final int screenWidth;
    final int screenHeight;
    final float density;
    final QNRTCEngine engine;
    final List<UserTrackView> windows;
    private final Map<String, UserTrackView> windowByUser = new HashMap<>();
    private final Map<String, List<QNTrackInfo>> tracksByUser = new HashMap<>();
    private UserTrackView.OnTrackViewClick onTrackViewClick;

    public TrackWindowMgr(String userId, int screenWidth, int screenHeight, float density, QNRTCEngine engine,
                          List<UserTrackView> windows) {
        this.userId = userId;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.density = density;
        this.engine = engine;
        this.windows = windows == null ? new ArrayList<UserTrackView>() : windows;
    }

    /** Shows trackUserId's tracks (added to those it has) in its window, seating it if new. */
    public void addTrackInfo(String trackUserId, String homeUserId, List<QNTrackInfo> tracks) {
        UserTrackView window = windowByUser.get(trackUserId);
        if (window == null) {
            window = freeWindow(trackUserId != null && trackUserId.equals(homeUserId));
            if (window == null) {
                return;
            }
            windowByUser.put(trackUserId, window);
            window.setOnTrackViewClick(onTrackViewClick);
        }
        List<QNTrackInfo> shown = tracksByUser.get(trackUserId);
        if (shown == null) {
            shown = new ArrayList<>();
            tracksByUser.put(trackUserId, shown);
        }
        if (tracks != null) {
            for (QNTrackInfo track : tracks) {
                if (!shown.contains(track)) {
                    shown.add(track);
                }
            }
        }
        window.setUserTrackInfo(engine, trackUserId, new ArrayList<>(shown));
        window.setVisibility(View.VISIBLE);
    }

    /** The anchor takes the first window; others the first window nobody sits in. */
    private UserTrackView freeWindow(boolean home) {
        if (home && !windows.isEmpty() && !windowByUser.containsValue(windows.get(0))) {
            return windows.get(0);
        }
        for (int i = home ? 0 : 1; i < windows.size(); i++) {
            if (!windowByUser.containsValue(windows.get(i))) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** Takes tracks away from a user's window; a user left without tracks gives the window up. */
    public void removeTrackInfo(String trackUserId, List<QNTrackInfo> tracks) {
        List<QNTrackInfo> shown = tracksByUser.get(trackUserId);
        UserTrackView window = windowByUser.get(trackUserId);
        if (shown == null || window == null) {
            return;
        }
        if (tracks != null) {
            shown.removeAll(tracks);
        }
        if (shown.isEmpty()) {
            tracksByUser.remove(trackUserId);
            windowByUser.remove(trackUserId);
            window.reset();
        } else {
            window.setUserTrackInfo(engine, trackUserId, new ArrayList<>(shown));
        }
    }

    /** A user's tracks were muted or unmuted: its window shows the new state. */
    public void onTrackInfoMuted(String trackUserId) {
        UserTrackView window = windowByUser.get(trackUserId);
        if (window != null) {
            window.onTracksMuteChanged();
        }
    }

    /** Empties every window. */
    public void reset() {
        for (UserTrackView window : windows) {
            window.reset();
        }
        windowByUser.clear();
        tracksByUser.clear();
    }

    public void setTrackUserWindowsVisibility(int visibility) {
        for (UserTrackView window : windows) {
            window.setVisibility(visibility);
        }
    }

    public void setOnTrackViewClick(UserTrackView.OnTrackViewClick listener) {
        onTrackViewClick = listener;
        for (UserTrackView window : windowByUser.values()) {
            window.setOnTrackViewClick(listener);
        }
    }

    /** The ids of the users seated in a window. */
    public Set<String> getTrackUsers() {
        return new LinkedHashSet<>(windowByUser.keySet());
    }

    /**
     * Shows each seated user's name and picture (the anchor's from homeUser, the others' from
     * micUsers) for the role of this device's user (1 anchor, 2 guest on the mic).
     */
    public void updateTrackUserWindowsUi(int role, String selfUserId, EnterRoomModel.LiveUserInfo homeUser,
                                         Map<String, EnterRoomModel.LiveUserInfo> micUsers) {
        for (Map.Entry<String, UserTrackView> seat : windowByUser.entrySet()) {
            String seated = seat.getKey();
            EnterRoomModel.LiveUserInfo info = homeUser != null && seated.equals(homeUser.userId) ? homeUser
                    : micUsers == null ? null : micUsers.get(seated);
            seat.getValue().updateUserInfo(role, seated.equals(selfUserId), info);
        }
    }
}
