/*
 * Wraps a link-bar layout that is inflated straight into a given parent and exposes its preview
 * image, text and media-type badge. Callers set the text with a fallback, the preview from a URL
 * or a default drawable, a click listener, and a type index. The type index shows an audio or
 * video badge and tints the preview beneath it.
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

import app.filter.ImageLoader2;
import app.util.StringUtils;

public class LinkBarView {
    /**
     * The Root view.
     */
    public View rootView;

    public final ImageView linkPic;
    public final TextView contentText;
    public final ImageView typePic;

    public LinkBarView(Context context, ViewGroup layout) {
        // With attachToRoot set to true, inflate returns the parent passed in rather than the
        // inflated layout. So rootView is the caller's ViewGroup, and setOnClick attaches the
        // listener to that whole parent.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_link_bar, layout, true);
        contentText = (TextView) rootView.findViewById(R.id.tv_llb_content);
        linkPic = (ImageView) rootView.findViewById(R.id.iv_llb_pic);
        typePic = (ImageView) rootView.findViewById(R.id.iv_llb_type_pic);
    }

    /**
     * Sets content.(没内容时显示的文字)
     *
     * @param text        需要显示的文字
     * @param defaultText 没有设置文字时显示的文字
     */
    public void setContent(String text, String defaultText) {
        if (contentText != null) {
            // Whenever text fails StringUtils.hasText, defaultText is shown instead, so the bar
            // never keeps stale text from an earlier call.
            if (StringUtils.hasText(text)) {
                contentText.setText(text);
            } else {
                contentText.setText(defaultText);
            }
        }
    }

    /**
     * Sets on click.
     *
     * @param listener the listener
     */
    public void setOnClick(View.OnClickListener listener) {
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
    }

    /**
     * Sets pic.
     *
     * @param picUrl the pic url
     */
    public void setPic(String picUrl) {
        if (linkPic == null) {
            return;
        }

        if (StringUtils.hasText(picUrl)) {
            // If loading the URL fails, ImageLoader2's shared failed-image placeholder is shown in
            // place of the preview.
            ImageLoader2.getInstance().displayImageWithFallback(picUrl, linkPic, ImageLoader2.getFailedImagePlaceholder());
        } else {
            linkPic.setImageResource(R.drawable.icon_link_default);
        }
    }

    /**
     * Sets type.
     *
     * @param index the index
     */
    public void setType(int index) {
        if (typePic != null) {
            switch (index) {
                // Case 0 hides the badge and applies 0x00FFFFFF, whose alpha is zero; drawing a
                // fully transparent colour with SRC_OVER leaves the pixels unchanged, which clears
                // the tint set by cases 1 and 2.
                case 0:
                    typePic.setVisibility(View.GONE);
                    linkPic.setColorFilter(0x00FFFFFF, PorterDuff.Mode.SRC_OVER);
                    break;
                case 1:
                    typePic.setVisibility(View.VISIBLE);
                    typePic.setImageResource(R.drawable.icon_audio);
                    // 0x55 alpha is 85 of 255, about one third, so a light grey veil lightens the
                    // preview and lets the badge stand out.
                    linkPic.setColorFilter(0x55EEEEEE, PorterDuff.Mode.SRC_OVER);
                    break;
                case 2:
                    typePic.setVisibility(View.VISIBLE);
                    typePic.setImageResource(R.drawable.icon_video);
                    linkPic.setColorFilter(0x55EEEEEE, PorterDuff.Mode.SRC_OVER);
                    break;
                // Any other index leaves the badge and the tint exactly as the previous call left
                // them.
                default:
                    break;
            }
        }
    }
}
