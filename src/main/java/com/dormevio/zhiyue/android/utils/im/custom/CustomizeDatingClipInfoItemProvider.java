/*
 * Shows a centred notice without a portrait: a fixed sentence built around the message's name,
 * with the name part tinted by a colour span. newView caches the single text view in a ViewHolder
 * tag, and bindView fills it from the message name. The conversation summary comes from the
 * message's extra field instead of the name.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.guanquan.R;

import app.util.AppLogger;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = CustomizeDatingClipInfoMessage.class, centerInHorizontal = true, showPortrait = false)
public class CustomizeDatingClipInfoItemProvider extends IContainerItemProvider.MessageProvider<CustomizeDatingClipInfoMessage> {

    public class ViewHolder {
        public TextView tvName;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_dating_clipinfo_message, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvName = (TextView) view.findViewById(R.id.icdcm_tv_name);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int position, CustomizeDatingClipInfoMessage message, UIMessage uiMessage) {
        if (message == null || view == null || view.getTag() == null) {
            return;
        }
        AppLogger.logVerbose("CustomizeDatingClipInfoItemProvider","bindView");

        ViewHolder holder = (ViewHolder)view.getTag();

        String name = message.getName();
        // With an empty or null name the text view is hidden, and no new text is set on it.
        holder.tvName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(name)) {
            String currentTxt = "你们在" + name + "中互赞了对方，可以开始聊天了";
            //把部分文字变颜色
            SpannableString ss = new SpannableString(currentTxt);
            ForegroundColorSpan greySpan =
                    new ForegroundColorSpan(view.getResources().getColor(R.color.iOS7_h0__district));
            // The span starts at index 3 because the fixed prefix before the name is three
            // characters long, and it ends right after the name. For a four-character name the
            // tinted range is 3 to 7. Changing the prefix text requires changing this offset to
            // match.
            int greyStart = 3;
            int greyEnd = greyStart + name.length();
            ss.setSpan(greySpan, greyStart, greyEnd, 0);
            holder.tvName.setText(ss);
        }
    }

    @Override
    public Spannable getContentSummary(CustomizeDatingClipInfoMessage data) {
        return data == null
                ? new SpannableString("")
                : new SpannableString(TextUtils.isEmpty(data.getExtra()) ? "" : data.getExtra());
    }

    @Override
    public void onItemClick(View view, int position, CustomizeDatingClipInfoMessage message, UIMessage uiMessage) {

    }
}
