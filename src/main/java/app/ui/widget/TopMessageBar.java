/*
 * Builds a top message bar with a text, a left icon loaded by the image loader from a string
 * source, and a clickable right icon, with a setter for each. The view is inflated against the
 * given parent but not attached, so the caller adds getRootView() itself.
 */
package app.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.guanquan.R;

import app.filter.ImageLoader2;

public class TopMessageBar {
    public final TextView descView;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public View rootView;

    public TopMessageBar(Context context, ViewGroup rootView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent supplies layout parameters only, because attachToRoot is false.
        this.rootView = inflater.inflate(R.layout.layout_top_message_bar, rootView, false);
        descView = (TextView) this.rootView.findViewById(R.id.tv_ltmb_desc);
        leftIcon = (ImageView) this.rootView.findViewById(R.id.iv_ltmb_left);
        rightIcon = (ImageView) this.rootView.findViewById(R.id.iv_ltmb_right);
        rightIcon.setClickable(true);
    }


    public View getRootView() {
        return rootView;
    }

    /**
     * Each setter checks its view for null before acting on it.
     */
    public void setDesc(String desc) {
        if (descView != null) {
            descView.setText(desc);
        }
    }

    /**
     * Loads the image at the 21dp avatar sizes and shows the failure placeholder if loading fails.
     */
    public void setLeftImage(String image) {
        if (leftIcon != null) {
            ImageLoader2.getInstance().displayImageFull(
                    leftIcon,
                    image,
                    ImageLoader2.ImageSizes.avatarSize21dp,
                    ImageLoader2.ImageSizes.avatarSize21dpAlt,
                    null,
                    ImageLoader2.getFailedImagePlaceholder()
            );
        }
    }

    public void setLeftVisibility(int visibility) {
        if (leftIcon != null) {
            leftIcon.setVisibility(visibility);
        }
    }

    public void setRightImage(int resId) {
        if (rightIcon != null) {
            rightIcon.setImageResource(resId);
        }
    }

    public void setRightClickListener(View.OnClickListener listener) {
        if (rightIcon != null) {
            rightIcon.setOnClickListener(listener);
        }
    }


}
