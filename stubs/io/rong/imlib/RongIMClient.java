// Stand-in for the RongCloud IM SDK (not served): a small in-process IM. connect() binds a user
// id, sendMessage() stores the message in its conversation and hands incoming ones to the
// registered listeners; conversation lists, history and unread counts come from what was sent.
// A token stands for the user it was issued to: the stand-in takes the token as that user id.
// Callbacks run at once on the calling thread.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"),
        IPC_DISCONNECT(-2, "not connected"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token is empty or invalid"),
        NOT_IN_CHATROOM(23406, "not in the chat room");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    /** The bit that MessageTag.ISCOUNTED adds to ISPERSISTED. */
    private static final int COUNTED = 2;

    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Long> removedAt = new HashMap<>();
    private final Set<String> tops = new HashSet<>();
    private final Set<String> chatRooms = new HashSet<>();
    private final List<OnReceiveMessageListener> kitListeners = new CopyOnWriteArrayList<>();
    private volatile OnReceiveMessageListener listener;
    private String currentUserId;
    private int lastMessageId;
    private long lastTime;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return INSTANCE;
        }
        synchronized (INSTANCE) {
            INSTANCE.currentUserId = token;
            INSTANCE.chatRooms.clear();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
        return INSTANCE;
    }

    public synchronized void disconnect() {
        currentUserId = null;
        chatRooms.clear();
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.listener = listener;
    }

    /** Lets the UI kit's screens listen beside the app's own listener. */
    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        kitListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        kitListeners.remove(listener);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        String me;
        synchronized (this) {
            me = currentUserId;
            if (me != null && message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !chatRooms.contains(message.getTargetId())) {
                me = null;
            }
        }
        if (me == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(message, currentUserId == null ? ErrorCode.IPC_DISCONNECT : ErrorCode.NOT_IN_CHATROOM);
            }
            return;
        }
        boolean incoming;
        synchronized (this) {
            if (message.getSenderUserId() == null) {
                message.setSenderUserId(me);
            }
            incoming = !me.equals(message.getSenderUserId());
            message.setMessageId(++lastMessageId);
            lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
            message.setSentTime(lastTime);
            message.setSentStatus(Message.SentStatus.SENT);
            if (isPersisted(message)) {
                messages.add(message);
            }
        }
        if (callback != null) {
            callback.onAttached(message);
            callback.onSuccess(message);
        }
        if (incoming) {
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            if (listener != null) {
                listener.onReceived(message, 0);
            }
            for (OnReceiveMessageListener kitListener : kitListeners) {
                kitListener.onReceived(message, 0);
            }
        }
    }

    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        boolean ok;
        synchronized (this) {
            ok = currentUserId != null;
            if (ok) {
                chatRooms.add(roomId);
            }
        }
        finish(callback, ok ? null : ErrorCode.IPC_DISCONNECT);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        boolean ok;
        synchronized (this) {
            ok = chatRooms.remove(roomId);
        }
        finish(callback, ok ? null : ErrorCode.NOT_IN_CHATROOM);
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        List<Conversation> all = page(0, Integer.MAX_VALUE, types);
        if (callback != null) {
            callback.onSuccess(all);
        }
    }

    /** The page of conversations sent before timeStamp (0: from the newest); null once none is left. */
    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count,
                                          Conversation.ConversationType... types) {
        List<Conversation> page = page(timeStamp, count, types);
        if (callback != null) {
            callback.onSuccess(page.isEmpty() ? null : page);
        }
    }

    /** Conversations sent before timeStamp (0: from the newest), top ones first, newest first. */
    private List<Conversation> page(long timeStamp, int count, Conversation.ConversationType... types) {
        List<Conversation> page = new ArrayList<>();
        synchronized (this) {
            List<Conversation> all = new ArrayList<>(conversations(types).values());
            Collections.sort(all, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                    : Long.compare(b.getSentTime(), a.getSentTime()));
            for (Conversation conversation : all) {
                if (page.size() < count && (timeStamp <= 0 || conversation.getSentTime() < timeStamp)) {
                    page.add(conversation);
                }
            }
        }
        return page;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (this) {
            for (Conversation conversation : conversations().values()) {
                total += conversation.getUnreadMessageCount();
            }
        }
        if (callback != null) {
            callback.onSuccess(total);
        }
    }

    /** Marks the messages of the conversation sent up to time (0: all) as read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, long time,
                                          OperationCallback callback) {
        synchronized (this) {
            for (Message message : messagesOf(type, targetId)) {
                if (time <= 0 || message.getSentTime() <= time) {
                    message.setRead(true);
                }
            }
        }
        finish(callback, null);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     boolean needCreate, ResultCallback<Boolean> callback) {
        synchronized (this) {
            if (isTop) {
                tops.add(key(type, targetId));
            } else {
                tops.remove(key(type, targetId));
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Drops the conversation from the list; its messages stay until cleared. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        synchronized (this) {
            removedAt.put(key(type, targetId), lastTime);
            tops.remove(key(type, targetId));
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            messages.removeAll(messagesOf(type, targetId));
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Iterator<Message> it = messages.iterator();
            while (it.hasNext()) {
                int id = it.next().getMessageId();
                for (int messageId : messageIds) {
                    if (id == messageId) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> all = messagesOf(type, targetId);
            for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                if (oldestMessageId < 0 || all.get(i).getMessageId() < oldestMessageId) {
                    result.add(all.get(i));
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    private static void finish(OperationCallback callback, ErrorCode error) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(error);
        }
    }

    private static boolean isPersisted(Message message) {
        MessageTag tag = message.getContent() == null ? null : message.getContent().getClass().getAnnotation(MessageTag.class);
        return tag != null && (tag.flag() & MessageTag.ISPERSISTED) != 0
                && message.getConversationType() != Conversation.ConversationType.CHATROOM;
    }

    private static boolean isCounted(Message message) {
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        return (tag.flag() & COUNTED) != 0;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    /** The other side of a message for the connected user, or null when the user is no party to it. */
    private String peerOf(Message message) {
        if (currentUserId == null) {
            return null;
        }
        if (message.getConversationType() != Conversation.ConversationType.PRIVATE) {
            return message.getTargetId();
        }
        if (currentUserId.equals(message.getSenderUserId())) {
            return message.getTargetId();
        }
        return currentUserId.equals(message.getTargetId()) ? message.getSenderUserId() : null;
    }

    private List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && targetId != null && targetId.equals(peerOf(message))) {
                message.setMessageDirection(currentUserId.equals(message.getSenderUserId())
                        ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
                result.add(message);
            }
        }
        return result;
    }

    private Map<String, Conversation> conversations(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        Map<String, Conversation> result = new LinkedHashMap<>();
        for (Message message : messages) {
            String peer = peerOf(message);
            String key = peer == null ? null : key(message.getConversationType(), peer);
            Long removed = key == null ? null : removedAt.get(key);
            if (peer == null || (wanted != null && !wanted.contains(message.getConversationType()))
                    || (removed != null && message.getSentTime() <= removed)) {
                continue;
            }
            Conversation conversation = result.get(key);
            if (conversation == null) {
                conversation = new Conversation(message.getConversationType(), peer);
                conversation.setTop(tops.contains(key));
                result.put(key, conversation);
            }
            conversation.setLatest(message);
            if (!message.isRead() && !currentUserId.equals(message.getSenderUserId()) && isCounted(message)) {
                conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
            }
        }
        return result;
    }
}
