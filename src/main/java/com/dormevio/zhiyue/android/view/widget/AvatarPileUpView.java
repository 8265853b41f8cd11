/*
 * Renders a horizontal row of overlapping avatar images from a list of URLs. setAvatars clears the
 * row and inflates one square cell per URL, sized to this view's own layout height. Every cell
 * after the first overlaps the previous one by a 4dp negative left margin. Cells past maxCount are
 * not added, and a URL without text shows a built-in default avatar instead of being loaded.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.List;

public class AvatarPileUpView extends LinearLayout {
    public Context	context;
    public AvatarPileUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AvatarPileUpView(Context context) {
        super(context);
        this.context = context;
    }

    public void setAvatars(List<String> abtList, int maxCount) {
        removeAllViews();
        // getLayoutParams() must already be set, by a parent or by the caller, before this runs.
        // Its height must be a pixel value, since a MATCH_PARENT or WRAP_CONTENT height would pass
        // that constant as both cell width and height.
        int dlpi = getLayoutParams().height;
        LayoutParams params = new LayoutParams(dlpi, dlpi);
        int margin = DensityUtils.dp2px(this.context, -4.0F);
        params.setMargins(margin, 0, 0, 0);
        // removeAllViews ran first, so a null or empty list still leaves the row empty.
        if (abtList == null || abtList.size() <= 0) return;
        int index = 0;
        for (int s = 0; s < abtList.size(); s++) {
            index++;
            // index counts added cells from 1. With maxCount 3 and five URLs, cells for s = 0..2
            // are added and the method returns at s = 3; a maxCount of 0 or less adds nothing.
            if (index > maxCount) {
                 return;
            }
            View convertView = View.inflate(getContext(), R.layout.agrees_image_avatar, null);
            ImageView avatar = (RoundImageView) convertView .findViewById(R.id.comment_like_avatar);
            String avatatUrl = abtList.get(s);
            // The first avatar gets no negative margin so the row does not start shifted left.
            if (s != 0) {
                convertView.setLayoutParams(params);
            } else {
                convertView.setLayoutParams(new LayoutParams(dlpi, dlpi));
            }
            if(StringUtils.hasText(avatatUrl)){
                ImageLoader2.getInstance().displayImageMiddle(avatatUrl, avatar, ImageLoader2.getDefaultAvatarPlaceholder());
            }else{
                avatar.setImageResource(R.drawable.default_avatar_ios7);
            }
            addView(convertView);
        }
    }

    public void setImageIds(List<String> abt) {
    }
}
