/*
 * Draws CustomizeMessage items in the chat list as a bubble with an image and a title, and opens
 * the linked article on tap. newView inflates the row and keeps a ViewHolder in the view tag.
 * bindView picks the bubble side from the message direction, parses the message's extra into
 * CustomizeMessageExtraMeta and copies its id and task into the holder. onItemClick reads those
 * holder fields rather than the message, so it depends on bindView having run for that view.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.json.JsonParser;
import app.util.AppLogger;
import app.util.ArticleJumper;
import app.util.StringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CustomizeMessage.class)
public class CustomizeMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {

    public final String TAG = "CustomizeMessageItemProvider";

    public CustomizeMessageItemProvider() {
    }

    /**
     * articleId and task hold the state onItemClick acts on. bindView overwrites them for each
     * message that parses and sets them to null when parsing yields no metadata.
     */
    public class ViewHolder {
        public LinearLayout ll_icm_message;
        public ImageView iv_icm_img;
        public TextView tv_icm_title;
        public String articleId;
        public String task;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_message, null);

        ViewHolder holder = new ViewHolder();
        holder.ll_icm_message = (LinearLayout) view.findViewById(R.id.ll_icm_message);
        holder.iv_icm_img = (ImageView) view.findViewById(R.id.iv_icm_img);
        holder.tv_icm_title = (TextView) view.findViewById(R.id.tv_icm_title);

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CustomizeMessage content, UIMessage message) {
        if (content == null || v == null || v.getTag() == null)
            return;

        AppLogger.logVerbose(TAG, "bindView");
        ViewHolder holder = (ViewHolder) v.getTag();

        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            holder.ll_icm_message.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.ll_icm_message.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        String extra = content.getExtra();
        if (StringUtils.hasText(extra)) {
            CustomizeMessageExtraMeta extraMeta = null;
            try {
                // The same extra is parsed again on every bind, and nothing is cached on the
                // message.
                extraMeta = JsonParser.parseObjectDefault(extra, CustomizeMessageExtraMeta.class);
                AppLogger.logWarn(TAG, "bindView extra:" + extra);
            } catch (Exception e) {
                AppLogger.logWarning(TAG, "bindView error ", e);
            }

            // When parsing fails, extraMeta stays null. The row is hidden and the holder's article
            // and task are cleared, so a tap on this recycled view opens nothing.
            if (extraMeta == null) {
                holder.ll_icm_message.setVisibility(View.GONE);
                holder.articleId = null;
                holder.task = null;
                return;
            }

            // a recycled view may have been hidden by an earlier message without extra
            holder.ll_icm_message.setVisibility(View.VISIBLE);
            holder.tv_icm_title.setText(extraMeta.getTitle());
            // With no img the local loading thumbnail is shown instead, so a recycled ImageView
            // does not keep an earlier message's picture.
            if (StringUtils.hasText(extraMeta.getImg()))
                ImageLoader2.getInstance().displayAvatar(extraMeta.getImg(), holder.iv_icm_img, ImageLoader2.getThumbnailPlaceholder());
            else
                ImageLoader2.getInstance().displayResourceImage(R.drawable.image_loading_thumbnail, holder.iv_icm_img);
            holder.tv_icm_title.setText(extraMeta.getTitle());
            holder.articleId = extraMeta.getId();
            holder.task = extraMeta.getTask();
        } else {
            holder.ll_icm_message.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(CustomizeMessage content) {
        // The summary is the plain content string, not anything from extra; a null content gives
        // an empty summary.
        if (content != null && content.getContent() != null) {
            return new SpannableString(content.getContent());
        }

        return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int position, CustomizeMessage content, UIMessage message) {
        if (view == null || view.getTag() == null)
            return;
        ViewHolder holder = (ViewHolder) view.getTag();

        Context mContext = view.getContext();
        // Opening requires an Activity context and an article id. The task is used only in the
        // statistics stamp committed after the jump, which is tagged with
        // OtherEntry.MESSAGE_NOTICE.
        if (mContext instanceof Activity && StringUtils.hasText(holder.articleId)) {
            AppLogger.logVerbose(TAG, "onItemClick articleId : " + holder.articleId + "     task:" + holder.task);
            new ArticleJumper((Activity) mContext).openArticleByIdAt(holder.articleId, false, 1);
            StatisticalUtil.commit(ViewArticleCommiter.createOtherEntryStamp(ViewArticleCommiter.OtherEntry.MESSAGE_NOTICE, holder.articleId, 0, holder.task));
        }
    }

    @Override
    public void onItemLongClick(View view, int position, CustomizeMessage content, UIMessage message) {

    }
}
