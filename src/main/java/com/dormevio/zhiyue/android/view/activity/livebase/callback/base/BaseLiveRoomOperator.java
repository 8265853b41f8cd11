/*
 * Gives live-room operators a shared base that holds the room, the current user, the role, the
 * listener, a token and a typed payload, and links operators into a chain. Each interface action
 * first applies any local effect to the BaseLiveRoom, then forwards the same call to nextOperator
 * when one is set. Actions with no local effect only forward. Both setListener and setNextOperator
 * push the listener down the chain, so they may be called in either order. setLiveRoom must run
 * before any action that touches the room.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.callback.base;

import com.dormevio.zhiyue.android.view.activity.livebase.BaseLiveRoom;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.listener.LiveRoomEventListener;

/**
 * T is a payload that is only stored and returned through setData and getData; the base code never
 * inspects it.
 */
public abstract class BaseLiveRoomOperator<T> implements LiveRoomOperator {

    /**
     * Key into liveRoom.users that the camera and mic actions below use to find the acting user.
     */
    private String curUserId;
    private BaseLiveRoom liveRoom; // 当前直播间

    @Deprecated
    private String legacyRoomId;

    private UserRole role; // 用户角色
    private LiveRoomEventListener listener;
    private T data;

    /**
     * Next link in the chain; null ends forwarding.
     */
    private LiveRoomOperator nextOperator;

    //获取Token
    private String mRoomToken;
    public String getRoomToken()
    {
        return mRoomToken;
    }
    public void setRoomToken(String roomToken)
    {
        this.mRoomToken = roomToken;
    }

    /**
     * 设置下一个Operator
     * @param nextOperator 下一个Operator
     */
    public void setNextOperator(LiveRoomOperator nextOperator) {
        // If a listener is already set, the operator passed here must be non-null, because the
        // listener is handed to it at once.
        this.nextOperator = nextOperator;
        if (this.listener != null) {
            nextOperator.setListener(this.listener);
        }
    }

    /**
     * 设置事件监听
     * @param listener
     */
    @Override
    public void setListener(LiveRoomEventListener listener) {
        this.listener = listener;
        // The next link, if it extends this class, passes the listener on in turn, so one call
        // reaches the whole chain.
        if (this.nextOperator != null) {
            this.nextOperator.setListener(listener);
        }
    }


