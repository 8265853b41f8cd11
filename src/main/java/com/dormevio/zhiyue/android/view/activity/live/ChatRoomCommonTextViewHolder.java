/*
 * Renders a public chat line. Binding loads the sender's avatar, and installing the click listener
 * builds the "name: text" line with a coloured, clickable name prefix. The avatar and the prefix
 * both hand the sender's info to the same listener. The text is written only when a listener is
 * installed, so the adapter must call onClickListener with a non-null listener after
 * onBindViewHolder.
 */
package com.dormevio.zhiyue.android.view.activity.live;

import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.live.model.EnterRoomModel;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ChatRoomCommonTextViewHolder extends ChatRoomBaseViewHolder {
    public ImageView img;
    public TextView text;
    /**
     * Message from the last bind. The click handlers read it when tapped, so they act on the row's
     * current message.
     */
    public Message msg;
    public EnterRoomModel.LiveUserInfo user;

    public ChatRoomCommonTextViewHolder(View view) {
        super(view);
        img = view.findViewById(R.id.img);
        text = view.findViewById(cn.jzvd.R.id.text);
    }

    @Override
    public void onBindViewHolder(Message msg) {
        this.msg = msg;
        Uri uri = getSendUserAvar(msg);
        if (uri != null)
            ImageLoader2.getInstance().displayUri(img, uri, ImageLoader2.getAvatarV1Placeholder());
        else
            img.setImageResource(R.drawable.default_avatar_ios7);
    }

    @Override
    public void onClickListener(ClickListener listener) {
        // With no listener, neither the avatar click nor the message text is set, so a recycled
        // row keeps the text it showed before.
        if (listener == null) return;
        img.setOnClickListener(v -> {
            listener.onClick(EnterRoomModel.LiveUserInfo.from(msg));
        });
        String sendUserName = getSendUserName(msg);
        if (sendUserName == null) sendUserName = "";
        int length = sendUserName.length();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(sendUserName + ": " + ((TextMessage) msg.getContent()).getContent());
        ClickableSpan c = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                listener.onClick(EnterRoomModel.LiveUserInfo.from(msg));
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        // The span covers the name plus ": ". For sender "Ann" it spans 0 to 5, the prefix "Ann:
        // ", and leaves the message body plain.
        builder.setSpan(c, 0, length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3EC3FF"));
        builder.setSpan(colorSpan, 0, length + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        text.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        text.setText(builder);
    }
}
