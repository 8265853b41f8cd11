// Stand-in for the RongCloud push module (not served): no push service here; answers nothing.
package io.rong.push.core;

import io.rong.push.notification.PushNotificationMessage;

public class PushUtils {
    public static PushNotificationMessage transformToPushMessage(String content) {
        return new PushNotificationMessage(content);
    }
}
