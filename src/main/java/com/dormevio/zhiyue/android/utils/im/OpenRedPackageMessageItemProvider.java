/*
 * Renders OpenRedPackageMessage in the chat as a centered notice without a portrait. newView
 * inflates the row and stores a ViewHolder in its tag. bindView reads that holder back and fills
 * the text from the message's extra JSON and its direction. getContentSummary supplies the list
 * preview from the content field. Taps and long presses do nothing.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.guanquan.R;

import app.json.JsonParser;
import app.util.AppLogger;
import app.util.StringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = OpenRedPackageMessage.class, showPortrait = false, centerInHorizontal = true)
public class OpenRedPackageMessageItemProvider extends IContainerItemProvider.MessageProvider<OpenRedPackageMessage> {

    public class ViewHolder {

        public LinearLayout ll_iorpm_message;
        public TextView tv_iorpm_content;

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the root layout params are not applied here. The holder is
        // kept in the view tag for bindView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_red_package_message, null);

        ViewHolder holder = new ViewHolder();
        holder.ll_iorpm_message = (LinearLayout) view.findViewById(R.id.ll_iorpm_message);
        holder.tv_iorpm_content = (TextView) view.findViewById(R.id.tv_iorpm_content);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View v, int position, OpenRedPackageMessage content, UIMessage message) {
        // A view without a holder tag cannot be bound, so it is left unchanged.
        if (content == null || v == null || v.getTag() == null)
            return;
        AppLogger.logVerbose("OpenRedPackageMessageItemProvider", "bindView");

        ViewHolder holder = (ViewHolder) v.getTag();
        String openExtra = content.getExtra();
        // The placeholder is set first, so a recycled row never keeps an earlier message's text
        // when the extra is missing or fails to parse.
        String content_message= "...";
        holder.tv_iorpm_content.setText(content_message);
        if (StringUtils.hasText(openExtra)) {
            OpenRedPackageMessageExtraMeta openExtraMeta = null;
            try {
                // Parse errors are swallowed and leave openExtraMeta null, which keeps the
                // placeholder text.
                openExtraMeta = JsonParser.<OpenRedPackageMessageExtraMeta>parseObjectDefault(openExtra, OpenRedPackageMessageExtraMeta.class);
            } catch (Exception e) {
            }
            if (openExtraMeta != null) {
                // Outgoing messages fill the first format string with the sender name, incoming
                // ones fill the second with the receiver name. A blank name becomes the
                // placeholder.
                if (message.getMessageDirection() == Message.MessageDirection.SEND)
                    content_message = String.format(v.getContext().getString(R.string.you_open_private_red_package), StringUtils.hasText(openExtraMeta.getSendUserName()) ? openExtraMeta.getSendUserName() : "...");
                else
                    content_message = String.format(v.getContext().getString(R.string.open_your_private_red_package), StringUtils.hasText(openExtraMeta.getRecvUserName()) ? openExtraMeta.getRecvUserName() : "...");

                holder.tv_iorpm_content.setText(content_message);
            }

        }
    }

    @Override
    public Spannable getContentSummary(OpenRedPackageMessage content) {
        if (content == null) {
            return new SpannableString("");
        }

        // A null or empty content gives an empty preview rather than null.
        return new SpannableString(!TextUtils.isEmpty(content.getContent()) ? content.getContent() : "");
    }

    @Override
    public void onItemClick(View view, int position, OpenRedPackageMessage content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int position, OpenRedPackageMessage content, UIMessage message) {
    }
}
