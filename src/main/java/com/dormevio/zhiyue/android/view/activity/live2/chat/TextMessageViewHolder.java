/*
 * Renders a chat text row as "name: content", with the name and the ": " colored and clickable.
 * onBindViewHolder only stores the message, and the text is built in setClickListener. So when the
 * listener is null, the text view is not updated for this bind.
 */
package com.dormevio.zhiyue.android.view.activity.live2.chat;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class TextMessageViewHolder extends ChatMessageViewHolder {
    /**
     * Left package-visible so UserNameSpan can read the bound message when clicked.
     */
    Message msg;
    private ImageView img;
    private TextView text;

    public TextMessageViewHolder(View itemView) {
        super(itemView);
        img = itemView.findViewById(R.id.img);
        text = itemView.findViewById(R.id.text);
    }

    @Override
    public void onBindViewHolder(Message msg) {
        this.msg = msg;
    }

    @Override
    public void setClickListener(OnUserClickListener listener) {
        if (listener == null) {
            return;
        }
        String userName = getSendUserName(msg);
        if (userName == null) userName = "";
        int userNameLength = userName.length();

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(userName + ": " + ((TextMessage) msg.getContent()).getContent());
        UserNameSpan userNameSpan = new UserNameSpan(this, listener);
        // The span covers the name plus ": ". For example, the name "Ann" has length 3, so the
        // span covers characters 0–5, that is "Ann: ".
        sb.setSpan(userNameSpan, 0, userNameLength + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#8CE7FF")), 0, userNameLength + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the TextView does not route touches to the ClickableSpan.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(sb);
    }
}
