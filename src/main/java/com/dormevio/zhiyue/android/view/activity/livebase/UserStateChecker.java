/*
 * Permission checks for moderating a user, plugged into BaseLiveRoom via setStateChecker.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

public interface UserStateChecker {
    boolean canMuteVideo(LiveUser user);
    boolean canMuteAudio(LiveUser user);
    boolean canKickUser(LiveUser user);
    boolean canInviteMic(LiveUser user);
}
