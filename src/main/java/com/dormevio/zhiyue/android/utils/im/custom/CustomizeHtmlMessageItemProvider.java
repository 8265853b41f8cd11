/*
 * Renders CustomizeHtmlMessage in a JsWebView. newView makes the web view's background
 * transparent. It also records the width the layout gives the web view as defaultWidth. bindView
 * parses the message's extra through getHtml. When the result carries html or a url, the web view
 * is sized in dp and aligned right for sent messages and left for received ones. It then loads the
 * inline html, or the url, with app HTTP headers added only for the site host. With neither
 * present, the whole container is hidden. The list preview uses the parsed meta's text.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

import android.content.Context;
import android.graphics.Color;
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

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.DensityUtils;
import app.api.request.ApiUrls;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = CustomizeHtmlMessage.class)
public class CustomizeHtmlMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeHtmlMessage> {

    public final String TAG = "CustomizeHtmlMessageItemProvider";

    @Override
    public void bindView(View view, int position, CustomizeHtmlMessage customizeHtmlMessage, UIMessage uiMessage) {
        if (customizeHtmlMessage == null || view == null || view.getTag() == null) {
            return;
        }
        AppLogger.logVerbose(TAG, "bindView");
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        CustomizeHtmlMessageExtraMeta extra = customizeHtmlMessage.getHtml();
        // Requires html or a url. When both are present, html is loaded and url is ignored.
        if (extra != null && (StringUtils.hasText(extra.getHtml()) || StringUtils.hasText(extra.getUrl()))) {
            viewHolder.ll_icm_message.setVisibility(View.VISIBLE);
            AppLogger.logVerbose(TAG, "bindView   extra.getWeight()：" + extra.getWidth() + "    extra.getHeight(): " + extra.getHeight());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.ichm_wv_content.getLayoutParams();
            // A height of 0 or less falls back to 100dp. A height of 150 becomes dp2px(150), which
            // is 450px at 3x density.
            layoutParams.height = DensityUtils.dp2px(view.getContext(), extra.getHeight() > 0 ? extra.getHeight() : 100);
            if (extra.getWidth() > 0) {
                layoutParams.width = DensityUtils.dp2px(view.getContext(), extra.getWidth());
            } else {
                // Restores the layout's width, since a recycled view may still carry a width set
                // for an earlier message.
                layoutParams.width = viewHolder.defaultWidth;
            }
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                viewHolder.ll_icm_message.setGravity(Gravity.RIGHT);

            } else {
                viewHolder.ll_icm_message.setGravity(Gravity.LEFT);
            }
            // Applies the changed width and height before content loads.
            viewHolder.ichm_wv_content.requestLayout();
            if (StringUtils.hasText(extra.getHtml())) {
                // With a null base URL, the html loads with no page origin for relative links to
                // resolve against.
                viewHolder.ichm_wv_content.loadDataWithBaseURL(null, extra.getHtml(), "text/html", "utf-8", null);
            } else {

                // The url has text here because of the check at the top. The app's headers are
                // added only when isSiteUrl matches, so other hosts get a plain load.
                if (isSiteUrl(extra.getUrl())) {
                    viewHolder.ichm_wv_content.loadUrl(extra.getUrl(), ZhiyueApplication.getInstance().getHttpHeaders());
                } else {
                    viewHolder.ichm_wv_content.loadUrl(extra.getUrl());
                }
            }
        } else {
            viewHolder.ll_icm_message.setVisibility(View.GONE);
        }
    }

    @Override
    public Spannable getContentSummary(CustomizeHtmlMessage customizeHtmlMessage) {
        // Blank or missing meta text gives an empty preview. getHtml parses extra anew on each of
        // its three calls.
        if (customizeHtmlMessage != null&& customizeHtmlMessage.getHtml()!=null&&!StringUtils.isBlank(customizeHtmlMessage.getHtml().getText())) {
            return new SpannableString( customizeHtmlMessage.getHtml().getText());
        }
            return new SpannableString("");
    }

    @Override
    public void onItemClick(View view, int position, CustomizeHtmlMessage customizeHtmlMessage, UIMessage uiMessage) {
        AppLogger.logVerbose(TAG, "CustomizeHtmlMessage onItemClick");
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_customize_html_message, null);

        ViewHolder holder = new ViewHolder();
        holder.ll_icm_message = (LinearLayout) view.findViewById(R.id.ll_icm_message);
        holder.ichm_wv_content = (JsWebView) view.findViewById(R.id.ichm_wv_content);
        // Both the background colour and any background drawable's alpha are set to zero, so the
        // chat bubble shows through.
        holder.ichm_wv_content.setBackgroundColor(Color.argb(0,0,0,0));
        if (holder.ichm_wv_content.getBackground()!= null){
            holder.ichm_wv_content.getBackground().setAlpha(0);
        }
        // Captured before any bindView edits the params, so it keeps the inflated layout's width.
        holder.defaultWidth = holder.ichm_wv_content.getLayoutParams().width;
        view.setTag(holder);
        return view;
    }

    @Override
    public void onItemLongClick(View view, int position, CustomizeHtmlMessage customizeHtmlMessage, UIMessage uiMessage) {

    }

    private static boolean isSiteUrl(String url) {
        Uri target = Uri.parse(url);
        Uri site = Uri.parse(ApiUrls.siteBase());
        return target.getHost() != null && target.getHost().equalsIgnoreCase(site.getHost())
                && target.getScheme() != null && target.getScheme().equalsIgnoreCase(site.getScheme());
    }

    /**
     * defaultWidth holds the web view's layout width from newView, restored when a message gives
     * no width.
     */
    public class ViewHolder {
        public LinearLayout ll_icm_message;
        public JsWebView ichm_wv_content;
        public int defaultWidth;
    }


}
