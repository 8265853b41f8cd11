/*
 * Base chat row: the adapter gives each holder its message, then the shared name-click listener,
 * in that order.
 */
package app.live.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.article.creator.JsonUtils2;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public abstract class ChatViewHolder extends RecyclerView.ViewHolder {

    public ChatViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindViewHolder(Message message);
    public abstract void bindNameClickListener(OnNameClickListener listener);

    public String getSendUserName(Message message) {
        if (message == null) {
            return "未知用户";
        }
        // The extra JSON is read as the sender's profile; when that yields null the sender id is
        // returned instead, and a null message gives a fixed placeholder name.
        LiveUserBean user = JsonUtils2.fromJson(((TextMessage)message.getContent()).getExtra(), LiveUserBean.class);
        if (user != null) {
            return user.getNickname();
        }
        return message.getSenderUserId();
    }

    public interface OnNameClickListener {
        void onNameClick(LiveUserBean user);
    }
}
