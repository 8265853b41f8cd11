/*
 * Chat text row shown as "name: content", where the name plus ": " is tinted and clickable.
 * onBindViewHolder only stores the message, and the text itself is built in bindNameClickListener,
 * so with a null listener the TextView is not updated on that bind.
 */
package app.live.list;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.article.creator.JsonUtils2;

import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class CommonTextViewHolder extends ChatViewHolder {
    public ImageView image;
    public TextView text;
    public Message message;

    public CommonTextViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.img);
        text = itemView.findViewById(cn.jzvd.R.id.text);
    }

    @Override
    public void bindNameClickListener(OnNameClickListener listener) {
        if (listener == null) {
            return;
        }

        String userName = getSendUserName(message);
        if (userName == null) userName = "";
        // The spans cover the name plus the two chars of ": "; for "Tom" they run from 0 to 5.
        final int userNameLength = userName.length();
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(userName + ": " + ((TextMessage)message.getContent()).getContent());
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                // The profile is parsed again from the extra on every click instead of being kept
                // from bind time.
                LiveUserBean user = JsonUtils2.fromJson(((TextMessage)message.getContent()).getExtra(), LiveUserBean.class);
                listener.onNameClick(user);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super skips the default link colour and underline, so the colour
                // comes only from the ForegroundColorSpan below.
                ds.setUnderlineText(false);
            }
        }, 0, userNameLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#8CE7FF")), 0, userNameLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(content);
    }

    @Override
    public void onBindViewHolder(Message message) {
        this.message = message;
    }
}
