/*
 * An image view that shows a picture from a URL, hides itself when there is no URL, and attaches a
 * click handler carrying the given JSON string.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.image.ImageLoader;

public class VImageView extends RoundImageView {
    public VImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centers the image without scaling it.
        setScaleType(ImageView.ScaleType.CENTER);
    }

    public VImageView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.CENTER);
    }

    public void setData(String url , String jsonStr) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, this, null);
            setVisibility(View.VISIBLE);
        } else {
            // A null or empty URL removes the view from the layout.
            setVisibility(View.GONE);
        }


        // Installed whether or not an image is shown, replacing any earlier listener.
        setOnClickListener(new ImageClickListener(this , jsonStr));
    }


}
