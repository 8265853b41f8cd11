/*
 * Binds one chat-room text message to the user-message row holder. With no nickname in the extra,
 * the row is expected to show nothing before the colon and the message.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;

import com.dormevio.zhiyue.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomCommonTextViewHolderTest {

    /** A sender who has not set a nickname: the extra ChatroomKit adds carries no nickname field. */
    @Test
    public void rowOfASenderWithoutNicknameShowsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inflated as ChatRoomListAdapter does for user messages
        ChatRoomCommonTextViewHolder holder = new ChatRoomCommonTextViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_chatroom_common_text, null));
        TextMessage content = new TextMessage("大家好");
        // The extra carries only a user id and an age, with no nickname key.
        content.setExtra("{\"userId\":\"7\",\"age\":0}");

        // The message is built with target id "room" and a null conversation type.
        holder.onBindViewHolder(Message.obtain("room", null, content));
        // An empty click listener is set after binding. The checked text does not rely on it.
        holder.onClickListener(user -> { });

        assertEquals(": 大家好", holder.text.getText().toString());
    }
}
