/*
 * Base row holder for chat room messages. Subclasses bind a message and attach a click callback.
 * The shared helpers read the sender's avatar and nickname from the JSON extra of the message's
 * text content.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;

import app.article.creator.JsonUtils2;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public abstract class ChatRoomBaseViewHolder extends RecyclerView.ViewHolder {
    public ChatRoomBaseViewHolder(View view) {
        super(view);
    }

    abstract public void onBindViewHolder(Message msg);

    abstract public void onClickListener(ClickListener listener);

    /**
     * Returns null for a null message, or when the parsed extra has no head image. The content
     * must be a TextMessage, or the cast throws.
     */
    public Uri getSendUserAvar(Message msg) {
        if (msg == null) return null;
        TextMessage textMessage = (TextMessage) msg.getContent();
        EnterRoomModel.LiveUserInfo info = JsonUtils2.fromJson(textMessage.getExtra(), EnterRoomModel.LiveUserInfo.class);
        return info != null && info.headImg != null ? Uri.parse(info.headImg) : null;
    }

    public String getSendUserName(Message msg) {
        if (msg == null) return "未知用户";
        TextMessage textMessage = (TextMessage) msg.getContent();
        EnterRoomModel.LiveUserInfo info = JsonUtils2.fromJson(textMessage.getExtra(), EnterRoomModel.LiveUserInfo.class);
        // Falls back to the sender's user id when the extra does not parse into user info.
        return info != null ? info.nickname : msg.getSenderUserId();
    }


    public interface ClickListener {
        void onClick(EnterRoomModel.LiveUserInfo data);
    }
}
