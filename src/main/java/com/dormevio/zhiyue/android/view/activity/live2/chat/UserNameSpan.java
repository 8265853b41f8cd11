/*
 * Clickable span over the sender name in a text row. A click parses the extra of the holder's
 * current message into a LiveUserBean and passes it, possibly null, to the listener. Reading
 * chatHolder.msg at click time reports whichever message the holder is bound to at that moment.
 * The instrumentation enter and exit calls wrap the click.
 */
package com.dormevio.zhiyue.android.view.activity.live2.chat;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dormevio.zhiyue.android.view.activity.articleinfo.EventInfoSerializer;
import com.dormevio.zhiyue.android.view.activity.livebase.model.LiveUserBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.message.TextMessage;

@NBSInstrumented
class UserNameSpan extends ClickableSpan {
    final ChatMessageViewHolder.OnUserClickListener listener;
    final TextMessageViewHolder chatHolder;

    UserNameSpan(TextMessageViewHolder holder, ChatMessageViewHolder.OnUserClickListener listener) {
        this.chatHolder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        LiveUserBean userBean = EventInfoSerializer.fromJson(((TextMessage) chatHolder.msg.getContent()).getExtra(), LiveUserBean.class);
        listener.onClick(userBean);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the link color is not applied; the ForegroundColorSpan set by
        // the holder supplies the color and the underline is removed.
        ds.setUnderlineText(false);
    }
}
