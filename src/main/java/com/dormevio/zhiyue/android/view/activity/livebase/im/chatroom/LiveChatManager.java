/*
 * Keeps one shared chat room session over the Rong IM client. joinRoom enters the room, clear
 * quits it, and leaveRoom sends a text message that carries the current user as JSON. Incoming
 * messages reach processMessage either directly through onReceive or through postMessage, which
 * hands them to the thread that owns mHandler. Text messages go to the callback, while command
 * messages are parsed into CommandMessageBean, and their operate code selects a room, mic, media
 * or speak event for the handler. Join, quit and send results come back through JoinRoomCallback,
 * QuitRoomCallback and SendMessageCallback, which read the session id, current user, handler and
 * callback from this instance.
 */
package com.dormevio.zhiyue.android.view.activity.livebase.im.chatroom;

import android.os.Handler;

import com.dormevio.zhiyue.android.utils.LogUtils2;
import com.dormevio.zhiyue.android.view.activity.livebase.BaseLiveRoom;
import com.dormevio.zhiyue.android.view.activity.livebase.LiveUser;
import com.dormevio.zhiyue.android.view.activity.livebase.im.ImSessionCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.base.AbstractImSessionCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImEventListener;
import com.dormevio.zhiyue.android.view.activity.livebase.im.listener.ImMessageListener;
import com.dormevio.zhiyue.android.view.activity.livebase.im.message.bean.CommandMessageBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.google.gson.Gson;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

/**
 * 聊天室
 */
