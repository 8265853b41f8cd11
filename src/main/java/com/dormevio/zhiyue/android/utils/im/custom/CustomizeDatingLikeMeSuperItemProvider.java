/*
 * Shows a chat item for CustomizeDatingLikeMeSuperMessage with the sender's name and the message
 * text. newView inflates the row and keeps its two TextViews in a ViewHolder set as the view's
 * tag. bindView reads that tag back and looks up the sender's UserInfo through the RongCloudEvent
 * singleton by sender id. getContentSummary gives the conversation-list preview from the same
 * content. Clicks on the item do nothing.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.utils.im.RongCloudEvent;
import com.guanquan.R;

import app.util.AppLogger;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.UserInfo;

/**
 * The ProviderTag links this provider to its message class, so the chat kit uses it for every
 * message of that type.
 */
@ProviderTag(messageContent = CustomizeDatingLikeMeSuperMessage.class)
public class CustomizeDatingLikeMeSuperItemProvider extends IContainerItemProvider.MessageProvider<CustomizeDatingLikeMeSuperMessage> {

    @Override
    public void bindView(View view, int position, CustomizeDatingLikeMeSuperMessage customizeDatingLikeMeSuperMessage, UIMessage uiMessage) {
        // A view with no tag was not built by newView, so there is no holder to fill and binding
        // is skipped.
        if (customizeDatingLikeMeSuperMessage == null || view == null || view.getTag() == null) {
            return;
        }
        AppLogger.logVerbose("CustomizeDatingLikeMeSuperItemProvider", "bindView");
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        String senderUserId = uiMessage.getMessage().getSenderUserId();
        UserInfo userInfo = RongCloudEvent.getInstance().getUserInfo(senderUserId);
        viewHolder.tvName.setText(userInfo.getName());
        // Null or empty content is shown as an empty string, so a recycled row never keeps an
        // older message's text.
        viewHolder.tvMsg.setText(TextUtils.isEmpty(customizeDatingLikeMeSuperMessage.getContent()) ? "" : customizeDatingLikeMeSuperMessage.getContent());
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_dating_like_me_super_message, null);

        ViewHolder holder = new ViewHolder();
        holder.tvName = (TextView) view.findViewById(R.id.icdlmsm_tv_name);
        holder.tvMsg = (TextView) view.findViewById(R.id.icdlmsm_tv_msg);
        // bindView depends on this tag. It casts the tag straight back to ViewHolder.
        view.setTag(holder);

        return view;
    }

    @Override
    public Spannable getContentSummary(CustomizeDatingLikeMeSuperMessage customizeDatingLikeMeSuperMessage) {
        if (customizeDatingLikeMeSuperMessage == null) {
            return new SpannableString("");
        }
        // Matches bindView's text, so the list preview and the bubble show the same content.
        return new SpannableString(TextUtils.isEmpty(customizeDatingLikeMeSuperMessage.getContent()) ? "" : customizeDatingLikeMeSuperMessage.getContent());
    }

    @Override
    public void onItemClick(View view, int position, CustomizeDatingLikeMeSuperMessage customizeDatingLikeMeSuperMessage, UIMessage uiMessage) {

    }

    public class ViewHolder {
        public TextView tvName;
        public TextView tvMsg;
    }


}
