package com.dormevio.zhiyue.android.view.activity.live;

/**
 * Actions of the live call's control bar, handled by the room screen.
 */
public interface OnCallLiveEvent {
    /** Turns the microphone on or off; answers whether it is now on. */
    boolean onToggleMic();

    /** Turns the speaker on or off; answers whether it is now on. */
    boolean onToggleSpeaker();

    /** Leaves the call. */
    void onCallHangUp();

    /** Opens the streaming settings. */
    void onCallStreamingConfig();

    /** Turns the camera on or off; answers whether it is now on. */
    boolean onToggleVideo();

    /** Switches between the front and the back camera. */
    void onCameraSwitch();
}
