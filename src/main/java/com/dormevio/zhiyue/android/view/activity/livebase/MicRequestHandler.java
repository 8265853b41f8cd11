/*
 * Mic policy plugged into BaseLiveRoom through setMicHandler: checks and requests for publishing
 * and subscribing a user.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

public interface MicRequestHandler {
    boolean canPublish(LiveUser user);
    boolean requestPublish(LiveUser user, CameraSwitchListener listener);
    boolean canSubscribe(LiveUser user);
    boolean requestSubscribe(LiveUser user, CameraSwitchListener listener);

}
