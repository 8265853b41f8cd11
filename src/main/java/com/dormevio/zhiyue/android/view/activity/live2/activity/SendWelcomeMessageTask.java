/*
 * Builds a fixed notice as a chat-room text message whose extra is the JSON object {"type":1}. It
 * appends the message to the activity's local message list, tells the adapter about the new last
 * item and scrolls to it. LiveImEventListener posts it one second after the room is entered.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity;

import com.dormevio.zhiyue.android.view.activity.livebase.def.DefaultLiveRoom;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class SendWelcomeMessageTask implements Runnable {

    final LiveImEventListener listener;

    SendWelcomeMessageTask(LiveImEventListener imEventListener) {
        listener = imEventListener;
    }

    @Override
    public void run() {
        TextMessage content = TextMessage.obtain("请大家注意财产安全，谨防网络诈骗。");
        JSONObject object = null;
        // If building the JSON throws, the message is still added below, just without the extra.
        try {
            object = new JSONObject().put("type", 1);
            content.setExtra(NBSJSONObjectInstrumentation.toString(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // run() sends nothing through the IM client; it only inserts into messageList. The
        // imRoomId comes from casting liveRoom to DefaultLiveRoom.
        listener.activity.messageList.add(Message.obtain(((DefaultLiveRoom) listener.activity.liveRoom).imRoomId, Conversation.ConversationType.CHATROOM, content));
        // size() - 1 is the index of the message just added. With 5 items before the add, the
        // index is 5, and that value is the target for both the notify and the scroll.
        listener.activity.chatAdapter.notifyItemInserted(listener.activity.messageList.size() - 1);
        listener.activity.chatRecyclerView.smoothScrollToPosition(listener.activity.messageList.size() - 1);
    }
}
