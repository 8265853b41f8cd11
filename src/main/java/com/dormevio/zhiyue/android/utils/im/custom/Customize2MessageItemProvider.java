/*
 * Draws Customize2Message items in the Rong IM conversation as a bubble with a prompt text and an
 * underlined, clickable link. newView inflates the layout and stores a ViewHolder as the view's
 * tag. bindView reads that tag, picks the right or left bubble by message direction, and parses
 * the extra JSON into Customize2MessageExtraMeta. It then either fills the texts and click handler
 * or hides the bubble. getContentSummary uses the message's content as its preview text; item
 * click and long click do nothing.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.StringUtils;
import app.json.JsonParser;
import app.comment.LinkJumper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * 类的用途 自定义消息-2 adapter
 */

@ProviderTag(messageContent = Customize2Message.class) // 标记自定义消息内容模板类，同时在当前类里面重写 newView, bindview写界面
public class Customize2MessageItemProvider extends IContainerItemProvider.MessageProvider<Customize2Message> { // 要继承 IContainerItemProvider.MessageProvider

    /**
     * Caches the three child views found once in newView, so bindView can fill them without
     * searching the layout again.
     */
    public class ViewHolder {
        public LinearLayout ll_ic2m_message;
        public TextView tv_ic2m_title;
        public TextView tv_ic2m_link;
    }

    @Override
    public View newView(Context context, ViewGroup group) { // 加载布局

        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_2_message, null);
        ViewHolder holder = new ViewHolder();

        holder.ll_ic2m_message = (LinearLayout) view.findViewById(R.id.ll_ic2m_message);
        holder.tv_ic2m_title = (TextView) view.findViewById(R.id.tv_ic2m_title);
        holder.tv_ic2m_link = (TextView) view.findViewById(R.id.tv_ic2m_link);

        // bindView depends on this tag; a view without it is skipped entirely.
        view.setTag(holder);
        return view;
    }


    @Override
    public void bindView(View v, int position, Customize2Message content, UIMessage message) {
        if (content == null || v == null || v.getTag() == null) {
            return;
        }
        AppLogger.logVerbose("Customize2MessageItemProvider", "bindView");
        ViewHolder holder = (ViewHolder) v.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.ll_ic2m_message.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_ic2m_message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        if (StringUtils.hasText(content.getExtra())) {
            Customize2MessageExtraMeta extraMeta = null;
            try {
                extraMeta = JsonParser.parseObjectDefault(content.getExtra(), Customize2MessageExtraMeta.class);
                AppLogger.logWarn("Customize2MessageItemProvider","bindView extra:"+content.getExtra());
            } catch (Exception e) { }

            // The bubble shows only for type "1". An extra that fails to parse (the exception is
            // swallowed, so meta stays null) or carries any other type hides it. For example,
            // {"type":"2"} is hidden and {"type":"1","word":"..."} is shown.
            if (extraMeta == null || !StringUtils.nullSafeEquals(extraMeta.getType(), "1")) {
                holder.ll_ic2m_message.setVisibility(View.GONE);
                return;
            }

            // Copied into a final local so the anonymous click listener can capture it.
            final Customize2MessageExtraMeta finalExtraMeta = extraMeta;

            // 复用的视图可能之前被隐藏
            holder.ll_ic2m_message.setVisibility(View.VISIBLE);
            holder.tv_ic2m_title.setText(extraMeta.getWord());
            // ORs in the underline flag so the paint flags already set on the TextView are kept.
            holder.tv_ic2m_link.setPaintFlags(holder.tv_ic2m_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holder.tv_ic2m_link.setText(extraMeta.getLinkword());
            holder.tv_ic2m_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    AppLogger.logVerbose("Customize2MessageItemProvider", "onItemClick Word : " + finalExtraMeta.getWord() + "     Linkurl: " + finalExtraMeta.getLinkurl());
                    // Inside an Activity the link goes through LinkJumper as a LinkBvo of kind
                    // "url"; any other context opens SimpleBorwser, passing word and linkurl.
                    if (v.getContext() instanceof Activity) {
                        LinkJumper.jump((Activity) v.getContext(), new LinkBvo("url", finalExtraMeta.getLinkurl()));
                    } else {
                        SimpleBorwser.startBrowser(v.getContext(), finalExtraMeta.getWord(), finalExtraMeta.getLinkurl());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // An extra with no text also hides the bubble, so a recycled view that showed a link
            // before does not keep showing it.
            holder.ll_ic2m_message.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(Customize2Message customMessageContent) {
        if (customMessageContent != null && customMessageContent.getContent() != null) {
            return new SpannableString(customMessageContent.getContent());
        }
        // A null message or null content gives an empty summary rather than null.
        return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int position, Customize2Message content, UIMessage message) {


    }

    @Override
    public void onItemLongClick(View view, int position, Customize2Message content, UIMessage message) {

    }
}
