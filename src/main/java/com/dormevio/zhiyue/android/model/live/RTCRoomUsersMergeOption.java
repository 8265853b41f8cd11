/*
 * Keeps the users of a live room in a list, in the order they first appeared, each with the tracks
 * they published. Join, leave, publish and unpublish events update the list by user id. The two
 * track getters flatten every user's tracks into one list, split into video and audio, ordered by
 * user and then by when each track was added.
 */
package com.dormevio.zhiyue.android.model.live;

import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of a live room in the order they joined, with their tracks, for laying out the
 * merged stream.
 */
public class RTCRoomUsersMergeOption {

    public final List<RTCUserMergeOptions> users = new ArrayList<>();

    public int size() {
        return users.size();
    }

    public RTCUserMergeOptions getRoomUserByPosition(int position) {
        return users.get(position);
    }

    /**
     * Scans the list from the start and returns the first entry with the id, or null. The callers
     * only add an id that is not found, so each id appears once.
     */
    private RTCUserMergeOptions find(String userId) {
        for (RTCUserMergeOptions user : users) {
            if (user.getUserId().equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /**
     * A repeated join for an id already in the list is ignored, so the user keeps their place and
     * their tracks.
     */
    public void onUserJoined(String userId, String userData) {
        if (find(userId) == null) {
            users.add(new RTCUserMergeOptions(userId, userData));
        }
    }

    public void onUserLeft(String userId) {
        RTCUserMergeOptions user = find(userId);
        if (user != null) {
            users.remove(user);
        }
    }

    /**
     * Tracks can arrive before the join event. The user is then added with null userData, and a
     * later onUserJoined for that id leaves it null because the id is already present.
     */
    public void onTracksPublished(String userId, List<QNTrackInfo> tracks) {
        RTCUserMergeOptions user = find(userId);
        if (user == null) {
            user = new RTCUserMergeOptions(userId, null);
            users.add(user);
        }
        user.addTracks(tracks);
    }

    public void onTracksUnPublished(String userId, List<QNTrackInfo> tracks) {
        RTCUserMergeOptions user = find(userId);
        if (user != null) {
            user.removeTracks(tracks);
        }
    }

    /** The video tracks of every user, in join order. */
    public List<RTCTrackMergeOption> getRTCVideoMergeOptions() {
        // Builds a new list of the same track objects, so setting trackInclude or merge options
        // through it changes the kept state. Example: A joins and publishes camera and mic, then B
        // publishes camera; the result is A.camera, B.camera.
        List<RTCTrackMergeOption> video = new ArrayList<>();
        for (RTCUserMergeOptions user : users) {
            for (RTCTrackMergeOption track : user.getTracks()) {
                if (!track.audio) {
                    video.add(track);
                }
            }
        }
        return video;
    }

    /** The audio tracks of every user, in join order. */
    public List<RTCTrackMergeOption> getRTCAudioTracks() {
        List<RTCTrackMergeOption> audio = new ArrayList<>();
        for (RTCUserMergeOptions user : users) {
            for (RTCTrackMergeOption track : user.getTracks()) {
                if (track.audio) {
                    audio.add(track);
                }
            }
        }
        return audio;
    }
}
