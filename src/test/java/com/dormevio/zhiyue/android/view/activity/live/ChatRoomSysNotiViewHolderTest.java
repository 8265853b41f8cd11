/*
 * Binds a plain text message to the system-notice row holder and checks that its text view shows
 * the content unchanged, with no sender prefix.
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
public class ChatRoomSysNotiViewHolderTest {

    @Test
    public void noticeRowShowsTheMessageText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // inflated as ChatRoomListAdapter does for system notices
        ChatRoomSysNotiViewHolder holder = new ChatRoomSysNotiViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_chatroom_notification, null));

        // No extra is set, so the notice row is bound without any sender information.
        holder.onBindViewHolder(Message.obtain("room", null, new TextMessage("主播开始直播")));

        assertEquals("主播开始直播", holder.text.getText().toString());
    }
}
