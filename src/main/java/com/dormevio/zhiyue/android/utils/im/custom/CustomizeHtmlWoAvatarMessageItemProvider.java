/*
 * Renders CustomizeHtmlWoAvatarMessage items in the chat list as a centred web view with no
 * portrait. newView inflates the row, keeps a ViewHolder in the view tag and records the web
 * view's inflated layout width. bindView reuses that holder, sizes the web view from the message's
 * extra metadata, aligns it by message direction, and loads either inline HTML or a URL.
 * getContentSummary supplies the text shown for the message outside the chat row.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.wellatro.xarc.xbrid.XBrid;

import app.api.request.ApiUrls;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(showPortrait = false, centerInHorizontal = true, messageContent = CustomizeHtmlWoAvatarMessage.class)
public class CustomizeHtmlWoAvatarMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeHtmlWoAvatarMessage> {

    public final String TAG = "CustomizeHtmlWoAvatarMessageItemProvider";

    public CustomizeHtmlWoAvatarMessageItemProvider() {

    }

    /**
     * Cached per row through setTag; defaultWidth keeps the inflated width so that a message
     * without a width can restore it after an earlier message changed it.
     */
    public class ViewHolder {
        public LinearLayout ll_icm_message;
        public com.dormevio.zhiyue.android.view.widget.JsWebView ichm_wv_content;
        public int defaultWidth;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_html_message, null);

        ViewHolder holder = new ViewHolder();
        holder.ll_icm_message = (LinearLayout) view.findViewById(R.id.ll_icm_message);

        holder.ichm_wv_content = (com.dormevio.zhiyue.android.view.widget.JsWebView) view.findViewById(R.id.ichm_wv_content);
        // The web view found in the layout is replaced by the instance XBrid returns, cast back to
        // JsWebView, and only that instance is used afterwards.
        holder.ichm_wv_content = (com.dormevio.zhiyue.android.view.widget.JsWebView) XBrid.e().f(context, TAG, holder.ichm_wv_content);
        // A transparent background with zero alpha lets the row behind the web view show through.
        holder.ichm_wv_content.setBackgroundColor(0);
        if (holder.ichm_wv_content.getBackground() != null)
            holder.ichm_wv_content.getBackground().setAlpha(0);
        holder.defaultWidth = holder.ichm_wv_content.getLayoutParams().width;

        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, CustomizeHtmlWoAvatarMessage content, UIMessage message) {
        if (content == null || v == null || v.getTag() == null)
            return;

        AppLogger.logVerbose(TAG, "bindView");
        ViewHolder holder = (ViewHolder) v.getTag();

        CustomizeHtmlMessageExtraMeta extra = content.getHtml();
        // A row with neither HTML nor URL is hidden, and the early return leaves the web view's
        // size and content as they were.
        if (extra == null || (!StringUtils.hasText(extra.getHtml()) && !StringUtils.hasText(extra.getUrl()))) {
            holder.ll_icm_message.setVisibility(View.GONE);
            return;
        }

        holder.ll_icm_message.setVisibility(View.VISIBLE);


        AppLogger.logVerbose(TAG, "bindView   extra.getWeight()：" + extra.getWidth() + "    extra.getHeight(): " + extra.getHeight());
        LinearLayout.LayoutParams webVideoParam = (LinearLayout.LayoutParams) holder.ichm_wv_content.getLayoutParams();
        // Sizes are in dp. A height of 0 or less falls back to 100 dp, and a width of 0 or less
        // restores defaultWidth, so a width-0 message bound after a width-200 one does not keep
        // 200 dp.
        webVideoParam.height = DensityUtils.dp2px(v.getContext(), extra.getHeight() > 0 ? extra.getHeight() : 100.0F);
        if (extra.getWidth() > 0) {
            webVideoParam.width = DensityUtils.dp2px(v.getContext(), extra.getWidth());
        } else {
            webVideoParam.width = holder.defaultWidth;
        }

        if (message.getMessageDirection() == Message.MessageDirection.SEND)
            holder.ll_icm_message.setGravity(Gravity.RIGHT);
        else
            holder.ll_icm_message.setGravity(Gravity.LEFT);

        // Needed because the params object was changed in place rather than passed to
        // setLayoutParams.
        holder.ichm_wv_content.requestLayout();

        // Inline HTML wins when both HTML and URL are present. Only URLs on the site base get the
        // application's web headers; all other URLs load without them.
        if (StringUtils.hasText(extra.getHtml())) {
            holder.ichm_wv_content.loadDataWithBaseURL(null, extra.getHtml(), "text/html", "utf-8", null);
        } else if (isSiteUrl(extra.getUrl())) {
            holder.ichm_wv_content.loadUrl(extra.getUrl(), ZhiyueApplication.getInstance().getWebHeaders());
        } else {
            holder.ichm_wv_content.loadUrl(extra.getUrl());
        }
    }

    /**
     * Compares scheme and host with ApiUrls.siteBase, ignoring case; port and path are not
     * compared. A relative URL has no host and returns false.
     */
    private static boolean isSiteUrl(String url) {
        Uri target = Uri.parse(url);
        Uri site = Uri.parse(ApiUrls.siteBase());
        return target.getHost() != null && target.getHost().equalsIgnoreCase(site.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(site.getScheme());
    }

    @Override
    public Spannable getContentSummary(CustomizeHtmlWoAvatarMessage content) {
        // Each getHtml call here parses extra again. The summary is empty when the metadata or its
        // text is missing or blank.
        if (content != null && content.getHtml() != null && !StringUtils.isBlank(content.getHtml().getText())) {
            return new SpannableString(content.getHtml().getText());
        }

        return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int position, CustomizeHtmlWoAvatarMessage content, UIMessage message) {
        AppLogger.logVerbose(TAG, "CustomizeHtmlWoAvatarMessage onItemClick");
    }

    @Override
    public void onItemLongClick(View view, int position, CustomizeHtmlWoAvatarMessage content, UIMessage message) {

    }
}
