/*
 * Holds one live room's state, its id, title, room type, the local user's role and a map of
 * members by id and mic position, and turns RTC engine events into SubscribeListener and
 * PublishListener calls. Subclasses supply initQNRTCEngine and the LiveRoomController actions. A
 * caller constructs it with preset users, sets both listeners, then calls init(), which places a
 * local MASTER at position 0 before the engine starts. Stream add and remove events reach
 * publishListener only when the local role is MASTER.
 */
package com.dormevio.zhiyue.android.view.activity.livebase;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.base.BaseLiveRoomOperator;
import com.dormevio.zhiyue.android.view.activity.livebase.im.ImSessionCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.base.AbstractImSessionCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLiveRoom implements LiveRoomController {
    public boolean joined = false;
    public int userCount = 0;
    /**
     * Shared member index; every stream callback reads positions from it, so a user must be put
     * before its streams are reported.
     */
    public UserPositionMap<LiveUser> users = new UserPositionMap<>();
    public String roomId;
    public String roomTitle;
    public String roomTag;
    public LiveRoomOperator.RoomType roomConfig;
    public BaseLiveRoomOperator selfRole;
    public MicRequestHandler micHandler;
    public UserStateChecker stateChecker;

    public abstract void initQNRTCEngine();

    public SubscribeListener subscribeListener;
    public PublishListener publishListener;

    public ImSessionCallback getImClient() {
        return imClient;
    }

    public AbstractImSessionCallback imClient;


    public BaseLiveRoom(String roomId, String roomTitle, LiveRoomOperator.RoomType roomConfig, List<LiveUser> presetUsers, BaseLiveRoomOperator selfRole) {
        this.roomId = roomId;
        this.roomTitle = roomTitle;
        this.roomConfig = roomConfig;
        this.selfRole = selfRole;
        // A null presetUsers throws here; an empty list leaves users empty until init() or a join
        // adds someone.
        for (LiveUser user : presetUsers) {
            users.put(user.getUserId(), user.getPosition(), user);
        }

    }


    public void init() {
        LiveRoomOperator.UserRole curRole = selfRole.getRole();
        switch (curRole) {
            case MASTER:
                // init() places only a MASTER, always at position 0; other roles enter users
                // through preset users or join events.
                users.put(selfRole.getCurUserId(), 0, new LiveUser(selfRole.getCurUserId()));
                break;
            default:
                break;
        }
        // The engine starts only after any local MASTER is already in users.
        initQNRTCEngine();
    }


    public void onRemoteUserJoined(String remoteUserId, String userData) {
        // userData carries the position as decimal text, so "2" gives position 2; non-numeric text
        // throws NumberFormatException before the map changes.
        int position = Integer.parseInt(userData);

        LiveUser user = users.get(remoteUserId);
        // A user already known keeps its tracks and other fields; only its position is updated.
        if (user == null) {
            user = new LiveUser(remoteUserId);
        }
        user.setPosition(position);
        users.put(remoteUserId, position, user);
    }

    public void onRemoteUserLeft(String remoteUserId) {
        users.remove(remoteUserId);
    }


    public <T> void onLocalPublished(List<T> adds) {
        LogUtils2.i("BaseLiveRoom", "onLocalPublished");
        // Requires the local user in users and subscribeListener set; publishListener is needed
        // only for a MASTER.
        LiveUser user = users.get(selfRole.getCurUserId());
        subscribeListener.onUnsubscribed(user.getUserId(), user.getPosition(), adds);
        if (selfRole.getRole() == LiveRoomOperator.UserRole.MASTER) {
            publishListener.onStreamAdded(user.getUserId(), user.getPosition(), adds);
        }

    }

    public <T> void onRemotePublished(String remoteUserId, List<T> adds) {
        LogUtils2.i("BaseLiveRoom", "onRemotePublished");
        // The remote user must have joined first, since its stored position is what the listener
        // receives.
        LiveUser user = users.get(remoteUserId);
        if (selfRole.getRole() == LiveRoomOperator.UserRole.MASTER) {
            publishListener.onStreamAdded(user.getUserId(), user.getPosition(), adds);
        }
    }

    public <T> void onRemoteUnpublished(String remoteUserId, List<T> deletes) {
        LogUtils2.i("BaseLiveRoom", "onRemoteUnpublished");
        LiveUser user = users.get(remoteUserId);
        // Removed streams go to subscribeListener for every role and also to publishListener for a
        // MASTER.
        subscribeListener.onSubscribed(user.getUserId(), user.getPosition(), deletes);
        if (selfRole.getRole() == LiveRoomOperator.UserRole.MASTER) {
            publishListener.onStreamRemoved(user.getUserId(), user.getPosition(), deletes);
        }
    }

    public <T> void onRemoteUserMuted(String remoteUserId, List<T> updates) {

    }

    public <T> void onSubscribed(String remoteUserId, List<T> streams) {
        LogUtils2.i("BaseLiveRoom", "onSubscribed");
        LiveUser user = users.get(remoteUserId);
        subscribeListener.onUnsubscribed(user.getUserId(), user.getPosition(), streams);
    }


    public void onKickedOut(String userId) {
        LiveUser user = users.get(selfRole.getCurUserId());
        // The local user is reported with an empty stream list and then dropped, so later lookups
        // of the local id return null.
        subscribeListener.onSubscribed(user.getUserId(), user.getPosition(), new ArrayList<>());
        users.remove(selfRole.getCurUserId());
    }


    public <T> void onSubscribedProfileChanged(String remoteUserId, List<T> streams) {

    }

    public void onCreateMergeJobSuccess(String url) {
        LogUtils2.i("BaseLiveRoom", "onCreateMergeJobSuccess");
    }

    public void onCreateForwardJobSuccess(String url) {

    }

    public void onRoomLeft() {

    }

    public void onRemoteUserReconnecting(String remoteUserId) {

    }

    public void onRemoteUserReconnected(String remoteUserId) {

    }

    public void onError(int errorCode, String desc) {

    }

    public void setMicHandler(MicRequestHandler micHandler) {
        this.micHandler = micHandler;
    }

    public MicRequestHandler getMicHandler() {
        return micHandler;
    }

    public void setStateChecker(UserStateChecker checker) {
        this.stateChecker = checker;
    }

    public UserStateChecker getStateChecker() {
        return stateChecker;
    }

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    public void setPublishListener(PublishListener publishListener) {
        this.publishListener = publishListener;
    }

    public void setImClient(ImSessionCallback client) {
        // client must be an AbstractImSessionCallback or this throws ClassCastException;
        // getImClient hands back the same object.
        this.imClient = (AbstractImSessionCallback) client;
    }

    public <T> void onExtraData(T extraData) {

    }


}
