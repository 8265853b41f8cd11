/*
 * Shows a dating like message in one of two forms, chosen by message direction. Sent messages show
 * the text in the second text view alone. Received messages show the first text view inside its
 * own row, together with the sender's display name, which is looked up through RongCloudEvent by
 * the sender user id. Each branch blanks the text of the view it hides, since the same view can be
 * bound again for a message of the other direction. The conversation summary is the message's show
 * text.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.utils.im.RongCloudEvent;
import com.guanquan.R;

import app.util.AppLogger;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * Only the message class is given, so the other ProviderTag options keep their defaults.
 */
@ProviderTag(messageContent = CustomizeDatingLikeMessage.class)
public class CustomizeDatingLikeItemProvider extends IContainerItemProvider.MessageProvider<CustomizeDatingLikeMessage> {

    public class ViewHolder {
        public LinearLayout llMsg1Root;
        public TextView tvMsg1;
        public TextView tvMsg2;
        public TextView tvName;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_dating_like_message, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.llMsg1Root = (LinearLayout) view.findViewById(R.id.icdlm_ll_msg1_root);
        viewHolder.tvMsg1 = (TextView) view.findViewById(R.id.icdlm_tv_msg1);
        viewHolder.tvMsg2 = (TextView) view.findViewById(R.id.icdlm_tv_msg2);
        viewHolder.tvName = (TextView) view.findViewById(R.id.icdlm_tv_name);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int position, CustomizeDatingLikeMessage message, UIMessage uiMessage) {
        if (message == null || view == null || view.getTag() == null) {
            return;
        }

        AppLogger.logVerbose("CustomizeDatingLikeItemProvider","bindView");

        ViewHolder holder = (ViewHolder)view.getTag();

        String showMsg = message.getShowMsg();
        // An empty show text hides both text views, while the row holding the first one keeps
        // whatever visibility its last binding gave it.
        if (TextUtils.isEmpty(showMsg)) {
            holder.tvMsg2.setVisibility(View.GONE);
            holder.tvMsg1.setVisibility(View.GONE);
        } else {
            // SEND marks a message written by the current user, so it uses the outgoing text view
            // and hides the received row entirely.
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                holder.tvMsg2.setVisibility(View.VISIBLE);
                holder.tvMsg1.setVisibility(View.GONE);
                holder.tvMsg1.setText("");
                holder.tvMsg2.setText(showMsg);
                holder.llMsg1Root.setVisibility(View.GONE);
            } else {
                holder.llMsg1Root.setVisibility(View.VISIBLE);
                holder.tvMsg2.setVisibility(View.GONE);
                holder.tvMsg1.setVisibility(View.VISIBLE);
                holder.tvMsg2.setText("");
                holder.tvMsg1.setText(showMsg);
                // The displayed name belongs to the sender of this message and is read from the
                // user info that RongCloudEvent returns for that id.
                final String targetId = uiMessage.getMessage().getSenderUserId();
                final UserInfo userInfo = RongCloudEvent.getInstance().getUserInfo(targetId);
                holder.tvName.setText(userInfo.getName());
            }
        }
    }

    @Override
    public Spannable getContentSummary(CustomizeDatingLikeMessage data) {
        return data == null
                ? new SpannableString("")
                : new SpannableString(TextUtils.isEmpty(data.getShowMsg()) ? "" : data.getShowMsg());
    }

    @Override
    public void onItemClick(View view, int position, CustomizeDatingLikeMessage message, UIMessage uiMessage) {

    }
}