public class LiveChatManager extends AbstractImSessionCallback implements Handler.Callback,
        ImSessionCallback {
    static final String TAG = "c";

    private final Gson gson = new Gson();
    private static LiveChatManager instance;
    /**
     * Supplies the user map read for operate code 401. It must be set through setLiveRoom before
     * such a message arrives, because it is dereferenced there without a null check.
     */
    private BaseLiveRoom liveRoom;

    private LiveChatManager() {
    }

    public static LiveChatManager getInstance() {
        if (instance == null) {
            // The second null check under the class lock stops a thread that waited on the lock
            // from building another instance after the first thread has already created one.
            synchronized (LiveChatManager.class) {
                if (instance == null) {
                    instance = new LiveChatManager();
                }
            }
        }
        return instance;
    }

    public void setLiveRoom(BaseLiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * 加入聊天室
     *
     * @param roomId      房间Id
     * @param currentUser 当前用户
     */
    public void joinRoom(String roomId, LiveUserBean currentUser) {
        // Calls the base onJoin rather than this class's override, because the override itself
        // calls joinRoom and would recurse without end.
        super.onJoin(roomId, currentUser);
        RongIMClient.getInstance().joinChatRoom(roomId, -1, new JoinRoomCallback(this));
    }

    /**
     * 离开聊天室
     */
    @Override
    public void clear() {
        // Quits the room named by the current session id. On success, QuitRoomCallback reports
        // LEAVE_ROOM to the handler.
        RongIMClient.getInstance().quitChatRoom(getSessionId(), new QuitRoomCallback(this));
    }

    /**
     * 发送文本消息，附带当前用户信息
     *
     * @param msg
     */
    @Override
    public void leaveRoom(String msg) {
        TextMessage textMessage = TextMessage.obtain(msg);
        // The current user is serialized into the message extra so that receivers get the sender's
        // details alongside the text.
        textMessage.setExtra(gson.toJson(getCurrentUser()));
        sendMessage(Message.obtain(getSessionId(), Conversation.ConversationType.CHATROOM, textMessage));

    }

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs the singleton, so that
     * thread must have a Looper, and every posted message is processed on that thread.
     */
    private final Handler mHandler = new Handler(this);

    @Override
    public boolean handleMessage(android.os.Message msg) {

        processMessage((Message) msg.obj);
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // invoked.
        return true;
    }

    public void postMessage(Message message) {
        // Wraps the IM message in a pooled android.os.Message so that processMessage runs later on
        // the Handler's thread instead of the caller's thread.
        android.os.Message msg = android.os.Message.obtain();
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * 接收到消息之后的处理
     *
     * @param message
     */
    @Override
    public void onReceive(Object message) {

        // Processes the message at once on the caller's thread, unlike postMessage.
        processMessage((Message) message);
    }

    @Override
    public void onJoin(String roomId, Object currentUser) {
        // Entry point from the base class. The user object must be a LiveUserBean, or the cast
        // throws.
        joinRoom(roomId, (LiveUserBean) currentUser);
    }

    public void processMessage(Message message) {
        LogUtils2.d(TAG, "process message: " + message.toString());
        // Text messages bypass the handler and are passed unchanged to the callback's onError2.
        if (message.getContent() instanceof TextMessage) {
            if (getCallback() != null) {
                getCallback().onError2(message);
            }
        } else if (message.getContent() instanceof CommandMessage) {
            CommandMessageBean cmb;
            LogUtils2.d(TAG, "message content: " + ((CommandMessage) message.getContent()).getData());
            // Command payloads arrive as JSON in the CommandMessage data field and are mapped onto
            // CommandMessageBean. The code below decides whether the send user or the target user
            // is read.
            cmb = gson.fromJson(((CommandMessage) message.getContent()).getData(), CommandMessageBean.class);
            //控制事件
            if (getHandler() != null) {
                // Each listed operate code picks one handler method and one action, and unlisted
                // codes, including 901, produce no handler event. For example, 103 reports
                // KICK_OUT_ROOM for the target user, while 201 reports JOIN_MIC for the sending
                // user with that user serialized as the extra.
                switch (cmb.getOperate()) {
                    case 104:
                        getHandler().onRoomAction(cmb.getRoom().getId(), cmb.getSendUser().getUserId(), cmb.getExtra(), ImEventListener.RoomAction.END_ROOM);
                        break;
                    case 103:
                        getHandler().onRoomAction(cmb.getRoom().getId(), cmb.getTargetUser().getUserId(), null, ImEventListener.RoomAction.KICK_OUT_ROOM);
                        break;
                    case 999:
                        getHandler().onRoomAction(cmb.getRoom().getId(), cmb.getTargetUser().getUserId(), cmb.getMsg(), ImEventListener.RoomAction.FORCE_END_ROOM);
                        break;
                    case 101:
                        getHandler().onMicAction(cmb.getTargetUser().getUserId(), cmb.getTargetUser().getIndex(), null, ImEventListener.MicAction.INVITE_JOIN_MIC);
                        break;
                    case 105:
                        getHandler().onMicAction(cmb.getTargetUser().getUserId(), cmb.getTargetUser().getIndex(), null, ImEventListener.MicAction.AGREE_JOIN_MIC);
                        break;
                    case 102:
                        getHandler().onMicAction(cmb.getTargetUser().getUserId(), cmb.getTargetUser().getIndex(), null, ImEventListener.MicAction.KICK_OUT_MIC);
                        break;
                    case 201:
                        getHandler().onMicAction(cmb.getSendUser().getUserId(), cmb.getSendUser().getIndex(), gson.toJson(cmb.getSendUser()), ImEventListener.MicAction.JOIN_MIC);
                        break;
                    case 301:
                        getHandler().onMicAction(cmb.getTargetUser().getUserId(), cmb.getTargetUser().getIndex(), null, ImEventListener.MicAction.APPLY_JOIN_MIC);
                        break;
                    case 302:
                        getHandler().onMicAction(cmb.getTargetUser().getUserId(), cmb.getTargetUser().getIndex(), null, ImEventListener.MicAction.REFUSE_JOIN_MIC);
                        break;
                    case 202:
                        getHandler().onMicAction(cmb.getSendUser().getUserId(), cmb.getSendUser().getIndex(), gson.toJson(cmb.getSendUser()), ImEventListener.MicAction.LEAVE_MIC);
                        break;
                    case 401: {
                        String userId = cmb.getTargetUser().getUserId();
                        // If the user is missing from the room's map, processing stops with no
                        // event at all.
                        LiveUser user = liveRoom.users.get(userId);
                        if (user == null) {
                            return;
                        }
                        updateMicStatus(cmb.getTargetUser().getMicStatus(), user.getRetryCount(), cmb);
                    }
                    break;
                    case 402:
                        // The camera action is chosen from the sender's video status but reported
                        // for the target user. A status of 0 gives SELF_OPEN_CAMERA, 1 gives
                        // SELF_CLOSE_CAMERA, and any other value reports nothing.
                        switch (cmb.getSendUser().getVideoStatus()) {
                            case 0:
                                getHandler().onMediaAction(cmb.getTargetUser().getUserId(), null, ImEventListener.MediaAction.SELF_OPEN_CAMERA);
                                break;
                            case 1:
                                getHandler().onMediaAction(cmb.getTargetUser().getUserId(), null, ImEventListener.MediaAction.SELF_CLOSE_CAMERA);
                                break;
                        }
                        break;
                    case 501:
                        getHandler().onSpeakAction(cmb.getSendUser().getUserId(), cmb.getExtra(), ImEventListener.SpeakAction.BARRAGE);
                        break;
                    case 106:
                        getHandler().onSpeakAction(cmb.getSendUser().getUserId(), cmb.getExtra(), ImEventListener.SpeakAction.EXCHANGE_VIDEO);
                        break;
                }
            }

            // This check is separate from the handler switch, so code 901 reaches the callback
            // even when no handler is set.
            if (getCallback() != null && cmb.getOperate() == 901) {
                getCallback().onSuccess(message);
            }
        }
    }

    // 根据新的麦克风状态与之前的状态确定媒体动作
    private void updateMicStatus(int micStatus, int retryCount, CommandMessageBean cmb) {
        // This method is only reached from inside the handler null check in processMessage, so
        // getHandler is not null here.
        ImEventListener.MediaAction mediaAction = null;

        // The new mic status and the user's stored retry count together select the action. For
        // example, micStatus 1 with retryCount 0 gives SELF_CLOSE_MIC, and micStatus 3 with
        // retryCount 1 gives FORCE_CLOSE_MIC. Any pair not listed leaves mediaAction null.
        switch (micStatus) {
            case 0:
                if (retryCount == 1)
                    mediaAction = ImEventListener.MediaAction.SELF_OPEN_MIC;
                else if (retryCount == 2)
                    mediaAction = ImEventListener.MediaAction.FORCE_CLOSE_MIC_CANCEL;
                break;
            case 1:
                if (retryCount == 0)
                    mediaAction = ImEventListener.MediaAction.SELF_CLOSE_MIC;
                else if (retryCount == 3)
                    mediaAction = ImEventListener.MediaAction.FORCE_CLOSE_MIC_CANCEL;
                break;
            case 2:
                if (retryCount == 0)
                    mediaAction = ImEventListener.MediaAction.FORCE_CLOSE_MIC;
                break;
            case 3:
                if (retryCount == 1)
                    mediaAction = ImEventListener.MediaAction.FORCE_CLOSE_MIC;
                break;
        }
        if (mediaAction == null) {
            // When no action matched, the raw status is sent as text under JUST_UPDATE, for
            // example "2" for micStatus 2 with retryCount 1.
            getHandler().onMediaAction(cmb.getTargetUser().getUserId(), String.valueOf(micStatus), ImEventListener.MediaAction.JUST_UPDATE);
        } else {
            getHandler().onMediaAction(cmb.getTargetUser().getUserId(), null, mediaAction);
        }
    }

    /**
     * 发送消息
     *
     * @param message
     */
    private void sendMessage(Message message) {
        // Without a current user, the message is dropped with only a log line, and
        // SendMessageCallback never runs, so the callback receives no onResult.
        if (getCurrentUser() == null) {
            LogUtils2.e(TAG, "current user is null!!! intercept send message.");
            return;
        }
        // The send outcome is reported through SendMessageCallback, which forwards it to the
        // callback's onResult.
        RongIMClient.getInstance().sendMessage(message, null, null, new SendMessageCallback(this));
    }


    ImMessageListener.ResultType convertError(RongIMClient.ErrorCode e) {
        // Every error code maps to ERROR_NORMAL, and the argument is not inspected.
        return ImMessageListener.ResultType.ERROR_NORMAL;
    }

}
