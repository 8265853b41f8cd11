/*
 * Lets a caller put a drawable on the top side of a TextView by passing it to
 * ViewUtil.Companion.setTextDrawable with ViewDirection.TOP.
 */
package com.wellatro.yac.ftvideoclip.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public final class ViewUtilKt {
    
    public static final void setTopRes(TextView receiver, Drawable drawable) {
        ViewUtil.Companion.setTextDrawable(receiver, drawable, ViewDirection.TOP);
    }
}
