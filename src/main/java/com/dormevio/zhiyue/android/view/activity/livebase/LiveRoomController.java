/*
 * Room actions that BaseLiveRoom leaves to subclasses: role, start, leave, pause, resume.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

public interface LiveRoomController {
    void setRole(int role);
    void startLive();
    void leaveRoom();
    void pause();
    void resume();

}
