/*
 * Adapter for chat-room messages that picks one of two row layouts per message from the JSON extra
 * of its TextMessage. getItemViewType asks parseViewType for 2 (notification) or 1 (ordinary
 * text), and onCreateViewHolder turns 1 into CommonTextViewHolder and any other value into
 * NotificationViewHolder. The messages list is held by reference.
 */
package app.live.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.article.creator.JsonUtils2;

import com.guanquan.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    public List<Message> messages;
    /**
     * Handed to each holder on every bind, so a listener set later reaches rows only when they are
     * rebound.
     */
    public ChatViewHolder.OnNameClickListener listener;

    public ChatMessageAdapter(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // The message must be stored first, because CommonTextViewHolder builds its text from it
        // inside bindNameClickListener.
        holder.onBindViewHolder(messages.get(position));
        holder.bindNameClickListener(listener);
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_notification, null));
        } else {
            return new CommonTextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatroom_common_text, null));
        }
    }

    public void setListener(ChatViewHolder.OnNameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            return parseViewType(messages.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable extra JSON falls back to the ordinary text row.
            return 1;
        }
    }

    /**
     *  message.getContent().getExtra()：
     *  { "type": 1 代表该消息是通知 }
     */
    public final int parseViewType(Message message) throws JSONException {
        // Content of any other type throws ClassCastException, which is not caught here.
        TextMessage textMessage = (TextMessage) message.getContent();
        String extra = textMessage.getExtra();
        if (JsonUtils2.isJson(extra)) {
            JSONObject jsonObject = new JSONObject(extra);
            // A missing type reads as 0: {"type":1} yields 2, while {"type":0} or a non-JSON extra
            // yields 1.
            int type = jsonObject.optInt("type", 0);
            if (type == 1) {
                // notification
                return 2;
            } else {
                // imlib text message
                return 1;
            }
        }
        return 1;
    }
}
