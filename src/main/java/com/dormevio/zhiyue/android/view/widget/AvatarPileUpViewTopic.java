/*
 * Builds the same overlapping avatar row as the other pile-up views, but with a 7dp overlap, the
 * topic cell layout and large image loading. Each cell is a square the height of this view's
 * layout params, capped at maxCount cells. A URL without text does not fall back to a default
 * avatar. Instead that cell hides the round avatar and shows the more_image background, so an
 * empty entry in the list renders as that marker at its position.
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

public class AvatarPileUpViewTopic extends LinearLayout {
    public Context	context;
    public AvatarPileUpViewTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AvatarPileUpViewTopic(Context context) {
        super(context);
        this.context = context;
    }

    public void setAvatars(List<String> abtList, int maxCount) {
        removeAllViews();
        int dlpi = getLayoutParams().height;
        LayoutParams params = new LayoutParams(dlpi, dlpi);

        // Each cell but the first is shifted left by 7dp so it covers part of the one before it;
        // the first cell gets fresh params with no margin.
        params.setMargins(DensityUtils.dp2px(context, -7.0F), 0, 0, 0);

        if (abtList == null || abtList.size() <= 0){
            return;
        }

        int index = 0;
        for (int s = 0; s < abtList.size(); s++) {
            index++;
            // Example: maxCount 4 with six URLs adds cells for s = 0..3 and returns when index
            // reaches 5.
            if (index > maxCount) {
                return;
            }
            View convertView = View.inflate(getContext(), R.layout.topic_image_avatar, null);
            ImageView avatar = (RoundImageView) convertView .findViewById(R.id.topic_item_avatars);
            String avatatUrl = abtList.get(s);
            if (s != 0) {
                convertView.setLayoutParams(params);
            } else {
                convertView.setLayoutParams(new LayoutParams(dlpi, dlpi));
            }


            if(StringUtils.hasText(avatatUrl)){
                avatar.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageLarge(avatatUrl, avatar, ImageLoader2.getDefaultAvatarPlaceholder());
            }else{
                // Null or blank URL: the cell keeps its slot but shows the more_image background
                // with the avatar GONE.
                convertView.findViewById(R.id.more_image).setBackgroundResource(R.drawable.more_image);
                avatar.setVisibility(View.GONE);
            }
            addView(convertView);
        }
    }
}
