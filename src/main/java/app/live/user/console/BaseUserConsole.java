/*
 * Base console for one user in a live room that holds the user id, room id, role, payload and
 * callback, and forwards each UserConsole operation to an optional delegate console. Most
 * operations only forward, and do so only when a delegate is set. Camera switching, self-muting
 * the mic or camera, closing, joining and kickOutMic2 first act on the room service. The
 * member-based ones look up this console's own userId in the room service's member list. The room
 * service must therefore be set before those calls, and the user id before the lookups.
 */
package app.live.user.console;

import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.dormevio.zhiyue.android.view.activity.livebase.user.callback.UserConsoleCallback;

import app.live.room.BaseLiveRoom;
import app.live.room.RoomMember;

public abstract class BaseUserConsole<T> implements UserConsole {

    /**
     * Key for every member lookup in the room service; the targetUid parameters are not used for
     * these lookups.
     */
    public String userId;
    /**
     * 用户角色
     */
    public RoleEnum role;

    @Deprecated
    public String legacyId;

    /**
     * 用户自定义上下文
     */
    public T payload;

    /**
     * Receives each UserConsole call after this console's own work; when null, calls stop here.
     */
    public UserConsole delegate;
    public String roomId;
    /**
     * Must be set before applyStreamState, the self-mute methods, closeLiveRoom2, joinLiveRoom,
     * kickOutMic2 and getLegacyId, which use it without a null check.
     */
    public BaseLiveRoom roomService;
    public UserConsoleCallback callback;

    /**
     * 设置 userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 设置 roomId
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 切换摄像头时调用: capable 为 true 切到前置, 否则切到后置
     */
    public void applyStreamState(boolean capable, String targetUid) {
        // The member is found by this console's own userId before the track controller switches
        // its camera.
        RoomMember member = roomService.members.getById(userId);
        if (capable) roomService.getTrackController().switchToFrontCamera(member, null);
        else roomService.getTrackController().switchToBackCamera(member, null);
    }

    /**
     * 结束频道
     */
    @Override
    public void closeLiveRoom2(String channelName) {
        // The room service is left before forwarding, so it is left even when no delegate is set.
        roomService.leave();

        if (delegate != null)
            delegate.closeLiveRoom2(channelName);
    }

    /**
     * 邀请连麦(请求互动)
     */
    @Override
    public void inviteJoinMic2(String channelName, String uid) {
        if (delegate != null)
            delegate.inviteJoinMic2(channelName, uid);
    }

    /**
     * 自身屏蔽麦克风
     */
    @Override
    public void setSelfMuteMic(boolean capable, String targetUid, String targetName) {

        // The member is this console's own user, looked up before the delegate is told.
        RoomMember member = roomService.members.getById(userId);

        if (capable) roomService.getPolicy().canSubscribe(member);
        else roomService.getPolicy().canUnpublish(member);

        if (delegate != null)
            delegate.setSelfMuteMic(capable, targetUid, targetName);
    }

    /**
     * 设置 callback
     */
    @Override
    public void setCallback(UserConsoleCallback callback) {
        // Stored here and also pushed to the current delegate. setDelegate pushes a stored
        // callback to any later delegate, so these two setters can be called in either order.
        this.callback = callback;
        if (delegate != null)
            delegate.setCallback(callback);
    }

    /**
     * 进入频道
     */
    @Override
    public void joinLiveRoom(String channelId) {
        roomService.leave();

        if (delegate != null)
            delegate.joinLiveRoom(channelId);
    }

    /**
     * 邀请用户到 position 号麦位
     */
    @Override
    public void inviteJoinMic2(String roomId, int position, String userId) {
        if (delegate != null)
            delegate.inviteJoinMic2(roomId, position, userId);
    }

    /**
     * 将用户踢下麦
     */
    @Override
    public void kickOutMic(String userId, String roomId) {
        if (delegate != null)
            delegate.kickOutMic(userId, roomId);
    }

    /**
     * 将用户踢出座位
     */
    @Override
    public void kickOutMic2(String channelName, int sequenceId) {

        roomService.join(sequenceId);

        if (delegate != null)
            delegate.kickOutMic2(channelName, sequenceId);

    }

