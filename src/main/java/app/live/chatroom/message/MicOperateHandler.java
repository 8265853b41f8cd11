/*
 * Applies mic and mute signals from the room to the member registry of the BaseLiveRoom given
 * through setRoomContext, which must be set before any callback arrives. Join and leave signals
 * add or drop a member only when the local user is in the audience role. Mute signals change the
 * mic code (sequence) or camera code (version) of members other than the local user. For the local
 * user, a force close and its cancel go to the room's TrackPolicy, which mutes the real track and
 * writes the code back itself.
 */
package app.live.chatroom.message;

import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomOperateCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;

import app.live.room.BaseLiveRoom;
import app.live.room.RoomMember;

public abstract class MicOperateHandler implements LiveRoomOperateCallback {

    public BaseLiveRoom roomContext;

    @Override
    public void onRoomOperate(String token, String self, String extra, RoomOperate operate) {

    }

    @Override
    public void onMicOperate(String token, int msSequence, String data, MicOperate operate) {
        switch (operate){
            case LEAVE_MIC:
                if (roomContext.context.getRole() == UserConsole.RoleEnum.AUDIENCE){
                    roomContext.members.remove(token);
                }
                break;
            case JOIN_MIC:
                if (roomContext.context.getRole() == UserConsole.RoleEnum.AUDIENCE){
                    RoomMember roomMember = roomContext.members.getById(token);
                    // Joining does nothing for a member who is already known. msSequence is used
                    // as the position only on the first insert.
                    if (roomMember == null){
                        roomMember = new RoomMember(token);
                        roomContext.members.put(token,msSequence,roomMember);
                    }
                }
                break;
        }
    }

    @Override
    public void onMuteOperate(String token, String data, MuteOperate operate) {
        // A signal for a token that is not in the registry is dropped, so mute codes are kept only
        // for known members.
        RoomMember target = roomContext.members.getById(token);
        if (target == null){
            return;
        }
        switch (operate){
            case SELF_OPEN_MIC:
                if (token.equals(roomContext.context.getUserId())) {
                } else {
                    target.setSequence(0);
                }
                break;
            case SELF_CLOSE_MIC:
                if (token.equals(roomContext.context.getUserId())){
                }else {
                    target.setSequence(1);
                }
                break;
            case SELF_OPEN_CAMERA:
                if (token.equals(roomContext.context.getUserId())) {
                } else {
                    target.setVersion(0);
                }
                break;
            case SELF_CLOSE_CAMERA:
                if (token.equals(roomContext.context.getUserId())){
                }else {
                    target.setVersion(1);
                }
                break;
            case FORCE_CLOSE_MIC:
                if (token.equals(roomContext.context.getUserId())){
                    roomContext.getPolicy().canPublish(target);
                }else {
                    // Mic codes follow TrackMuteState: 0 is open, 1 is self-closed, and 2 or 3 is
                    // force-closed. A force close keeps whether the mic was open, so 0 becomes 2.
                    target.setSequence(target.getSequence() == 0 ? 2 : 3);
                }
                break;
            case FORCE_CLOSE_MIC_CANCEL:
                if (token.equals(roomContext.context.getUserId())){
                    roomContext.getPolicy().canUnsubscribe(target);
                }else {
                    // Undoes the force close: 2 goes back to 0, and any other code, such as 3,
                    // goes to 1.
                    target.setSequence(target.getSequence() == 2 ? 0 : 1);
                }
                break;
            case JUST_UPDATE:
                // A null payload resets the code to 0. A payload that is not a decimal integer
                // makes Integer.valueOf throw NumberFormatException.
                target.setSequence(data != null ? Integer.valueOf(data) : 0);
                break;
        }
    }

    @Override
    public void onOtherOperate(String token, String data, OtherOperate operate) {

    }

    public void setRoomContext(BaseLiveRoom roomContext) {
        this.roomContext = roomContext;
    }
}
