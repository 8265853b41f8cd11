/*
 * Feeds chat room messages to a RecyclerView and picks a row type from each message's JSON extra:
 * type 1 becomes a system notification row, and anything else a common text row. Binding passes
 * the message to the holder first and then the shared click listener. That order is needed because
 * the common holder builds its text from the bound message.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.guanquan.R;

import app.article.creator.JsonUtils2;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomListAdapter extends RecyclerView.Adapter<ChatRoomBaseViewHolder> {

    public static final int CHATROOM_ITEM_TYPE_COMMON_TEXT = 1;
    public static final int CHATROOM_ITEM_TYPE_SYSTEM_TEXT = 2;

    /**
     * Held by reference, so callers that change the list must notify the adapter themselves.
     */
    public List<Message> data;

    public ChatRoomBaseViewHolder.ClickListener mCommonTextClickListener;

    public ChatRoomListAdapter(List<Message> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            return parseViewType(data.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A malformed JSON extra falls back to the common text type.
        return 1;
    }

    /**
     * 公屏消息点击监听
     */
    public void setCommonTextClickListener(ChatRoomBaseViewHolder.ClickListener listener) {
        mCommonTextClickListener = listener;
    }

    @Override
    public void onBindViewHolder(ChatRoomBaseViewHolder holder, int position) {
        holder.onBindViewHolder(data.get(position));
        holder.onClickListener(mCommonTextClickListener);
    }

    @Override
    public ChatRoomBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatRoomBaseViewHolder holder;
        switch (viewType) {
            case CHATROOM_ITEM_TYPE_COMMON_TEXT:
                holder = new ChatRoomCommonTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_common_text, null));
                break;
            case CHATROOM_ITEM_TYPE_SYSTEM_TEXT:
            // Any unknown type is shown as a system notification.
            default:
                holder = new ChatRoomSysNotiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_notification, null));
                break;

        }

        return holder;
    }

    /**
     * 根据聊天消息选取类型
     */
    private int parseViewType(Message message) throws JSONException {
        int ret = CHATROOM_ITEM_TYPE_COMMON_TEXT;

        TextMessage textMessage = (TextMessage) message.getContent();
        String extra = textMessage.getExtra();

        // Non-JSON extras keep the common type. For example, {"type":1} gives the system type,
        // while {"type":2} or a missing key gives the common type.
        if (JsonUtils2.isJson(extra)) {
            //json格式
            JSONObject json = new JSONObject(extra);
            int type = json.optInt("type", 0);
            if (type == 1) {
                ret = CHATROOM_ITEM_TYPE_SYSTEM_TEXT;
            }
        }

        return ret;
    }
}
