/*
 * Rebuilds a row of square avatars: a fixed icon first, then one avatar per image id, loaded from
 * the id or set to a default when the id is blank, stopping once w views have been added.
 * showAvatars inserts an empty entry at index 0 of the caller's list, so the list must be mutable
 * and grows by one on each call.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.util.List;

public class JoinUsersAvatarLayout extends LinearLayout{
    public Context context;

    public JoinUsersAvatarLayout(Context context) {
        super(context);
        this.context = context;
    }

    public JoinUsersAvatarLayout(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setImageIds(List<String> imageIds) {

    }

    public void showAvatars(List<String> imageIds,int leftImageId,int w){
        this.removeAllViews();
        // The side length comes from this layout's own height param, so layout params must be set
        // before the call; the -4dp left margin makes the avatars overlap.
        int ww = getLayoutParams().height;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ww,ww);
        lp.setMargins(DensityUtils.dp2px(context,-4),0,0,0);
        if(imageIds!=null&&imageIds.size()>0){
            imageIds.add(0,"");
            int imageNumber = 0;
            for(int i=0;i<imageIds.size();i++){
                imageNumber++;
                // w counts the icon too: with w=3 and five ids, the icon and two avatars are
                // added.
                if(imageNumber>w){
                    return;
                }
                View v = View.inflate(getContext(), R.layout.agrees_image_avatar, null);
                RoundImageView imageView = v.findViewById(R.id.comment_like_avatar);
                // Index 0 keeps its inflated params, so only the avatars after it get the
                // overlapping margin.
                if (i == 0){
                    imageView.setImageResource(R.drawable.home_feed_followers_icon);
                }else{
                    String url = imageIds.get(i);
                    if (i != 0) {
                        v.setLayoutParams(lp);
                    }
                    if(StringUtils.hasText(url)){
                        ImageLoader2.getInstance().displayImageMiddle(url, imageView, ImageLoader2.getDefaultAvatarPlaceholder());
                    }else{
                        imageView.setImageResource(R.drawable.default_avatar_ios7);
                    }
                }
                this.addView(v);
            }
        }
    }

}