    public String getCurUserId() {
        return curUserId;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    @Deprecated
    public String getRoomId() {
        // Reads the id from liveRoom, so setLiveRoom must have been called first.
        return liveRoom.roomId;
    }

    @Deprecated
    public void setLegacyRoomId(String legacyRoomId) {
        this.legacyRoomId = legacyRoomId;
    }

    public BaseLiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(BaseLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public UserRole getRole() {
        return role;
    }

    public void setRole(UserRole role) {
        this.role = role;
    }

    public LiveRoomEventListener getListener() {
        return listener;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    /**
     * 关闭直播间
     * @param roomId   直播间ID
     */
    @Override
    public void closeRoom(String roomId) {
        // Leaves the stored room locally before forwarding; roomId is only passed on and does not
        // choose which room is left.
        this.liveRoom.leaveRoom();
        if (this.nextOperator != null) {
            this.nextOperator.closeRoom(roomId);
        }
    }

    /**
     * 更新直播间角色
     * @param roomId   直播间ID
     * @param role     角色
     */
    @Override
    public void updateRoomStatus(String roomId, int role) {
        // The int role goes straight to the room without being converted to a UserRole.
        this.liveRoom.setRole(role);
        if (this.nextOperator != null) {
            this.nextOperator.updateRoomStatus(roomId, role);
        }
    }

    /**
     * 更新直播间流状态
     * @param roomId   直播间ID
     * @param userId   用户ID
     */
    @Override
    public void resetRoomState(String roomId, String userId) {
        // Restarts the live stream on the local room, then forwards.
        this.liveRoom.startLive();
        if (this.nextOperator != null) {
            this.nextOperator.resetRoomState(roomId, userId);
        }
    }

    /**
     * 退出直播间(使用场景：麦上用户和观众)
     * @param roomId        直播间ID
     */
    @Override
    public void leaveRoom(String roomId) {
        // Has the same local effect as closeRoom: both call liveRoom.leaveRoom before forwarding.
        this.liveRoom.leaveRoom();
        if (this.nextOperator != null) {
            this.nextOperator.leaveRoom(roomId);
        }
    }



    /**
     * 开启/关闭摄像机
     * @param status    操作状态(true:开启 false:禁用)
     * @param roomId    直播间ID
     */
    public void updateCameraState(boolean status, String roomId) {
        // Not declared in the interface and never forwarded. status true asks the mic handler to
        // publish for the current user; false asks it to subscribe. Both calls pass null as the
        // second argument.
        LiveUser curUser = this.liveRoom.users.get(this.curUserId);
        if (status) {
            this.liveRoom.getMicHandler().requestPublish(curUser, null);
        } else {
            this.liveRoom.getMicHandler().requestSubscribe(curUser, null);
        }
    }

    /**
     * 开启/关闭摄像机
     * @param status    操作状态(true:开启 false:禁用)
     * @param roomId    直播间ID
     * @param userId    用户ID
     */
    @Override
    public void operateCamera2(boolean status, String roomId, String userId) {

        // The user is looked up by curUserId; the userId argument is only forwarded. status true
        // runs canSubscribe and false runs canPublish, then the call is forwarded.
        LiveUser curUser = this.liveRoom.users.get(this.curUserId);
        if (status) {
            this.liveRoom.getMicHandler().canSubscribe(curUser);
        } else {
            this.liveRoom.getMicHandler().canPublish(curUser);
        }

        if (this.nextOperator != null) {
            this.nextOperator.operateCamera2(status, roomId, userId);
        }
    }



    /**
     * 开启/关闭麦克风
     * @param status    操作状态(true:开启 false:禁用)
     * @param roomId    直播间ID
     * @param userId    用户ID
     */
    @Override
    public void operateMic2(boolean status, String roomId, String userId) {
        // Uses the room's state checker rather than the mic handler: status true runs canInviteMic
        // and false runs canKickUser, both for the current user, then forwards.
        LiveUser curUser = this.liveRoom.users.get(this.curUserId);
        if (status) {
            this.liveRoom.getStateChecker().canInviteMic(curUser);
        } else {
            this.liveRoom.getStateChecker().canKickUser(curUser);

        }

        if (this.nextOperator != null) {
            this.nextOperator.operateMic2(status, roomId, userId);
        }
    }




    /**
     * 邀请上麦(使用场景：直播)
     * @param roomId        直播间ID
     * @param position      指定麦位
     * @param userId        用户ID
     */
    @Override
    public void inviteJoinMic2(String roomId, int position, String userId) {
        // Forwarding only. The base applies nothing locally for invites, applies, joins, mic
        // roles, kicks or user events, so without a next operator these calls do nothing.
        if (this.nextOperator != null) {
            this.nextOperator.inviteJoinMic2(roomId, position, userId);
        }

    }

    /**
     * 申请上麦(使用场景：普通观众)
     * @param roomId        直播间ID
     * @param position      麦位
     */
    @Override
    public void applyJoinMic2(String roomId, int position) {
        if (this.nextOperator != null) {
            this.nextOperator.applyJoinMic2(roomId, position);
        }

    }

    /**
     * 同意上麦(使用场景：普通观众)
     * @param roomId        直播间ID
     * @param position      麦位
     */
    @Override
    public void joinMic2(String roomId, int position, String userId) {
        if (this.nextOperator != null) {
            this.nextOperator.joinMic2(roomId, position, userId);
        }

    }


    /**
     * 更新麦上用户的麦克风状态
     * @param roomId        直播间ID
     * @param userId        用户ID
     */
    @Override
    public void setMicRole(String roomId, String userId, int role) {
        if (this.nextOperator != null) {
            this.nextOperator.setMicRole(roomId, userId, role);
        }

    }

    /**
     * 提出直播间(使用场景：直播和麦上用户)
     * @param roomId        直播间ID
     * @param userId        用户ID
     */
    @Override
    public void kickOutLiveRoom2(String roomId, String userId) {
        if (this.nextOperator != null) {
            this.nextOperator.kickOutLiveRoom2(roomId, userId);
        }

    }

    /**
     * 直播间事件
     * @param roomId        直播间ID
     * @param userId        用户ID
     */
    @Override
    public void notifyUserEvent(String roomId, String userId) {
        if (this.nextOperator != null) {
            this.nextOperator.notifyUserEvent(roomId, userId);
        }
    }

    /**
     * 踢出麦上用户
     * @param roomId                直播间ID
     * @param euserId              用户ID
     */
    @Override
    public void kickOutMic2(String roomId, String euserId) {
        if (this.nextOperator != null) {
            this.nextOperator.kickOutMic2(roomId, euserId);
        }

    }
}
