/*
 * A Runnable, posted one second after a room enter event, that appends a fixed local text message
 * to the activity's chat list and scrolls to it. It wraps the text as a chatroom message for the
 * room's IM id, so liveRoom must be a DefaultLiveRoom for the cast to hold.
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
class SafetyTipTask implements Runnable {
    final LiveRoomImListener roomHandler;

    SafetyTipTask(LiveRoomImListener liveVideoRoomIm) {
        this.roomHandler = liveVideoRoomIm;
    }

    @Override
    public void run() {
        TextMessage textMessage = TextMessage.obtain("请大家注意财产安全，谨防网络诈骗。");
        try {
            // If building the JSON extra fails, the error is printed and the message is still
            // added without an extra.
            JSONObject jsonObject = new JSONObject().put("type", 1);
            textMessage.setExtra(NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        roomHandler.activity.messages.add(
                Message.obtain(((DefaultLiveRoom) roomHandler.activity.liveRoom).imRoomId, Conversation.ConversationType.CHATROOM, textMessage));
        // After the add, size minus one is the new message's row, used for both the insert notice
        // and the scroll.
        roomHandler.activity.messageAdapter.notifyItemInserted(roomHandler.activity.messages.size() - 1);
        roomHandler.activity.messageList.smoothScrollToPosition(roomHandler.activity.messages.size() - 1);
    }
}
