/*
 * Binds a link preview bar, inflated into a caller's container, that shows a title or a fallback
 * tip, a thumbnail and an optional audio or video badge. When its edit button is tapped, it hands
 * the stored link URL to a listener. Callers set the URL, text, picture and media type separately,
 * and the tap reports whatever URL was last set.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.util.StringUtils;

public class PostLinkBar {
    public final TextView contentText;
    public String linkUrl;
    public final ImageView picView;
    public View rootView;
    public final View editButton;
    public final ImageView typeIconView;

    public interface LinkEditListener {
        void onEditLink(String url);
    }

    public PostLinkBar(Context context, ViewGroup container, final LinkEditListener listener) {
        // With attachToRoot true, inflate returns the container itself, so rootView is the
        // container and the lookups below search all of its children.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_post_article_link_bar, container, true);
        this.contentText = (TextView) this.rootView.findViewById(R.id.tv_llb_content);
        this.picView = (ImageView) this.rootView.findViewById(R.id.iv_llb_pic);
        this.typeIconView = (ImageView) this.rootView.findViewById(R.id.iv_llb_type_pic);
        this.editButton = this.rootView.findViewById(R.id.bt_ll_edit);
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // linkUrl is read at tap time, so it is null until setLinkUrl has been called; a
                // null listener makes the tap do nothing.
                if (listener != null) {
                    listener.onEditLink(PostLinkBar.this.linkUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setContentText(String text, String tipText) {
        if (this.contentText != null) {
            // When text fails hasText, tipText is shown instead.
            if (StringUtils.hasText(text)) {
                this.contentText.setText(text);
            } else {
                this.contentText.setText(tipText);
            }
        }
    }

    public void setLinkUrl(String url) {
        this.linkUrl = url;
    }

    public void setPicUrl(String url) {
        if (this.picView == null) {
            return;
        }
        // Clearing first keeps the previous thumbnail from showing while a new one loads; with no
        // URL the default link icon is set, and a failed load shows the loader's failure
        // placeholder.
        this.picView.setImageDrawable(null);
        if (StringUtils.hasText(url)) {
            ImageLoader2.getInstance().displayImageWithFallback(url, this.picView, ImageLoader2.getFailedImagePlaceholder());
            return;
        }
        this.picView.setImageResource(R.drawable.icon_post_article_link);
    }

    public void setMediaType(int resouceType) {
        if (this.typeIconView == null) {
            return;
        }
        // 0 hides the badge, while 1 and 2 show the audio or video badge; each of these cases also
        // sets a colour overlay on the thumbnail, with 1 and 2 sharing one overlay. Any other
        // value leaves both views unchanged.
        switch (resouceType) {
            case 0:
                this.typeIconView.setVisibility(View.GONE);
                this.picView.setColorFilter(16777215, PorterDuff.Mode.SRC_OVER);
                return;
            case 1:
                this.typeIconView.setVisibility(View.VISIBLE);
                this.typeIconView.setImageResource(R.drawable.icon_audio);
                this.picView.setColorFilter(1441722094, PorterDuff.Mode.SRC_OVER);
                return;
            case 2:
                this.typeIconView.setVisibility(View.VISIBLE);
                this.typeIconView.setImageResource(R.drawable.icon_video);
                this.picView.setColorFilter(1441722094, PorterDuff.Mode.SRC_OVER);
                return;
            default:
                return;
        }
    }
}