    /**
     * 主播发起主动提起连麦申请
     */
    @Override
    public void applyJoinMic2(String userId, String liveId) {
        if (delegate != null)
        delegate.applyJoinMic2(userId, liveId);
    }

    /**
     * 申请上 position 号麦位
     */
    @Override
    public void applyJoinMic2(String roomId, int position) {
        if (delegate != null)
            delegate.applyJoinMic2(roomId, position);
    }

    /**
     * 同意连麦申请
     */
    @Override
    public void agreeJoinMic2(String agree, int sequenceId, String empty) {
        if (delegate != null)
        delegate.agreeJoinMic2(agree, sequenceId, empty);
    }

    /**
     * 拒绝连麦请求
     */
    @Override
    public void refuseJoinMic(String agreeId, String liveId) {
        if (delegate != null)
        delegate.refuseJoinMic(agreeId, liveId);
    }

    /**
     * 离开座位
     */
    @Override
    public void leaveMic2(String agreeId, String liveId, int sequenceId) {
        if (delegate != null)
        delegate.leaveMic2(agreeId, liveId, sequenceId);
    }

    /**
     * 自己下麦
     */
    @Override
    public void leaveMic(String roomId, String userId) {
        if (delegate != null)
            delegate.leaveMic(roomId, userId);
    }

    /**
     * 将某个用户移除出直播间
     */
    @Override
    public void kickOutLiveRoom2(String channelId, String customerUid) {
        if (delegate != null)
        delegate.kickOutLiveRoom2(channelId, customerUid);
    }

    /**
     * 强制屏蔽某个用户的麦克风
     */
    @Override
    public void forceMuteMic(String muteUid, int voiceCode) {
        if (delegate != null)
        delegate.forceMuteMic(muteUid, voiceCode);
    }

    /**
     * 自身屏蔽摄像头
     */
    @Override
    public void setSelfMuteCamera(boolean capable, String targetUid, String targetName) {

        RoomMember member = roomService.members.getById(userId);

        // capable true unmutes the member's track and false mutes it, before the delegate is told.
        if (capable) roomService.getTrackController().unmuteTrack(member);
        else roomService.getTrackController().muteTrack(member);

        if (delegate != null)
            delegate.setSelfMuteCamera(capable, targetUid, targetName);
    }

    /**
     * 创建频道
     */
    @Override
    public void createLiveRoom(String userId, int code, String customerId) {
        if (delegate != null) {
            delegate.createLiveRoom(userId, code, customerId);
        }
    }

    /**
     * 获取 getRoomService
     */
    public BaseLiveRoom getRoomService() {
        return roomService;
    }

    /**
     * 获取 role
     */
    public RoleEnum getRole() {
        return role;
    }

    /**
     * 获取直播间的 roomId
     */
    @Deprecated
    public String getLegacyId() {
        // Reads the room service's roomId, not the legacyId field or this console's roomId field,
        // so the room service must be set.
        return roomService.roomId;
    }

    /**
     * 获取 payload
     */
    public T getPayload() {
        return payload;
    }

    public String getUserId() {
        return userId;
    }

    public UserConsoleCallback getCallback() {
        return callback;
    }

    /**
     * 获取 roomId
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * 设置 delegate
     */
    public void setDelegate(UserConsole delegate) {
        // A callback that is already stored is handed to the new delegate at once, keeping it in
        // line with setCallback's forwarding.
        this.delegate = delegate;
        if (callback != null)
            delegate.setCallback(callback);
    }

    /**
     * 设置 RoomService
     */
    public void setRoomService(BaseLiveRoom roomService) {
        this.roomService = roomService;
    }

    /**
     * 设置 role
     */
    public void setRole(RoleEnum role) {
        this.role = role;
    }

    /**
     * 设置 legacyId
     */
    @Deprecated
    public void setLegacyId(String legacyId) {
        this.legacyId = legacyId;
    }

    /**
     * 设置 payload
     */
    public void setPayload(T payload) {
        this.payload = payload;
    }


}
