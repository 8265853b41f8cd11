/*
 * Keeps one process-wide chat-room session for a live room on top of the RongCloud client.
 * joinChatRoom registers a single receive listener and records the room id only after the join
 * succeeds. Incoming messages from that listener, and the results of sendMessage, reach every
 * registered Handler through dispatch. quitChatRoom clears the id before asking to leave, so later
 * messages are dropped at once. All state is static and shared by every caller. The current user
 * must be set before sending for a text message to carry its sender.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.os.Handler;
import android.text.TextUtils;

import app.article.creator.JsonUtils2;

import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * The chat room of a live room: joins and quits the RongCloud chat room, sends messages into it
 * and passes what arrives or leaves to the registered handlers as android.os.Message objects
 * whose obj is the io.rong Message: what {@link #MESSAGE_ARRIVED} for a message received,
 * {@link #MESSAGE_SENT} for one sent, {@link #MESSAGE_SEND_ERROR} when sending failed.
 */
public class ChatroomKit {
    public static final int MESSAGE_ARRIVED = 0;
    public static final int MESSAGE_SENT = 1;
    public static final int MESSAGE_SEND_ERROR = -1;

    /**
     * dispatch iterates over a snapshot, so adding or removing a handler during a dispatch does
     * not disturb the loop.
     */
    private static final List<Handler> eventHandlers = new CopyOnWriteArrayList<>();
    private static EnterRoomModel.LiveUserInfo currentUser;
    private static String currentRoomId;
    /**
     * Guards against adding the receiver to the client twice; it is never reset, so once added the
     * listener stays registered.
     */
    private static boolean listening;

    private static final RongIMClient.OnReceiveMessageListener receiver = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            // Only chat-room messages for the room currently joined pass. For example, a private
            // message, or one for room B after joining room A, returns false and reaches no
            // handler.
            if (message == null || currentRoomId == null
                    || message.getConversationType() != Conversation.ConversationType.CHATROOM
                    || !currentRoomId.equals(message.getTargetId())) {
                return false;
            }
            dispatch(MESSAGE_ARRIVED, message);
            return true;
        }
    };

    public static void addEventHandler(Handler handler) {
        // The contains check keeps a handler from getting every event twice when it is added
        // again.
        if (handler != null && !eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    public static void removeEventHandler(Handler handler) {
        eventHandlers.remove(handler);
    }

    public static void setCurrentUser(EnterRoomModel.LiveUserInfo user) {
        currentUser = user;
    }

    public static EnterRoomModel.LiveUserInfo getCurrentUser() {
        return currentUser;
    }

    public static String getCurrentRoomId() {
        return currentRoomId;
    }

    public static void joinChatRoom(final String roomId, int defMessageCount, final RongIMClient.OperationCallback callback) {
        if (!listening) {
            RongIMClient.getInstance().addOnReceiveMessageListener(receiver);
            listening = true;
        }
        RongIMClient.getInstance().joinChatRoom(roomId, defMessageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The id is set only on success, so a failed join leaves the previous room id, or
                // null, in place.
                currentRoomId = roomId;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /** Leaves the chat room joined last; does nothing when none was joined. */
    public static void quitChatRoom(final RongIMClient.OperationCallback callback) {
        final String roomId = currentRoomId;
        if (roomId == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // The id is cleared before the request, so messages arriving meanwhile are filtered out,
        // and a second quit reports success at once.
        currentRoomId = null;
        RongIMClient.getInstance().quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    /**
     * Sends the content into the current chat room. A text message without extra carries the
     * current user as JSON in its extra, which is where receivers read the sender from.
     */
    public static void sendMessage(MessageContent content) {
        if (content == null) {
            return;
        }
        // The extra is filled only when it is empty, so an extra the caller already set is kept.
        if (content instanceof TextMessage && currentUser != null
                && TextUtils.isEmpty(((TextMessage) content).getExtra())) {
            ((TextMessage) content).setExtra(JsonUtils2.toJson(currentUser));
        }
        Message message = Message.obtain(currentRoomId, Conversation.ConversationType.CHATROOM, content);
        // The message is built even without a room, so handlers still get the failed message as
        // obj.
        if (currentRoomId == null) {
            dispatch(MESSAGE_SEND_ERROR, message);
            return;
        }
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message msg) {
            }

            @Override
            public void onSuccess(Message msg) {
                dispatch(MESSAGE_SENT, msg);
            }

            @Override
            public void onError(Message msg, RongIMClient.ErrorCode errorCode) {
                dispatch(MESSAGE_SEND_ERROR, msg);
            }
        });
    }

    private static void dispatch(int what, Message message) {
        for (Handler handler : eventHandlers) {
            // Each handler gets its own Message with itself as target, since one
            // android.os.Message object cannot be queued to several handlers.
            android.os.Message m = android.os.Message.obtain(handler, what, message);
            handler.sendMessage(m);
        }
    }
}
