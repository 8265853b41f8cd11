/*
 * Shows a system notification row as plain message text, with no avatar, and ignores any click
 * listener passed in.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.view.View;
import android.widget.TextView;

import cn.jzvd.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ChatRoomSysNotiViewHolder extends ChatRoomBaseViewHolder {

    public TextView text;

    public ChatRoomSysNotiViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.text);
    }

    @Override
    public void onBindViewHolder(Message msg) {
        // Assumes the content is a TextMessage; the cast throws otherwise.
        TextMessage textMsg = (TextMessage) msg.getContent();
        text.setText(textMsg.getContent());
    }

    /**
     * 系统消息，无点击事件
     */
    @Override
    public void onClickListener(ClickListener listener) {

    }
}
