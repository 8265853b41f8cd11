// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Portrait view; the stand-in shows the default portrait and loads nothing. */
public class AsyncImageView extends ImageView {
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String url, int defaultResId) {
        setImageResource(defaultResId);
    }
}
