/*
 * Builds the overlapping avatar row used by the UX topic layout, with a 10dp overlap and large
 * image loading. Each cell is a square sized from this view's layout height, and the row is capped
 * at maxCount cells. A cell shows the more_image_ux marker instead of an avatar when its URL is
 * blank or when it is the maxCount-th cell, so a full row always ends with that marker.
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

public class AvatarPileUpViewTopicUx extends LinearLayout {
    public Context	context;
    public AvatarPileUpViewTopicUx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AvatarPileUpViewTopicUx(Context context) {
        super(context);
        this.context = context;
    }

    public void setAvatars(List<String> abtList, int maxCount) {
        removeAllViews();
        int dlpi = getLayoutParams().height;
        LayoutParams params = new LayoutParams(dlpi, dlpi);

        // Cells after the first move 10dp left to overlap their neighbour.
        params.setMargins(DensityUtils.dp2px(context, -10.0F), 0, 0, 0);

        if (abtList == null || abtList.size() <= 0){
            return;
        }

        int index = 0;
        for (int s = 0; s < abtList.size(); s++) {
            index++;
            // Example: maxCount 4 with six URLs shows avatars in cells 1 to 3 and the marker in
            // cell 4, even though that URL is set. With two URLs and maxCount 4, index never
            // equals maxCount, so no marker appears unless a URL is blank.
            if (index > maxCount) {
                return;
            }
            View convertView = View.inflate(getContext(), R.layout.topic_image_avatar_ux, null);
            ImageView avatar = (RoundImageView) convertView .findViewById(R.id.topic_item_avatars);
            String avatatUrl = abtList.get(s);

            if (s != 0) {
                convertView.setLayoutParams(params);
            } else {
                convertView.setLayoutParams(new LayoutParams(dlpi, dlpi));
            }

            //头像为空或已是最后一个位置时，显示“更多”图标
            if(StringUtils.isBlank(avatatUrl) || index==maxCount){
                convertView.findViewById(R.id.more_image).setBackgroundResource(R.drawable.more_image_ux);
                avatar.setVisibility(View.GONE);
            }else{
                avatar.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImageLarge(avatatUrl, avatar, ImageLoader2.getDefaultAvatarPlaceholder());
            }
            addView(convertView);
        }
    }
}
