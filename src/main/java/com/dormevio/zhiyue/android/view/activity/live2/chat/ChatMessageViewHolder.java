/*
 * Base row holder for chat messages: subclasses receive a message and a click listener.
 * getSendUserName gives the display name. A null message gets a fixed placeholder. Otherwise it is
 * the nickname parsed from the TextMessage extra as a LiveUserBean, or the sender's user id when
 * parsing yields null.
 */
package com.dormevio.zhiyue.android.view.activity.live2.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.view.activity.articleinfo.EventInfoSerializer;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public abstract class ChatMessageViewHolder extends RecyclerView.ViewHolder {
    public ChatMessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setClickListener(OnUserClickListener listener);

    public abstract void onBindViewHolder(Message msg);

    protected String getSendUserName(Message msg) {
        if (msg == null) {
            return "未知用户";
        }
        LiveUserBean userBean = EventInfoSerializer.fromJson(((TextMessage) msg.getContent()).getExtra(), LiveUserBean.class);
        if (userBean != null) {
            // The nickname itself may be null; TextMessageViewHolder turns a null name into an
            // empty string.
            return userBean.getNickname();
        }
        return msg.getSenderUserId();
    }

    public interface OnUserClickListener {
        void onClick(LiveUserBean userBean);
    }
}
