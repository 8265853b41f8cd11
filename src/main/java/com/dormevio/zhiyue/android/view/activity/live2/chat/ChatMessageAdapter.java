/*
 * Feeds a list of chat-room messages to a RecyclerView, choosing a text row or a notification row
 * for each message. getItemViewType reads the TextMessage extra: JSON whose "type" is 1 gives view
 * type 2, and anything else gives 1. createHolder inflates the notification layout for every type
 * other than 1. Binding hands the holder its message first and the click listener second.
 */
package com.dormevio.zhiyue.android.view.activity.live2.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.articleinfo.EventInfoSerializer;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter {
    private List<Message> data;
    private ChatMessageViewHolder.OnUserClickListener clickListener;

    public ChatMessageAdapter(List<Message> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ChatMessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ChatMessageViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any type but 1 gets the notification row, including the 2 that parseViewType returns.
        if (viewType != 1) {
            View notificationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_notification, null);
            return new NotificationViewHolder(notificationView);
        } else {
            View textMessageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_common_text, null);
            return new TextMessageViewHolder(textMessageView);
        }
    }

    public void bindHolder(ChatMessageViewHolder viewHolder, int position) {
        // The message must be bound before setClickListener, because TextMessageViewHolder reads
        // it there to build its text.
        viewHolder.onBindViewHolder(data.get(position));
        viewHolder.setClickListener(clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        try {
            return parseViewType(data.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON in the extra falls back to an ordinary text row.
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private int parseViewType(Message msg) throws JSONException {
        // Every message's content must be a TextMessage for this cast to hold.
        String inputExtra = ((TextMessage) msg.getContent()).getExtra();
        if (EventInfoSerializer.isJson(inputExtra)) {
            JSONObject jobj = new JSONObject(inputExtra);
            // A missing "type" defaults to 0. For example, {"type":1} gives 2, while {"type":3} or
            // {} gives 1.
            int type = jobj.optInt("type", 0);
            if (type == 1) {
                return 2;
            }
        }
        return 1;
    }

    public void setOnUserClickListener(ChatMessageViewHolder.OnUserClickListener listener) {
        this.clickListener = listener;
    }
}
