/*
 * Applies IM media and mic events to the live room's user table. setRoomContext must run before
 * any event, because both handlers dereference the room. For other users, media events rewrite the
 * mute code (setRetryCount, codes 0 to 3 as in TrackMuteController) or the camera code
 * (setStreamIndex) directly. Force-mute events for the local user go through the room's state
 * checker instead. Speak and room events do nothing.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.chatroom;

import com.dormevio.zhiyue.android.view.activity.livebase.BaseLiveRoom;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener;

public abstract class ImEventAdapter implements ImEventListener {
    private BaseLiveRoom roomContext;

    public void setRoomContext(BaseLiveRoom roomContext) {
        this.roomContext = roomContext;
    }

    @Override
    public void onMediaAction(String userId, String extra, MediaAction type) {
        LiveUser user = roomContext.users.get(userId);
        // Events for users missing from the table are dropped.
        if (user == null) {
            return;
        }
        switch (type) {
            case SELF_CLOSE_MIC:
                // The local user's own self-mute events change nothing here.
                if (!userId.equals(roomContext.selfRole.getCurUserId())) {
                    user.setRetryCount(1);
                }
                break;
            case SELF_OPEN_MIC:
                if (!userId.equals(roomContext.selfRole.getCurUserId())) {
                    user.setRetryCount(0);
                }
                break;
            case FORCE_CLOSE_MIC:
                if (userId.equals(roomContext.selfRole.getCurUserId())) {
                    roomContext.getStateChecker().canMuteAudio(user);
                } else {
                    // Odd codes (1, 3) become 3 and even ones become 2, so adding the force keeps
                    // any self-mute: 1 becomes 3 and 0 becomes 2.
                    user.setRetryCount(user.getRetryCount() % 2 != 0 ? 3 : 2);
                }
                break;
            case FORCE_CLOSE_MIC_CANCEL:
                if (userId.equals(roomContext.selfRole.getCurUserId())) {
                    roomContext.getStateChecker().canMuteVideo(user);
                } else {
                    // Only 2 returns to 0; anything else becomes 1. For example, 3 becomes 1,
                    // which keeps the self-mute.
                    user.setRetryCount(user.getRetryCount() == 2 ? 0 : 1);
                }
                break;
            case SELF_CLOSE_CAMERA:
                if (!userId.equals(roomContext.selfRole.getCurUserId())) {
                    user.setStreamIndex(1);
                }
                break;
            case SELF_OPEN_CAMERA:
                if (!userId.equals(roomContext.selfRole.getCurUserId())) {
                    user.setStreamIndex(0);
                }
                break;
            case JUST_UPDATE:
                // extra is parsed as the whole mute code, and null resets it to 0. A non-numeric
                // string makes Integer.valueOf throw NumberFormatException.
                user.setRetryCount(extra != null ? Integer.valueOf(extra) : 0);
                break;
        }
    }

    @Override
    public void onMicAction(String userId, int position, String extra, MicAction type) {
        switch (type) {
            case JOIN_MIC:
                // Users are added only when the local role is audience, and only if not already
                // present, so a repeated join keeps the existing LiveUser.
                if(roomContext.selfRole.getRole() == LiveRoomOperator.UserRole.AUDIENCE){
                    LiveUser user = roomContext.users.get(userId);
                    if (user == null) {
                        user = new LiveUser(userId);
                        roomContext.users.put(userId, position, user);
                    }
                }
                break;
            case LEAVE_MIC:
                if(roomContext.selfRole.getRole() == LiveRoomOperator.UserRole.AUDIENCE){
                    // Removal is likewise limited to the audience role.
                    roomContext.users.remove(userId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSpeakAction(String roomId, String userId, SpeakAction type) {

    }

    @Override
    public void onRoomAction(String roomId, String userId, String role, RoomAction type) {

    }
}
