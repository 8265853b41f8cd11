/*
 * Chat notification row that shows the TextMessage's content as it is, with no sender name.
 */
package app.live.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class NotificationViewHolder extends ChatViewHolder {

    public TextView textView;

    public NotificationViewHolder(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.text);
    }

    @Override
    public void onBindViewHolder(Message message) {
        textView.setText(((TextMessage)message.getContent()).getContent());
    }

    /**
     * Left empty because the row has no name to click; the adapter still calls it on every bind.
     */
    @Override
    public void bindNameClickListener(OnNameClickListener listener) {

    }
}
