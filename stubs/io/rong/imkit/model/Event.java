// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class Event {
    public static class OnReceiveMessageEvent {
        private final Message message;
        private final int left;

        public OnReceiveMessageEvent(Message message, int left) {
            this.message = message;
            this.left = left;
        }

        public Message getMessage() {
            return message;
        }

        public int getLeft() {
            return left;
        }
    }
}
