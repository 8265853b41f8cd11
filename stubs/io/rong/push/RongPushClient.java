// Stand-in for the RongCloud push module (not served): no push service here; answers nothing.
package io.rong.push;

public class RongPushClient {
    public enum ConversationType { NONE, PRIVATE, DISCUSSION, GROUP, CHATROOM, CUSTOMER_SERVICE, SYSTEM }

    public static void recordNotificationEvent(String pushId) {
    }
}
