/*
 * Bridges a RongIM chat room to the live-room callbacks. Joining enters the chat room through
 * RongIMClient, and a text message carrying the room data as JSON announces the user; leaving
 * quits the chat room and reports LEAVE_ROOM. Messages passed to sendMessage are wrapped in an
 * android.os.Message, and the handler dispatches them into processMessage on the handler's thread.
 * processMessage forwards text messages as received messages and parses command messages from JSON
 * into a CommandMessageBean, turning each operate code into a room, mic, mute or other operation
 * on the operate callback. Send results go to the message callback, and mic status updates look
 * the member up through the room service given to setRoomService.
 */
package app.live.chatroom.message;

import android.os.Handler;

import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomMsgCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.callback.LiveRoomOperateCallback;
import com.dormevio.zhiyue.android.view.activity.livebase.im.message.bean.CommandMessageBean;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.live.room.BaseLiveRoom;
import app.live.room.RoomMember;
import app.live.room2.RoomMessageHandler;
import app.live.room.base.AbstractLiveRoomController;
import app.util.AppLogger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.TextMessage;

/**
 * 直播间操控入口
 *
 * @see LiveRoomOperateCallback
 */
@NBSInstrumented
public class ChatRoomManager extends AbstractLiveRoomController<Message, LiveUserBean>
        implements RoomMessageHandler<Message, LiveUserBean>, Handler.Callback {

    public static final String TAG = ChatRoomManager.class.getSimpleName();
    public static ChatRoomManager instance;
    /**
     * Built with this class as its callback, so every posted message ends in handleMessage. new
     * Handler(Callback) binds to the Looper of the thread that constructs the instance, which is
     * whichever thread first calls getInstance, so that thread must have a Looper.
     */
    public final Handler handler = new Handler(this);
    /**
     * One instance serves both directions: serializing room data and sender users, and parsing
     * command message payloads.
     */
    public final Gson gson = new Gson();
    /**
     * Null until setRoomService is called; operate code 401 reads its member list, so the room
     * service has to be set before such a command arrives.
     */
    public BaseLiveRoom roomService;

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test inside the lock stops two concurrent first callers from each creating one.
     */
    public static ChatRoomManager getInstance() {
        if (instance == null) {
            synchronized (ChatRoomManager.class) {
                if (instance == null) {
                    instance = new ChatRoomManager();
                }
            }
        }
        return instance;
    }

    /**
     * Announces the user to the chat room: the text content is the given id and the extra is the
     * room data as JSON. When getRoomData() is null, sendMessage3 drops the message before it
     * reaches RongIM.
     */
    @Override
    public void joinRoom(String selfId) {
        //2. 发送加入直播间消息
        TextMessage textMessage = TextMessage.obtain(selfId);
        textMessage.setExtra(gson.toJson(getRoomData()));
        // Addressed as a CHATROOM conversation under the current room id.
        Message message = Message.obtain(getRoomId(), Conversation.ConversationType.CHATROOM, textMessage);
        // Goes through sendMessage3 rather than sendMessage, because sendMessage only hands a
        // message to local processing and never transmits it.
        sendMessage3(message);
    }

    @Override
    public void leaveRoom() {
        // Success reports LEAVE_ROOM with null user and extra. Failure is only logged, so callers
        // get no callback when quitting fails.
        RongIMClient.getInstance().quitChatRoom(getRoomId(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                AppLogger.logWarn(TAG, "quit chat room success.");
                if (getOperateCallback() != null)
                    getOperateCallback()
                            .onRoomOperate(getRoomId(), null, null, LiveRoomOperateCallback.RoomOperate.LEAVE_ROOM);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                AppLogger.logInfo(TAG, "quit chat room error!!! error info: " + errorCode.getMessage());
            }
        });
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Only messages posted by sendMessage arrive here, so obj holds a RongIM Message.
        // Returning true marks the message as handled.
        Message message = (Message) msg.obj;
        processMessage(message);
        return true;
    }


    /**
     * 所有错误码统一映射为 ERROR_NORMAL
     */
    public final LiveRoomMsgCallback.Error mapError(RongIMClient.ErrorCode errorCode) {
        return LiveRoomMsgCallback.Error.ERROR_NORMAL;
    }

    /**
     * 交给 handler 所在线程处理消息
     */
    @Override
    public void sendMessage(Message msg) {
        // obtain takes a pooled message. Posting it defers processMessage to the handler's thread
        // instead of running it on the caller's, so every callback that processMessage triggers
        // fires on that thread.
        android.os.Message message = android.os.Message.obtain();
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Transmits only while room data is set; otherwise the message is logged and dropped, and the
     * message callback never hears of it. A send reaches getMsgCallback().onResult either with
     * true and a null error on success, or with false and mapError's ERROR_NORMAL on failure.
     */
    public final void sendMessage3(Message message) {
        if (getRoomData() == null) {
            AppLogger.logInfo(TAG, "current user is null!!! intercept send message.");
            return;
        }
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                AppLogger.logWarn(TAG, "send message success. message is: " + message.toString());
                if (getMsgCallback() != null) {
                    getMsgCallback().onResult(true, null, message);
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode error) {
                AppLogger.logInfo(TAG, "send message error!!! error info: " + error.getMessage());
                if (getMsgCallback() != null) {
                    getMsgCallback().onResult(false, mapError(error), message);
                }
            }
        });
    }

    /**
     * super.joinRoom runs before the chat room is entered. The success callback reads
     * getRoomData().getUserId(), so room data must be non-null by the time the join succeeds.
     */
    @Override
    public void joinRoom(String roomId, LiveUserBean self) {
        super.joinRoom(roomId, self);
        // 1. 加入直播间
        RongIMClient.getInstance().joinChatRoom(roomId,
                -1,
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.logWarn(TAG, "join chat room success.");
                        if (getOperateCallback() != null) {
                            getOperateCallback().onRoomOperate(getRoomId(),
                                    getRoomData().getUserId(),
                                    null,
                                    LiveRoomOperateCallback.RoomOperate.ENTER_ROOM);
                        }
                    }

                    // A failed join is only logged, and no ENTER_ROOM callback follows.
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        AppLogger.logInfo(TAG, "join chat room error!!! error info: " + errorCode.getMessage());
                    }
                });
    }

    /**
     * Text messages go straight to onMessageReceived2, and command messages are parsed from their
     * JSON data and routed by operate code. Any other content type is ignored.
     */
    public void processMessage(Message message) {
        AppLogger.logVerbose(TAG, "process message: " + message.toString());
        if (message.getContent() instanceof TextMessage) { //文本消息
            if (getMsgCallback() != null)
                getMsgCallback().onMessageReceived2(message);
        } else if (message.getContent() instanceof CommandMessage) {//自定义消息
            final String messageContent = ((CommandMessage) message.getContent()).getData();
            AppLogger.logVerbose(TAG, "message content: " + messageContent);

            // A null or empty data string gives a null body from Gson, and malformed JSON makes
            // fromJson throw.
            CommandMessageBean body = gson.fromJson(messageContent, CommandMessageBean.class);
            // With no operate callback the whole switch is skipped, but the 901 check below still
            // runs.
            if (getOperateCallback() != null)
                switch (body.getOperate()) {
                    // Codes 101, 102, 105, 301 and 302 all report the target user's id and index
                    // with a null extra; only the MicOperate value differs.
                    case 101: //邀请连麦
                        getOperateCallback().onMicOperate(body.getTargetUser().getUserId(),
                                body.getTargetUser().getIndex(), null,
                                LiveRoomOperateCallback.MicOperate.INVITE_JOIN_MIC);
                        break;
                    case 102: //下麦
                        getOperateCallback().onMicOperate(body.getTargetUser().getUserId(),
                                body.getTargetUser().getIndex(), null,
                                LiveRoomOperateCallback.MicOperate.KICK_OUT_MIC);
                        break;
                    // The room id comes from the message body rather than getRoomId(), and the
                    // target user is the one named as removed.
                    case 103: //踢出直播间
                        getOperateCallback().onRoomOperate(body.getRoom().getId(),
                                body.getTargetUser().getUserId(), null, LiveRoomOperateCallback.RoomOperate.KICK_OUT_ROOM);
                        break;
                    // Names the sender and passes the body's extra along with END_ROOM.
                    case 104://关闭直播间
                        getOperateCallback().onRoomOperate(body.getRoom().getId(),
                                body.getSendUser().getUserId(), body.getExtra(),
                                LiveRoomOperateCallback.RoomOperate.END_ROOM);
                        break;
                    case 105://同意连麦申请
                        getOperateCallback().onMicOperate(body.getTargetUser().getUserId(),
                                body.getTargetUser().getIndex(), null, LiveRoomOperateCallback.MicOperate.AGREE_JOIN_MIC);
                        break;
                    case 106: // 交换视频
                        getOperateCallback().onOtherOperate(body.getSendUser().getUserId(),
                                body.getExtra(), LiveRoomOperateCallback.OtherOperate.EXCHANGE_VIDEO);
                        break;
                    case 201://连麦申请
                        // Codes 201 and 202 report the sender instead of the target. They pass the
                        // whole sender object, serialized back to JSON, as the extra, so the
                        // callback receives every field of the applying user.
                        getOperateCallback().onMicOperate(body.getSendUser().getUserId(),
                                body.getSendUser().getIndex(), gson.toJson(body.getSendUser()), LiveRoomOperateCallback.MicOperate.JOIN_MIC);
                        break;
                    case 202://取消连麦申请
                        getOperateCallback().onMicOperate(body.getSendUser().getUserId(),
                                body.getSendUser().getIndex(), gson.toJson(body.getSendUser()), LiveRoomOperateCallback.MicOperate.LEAVE_MIC);
                        break;
                    case 301:// 申请连麦
                        getOperateCallback().onMicOperate(body.getTargetUser().getUserId(),
                                body.getTargetUser().getIndex(), null, LiveRoomOperateCallback.MicOperate.APPLY_JOIN_MIC);
                        break;
                    case 302://拒绝连麦申请
                        getOperateCallback().onMicOperate(body.getTargetUser().getUserId(),
                                body.getTargetUser().getIndex(), null, LiveRoomOperateCallback.MicOperate.REFUSE_JOIN_MIC);
                        break;
                    case 401:// 麦克风状态更新
                        // The target is looked up in the room service's members. An unknown user
                        // returns from processMessage entirely, not just from this case. Otherwise
                        // handleMuteCommand compares the new mic status with the member's
                        // sequence.
                        String userId = body.getTargetUser().getUserId();
                        RoomMember member = roomService.members.getById(userId);
                        if (member == null)
                            return;

                        handleMuteCommand(body.getTargetUser().getMicStatus(), member.getSequence(), body);
                        break;
                    case 402://开启/关闭 摄像头
                        // A video status of 0 reports SELF_OPEN_CAMERA and 1 reports
                        // SELF_CLOSE_CAMERA; any other value sends nothing.
                        switch (body.getSendUser().getVideoStatus()) {
                            case 0:
                                getOperateCallback().onMuteOperate(body.getTargetUser().getUserId(),
                                        null, LiveRoomOperateCallback.MuteOperate.SELF_OPEN_CAMERA);
                                break;
                            case 1:
                                getOperateCallback().onMuteOperate(body.getTargetUser().getUserId(),
                                        null, LiveRoomOperateCallback.MuteOperate.SELF_CLOSE_CAMERA);
                                break;
                        }
                        break;
                    case 501://弹幕
                        getOperateCallback().onOtherOperate(body.getSendUser().getUserId(),
                                body.getExtra(), LiveRoomOperateCallback.OtherOperate.BARRAGE);
                        break;
                    case 999://强制终止直播
                        // Passes the body's msg as the extra with FORCE_END_ROOM.
                        getOperateCallback().onRoomOperate(body.getRoom().getId(),
                                body.getTargetUser().getUserId(), body.getMsg(),
                                LiveRoomOperateCallback.RoomOperate.FORCE_END_ROOM);
                        break;

                }
            // Checked outside both the switch and the operate-callback test, so 901 reaches
            // onMessageSent even when no operate callback is set.
            if (getMsgCallback() != null && body.getOperate() == 901) {
                //收到自己发的消息
                getMsgCallback().onMessageSent(message);
            }
        }
    }

    /**
     * 设置 RoomService
     */
    public void setRoomService(BaseLiveRoom roomService) {
        this.roomService = roomService;
    }

    /**
     * Called only from inside the non-null operate-callback block, and it relies on that because
     * it calls the callback without checking. It picks a command from the pair of status and
     * sequence. For example, status 1 with sequence 3 gives FORCE_CLOSE_MIC_CANCEL, while status 2
     * with sequence 1 matches no branch, so JUST_UPDATE is sent with "2" as the extra.
     */
    public final void handleMuteCommand(int targetMicStatus, int sequence, CommandMessageBean body) {

        // Stays null when the pair matches none of the listed combinations, which selects the
        // update-only path below.
        LiveRoomOperateCallback.MuteOperate command = null;
        switch (targetMicStatus) {
            case 0:
                if (sequence == 1) {
                    command = LiveRoomOperateCallback.MuteOperate.SELF_OPEN_MIC;
                } else if (sequence == 2) {
                    command = LiveRoomOperateCallback.MuteOperate.FORCE_CLOSE_MIC_CANCEL;
                }
                break;
            case 1:
                if (sequence == 0) {
                    command = LiveRoomOperateCallback.MuteOperate.SELF_CLOSE_MIC;
                } else if (sequence == 3) {
                    command = LiveRoomOperateCallback.MuteOperate.FORCE_CLOSE_MIC_CANCEL;
                }
                break;
            case 2:
                if (sequence == 0) {
                    command = LiveRoomOperateCallback.MuteOperate.FORCE_CLOSE_MIC;
                }
                break;
            case 3:
                if (sequence == 1) {
                    command = LiveRoomOperateCallback.MuteOperate.FORCE_CLOSE_MIC;
                }
                break;
        }
        // 无对应操作时仅更新状态
        if (command == null)
            getOperateCallback().onMuteOperate(body.getTargetUser().getUserId(),
                    String.valueOf(targetMicStatus),
                    LiveRoomOperateCallback.MuteOperate.JUST_UPDATE);
        else
            getOperateCallback().onMuteOperate(body.getTargetUser().getUserId(), null, command);
    }
}
