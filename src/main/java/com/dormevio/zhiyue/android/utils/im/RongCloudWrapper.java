package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * The app's entry to the IM: opens private and group chats, keeps the users the signed-in user
 * blocked, and sends the red-packet messages (a packet sent, a packet opened) to a user.
 */
public class RongCloudWrapper {
    public static final String EXTRA_BUNDLE_ID = "bundleId";
    public static final String EXTRA_1 = "extra1";
    public static final String EXTRA_2 = "extra2";
    private static final String RED_PACKET_TEXT = "[红包]";

    private static final Set<String> BLACKLIST = Collections.synchronizedSet(new HashSet<String>());

    /** Blocks the user (block true) or lets them write again (false); the callback hears the result. */
    public static void addBlack(String userId, boolean block, RongIMClient.OperationCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.UNKNOWN);
            }
            return;
        }
        if (block) {
            BLACKLIST.add(userId);
        } else {
            BLACKLIST.remove(userId);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void startPrivateChatting(Context context, String bundleId, String targetId, String title) {
        startPrivateChatting(context, bundleId, targetId, title, null, null);
    }

    /**
     * Opens the private chat with targetId under the title (the user's name); bundleId (the page or
     * clip it is opened from) and the extras go to the chat screen.
     */
    public static void startPrivateChatting(Context context, String bundleId, String targetId, String title,
                                            String extra1, String extra2) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_BUNDLE_ID, bundleId);
        extras.putString(EXTRA_1, extra1);
        extras.putString(EXTRA_2, extra2);
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title, extras);
    }

    public static void startGroupChatting(Context context, String groupId, String title) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.GROUP, groupId, title, null);
    }

    /** Tells the user (named and pictured as given) that their red packet was opened. */
    public static void sendMessageOpenRedPackage(String userId, String name, String avatarUrl,
                                                 OpenRedPackageMessageExtraMeta meta) {
        send(userId, OpenRedPackageMessage.obtain(userInfo(userId, name, avatarUrl), RED_PACKET_TEXT,
                new Gson().toJson(meta)));
    }

    /** Sends the user (named and pictured as given) a red packet. */
    public static void sendMessageSendRedPackage(String userId, String name, String avatarUrl,
                                                 SendRedPackageMessageExtraMeta meta) {
        send(userId, SendRedPackageMessage.obtain(userInfo(userId, name, avatarUrl), RED_PACKET_TEXT,
                new Gson().toJson(meta)));
    }

    private static UserInfo userInfo(String userId, String name, String avatarUrl) {
        return new UserInfo(userId, name, TextUtils.isEmpty(avatarUrl) ? null : Uri.parse(avatarUrl));
    }

    private static void send(String targetId, io.rong.imlib.model.MessageContent content) {
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        RongIMClient.getInstance().sendMessage(message, RED_PACKET_TEXT, null, null);
    }
}
