/*
 * An ImageView that always center-crops, and setImage either loads the URL through ImageLoader2
 * and shows the view, or hides the view when the URL is null or empty.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.filter.ImageLoader2;

public class HgImageView extends ImageView{

    public HgImageView(Context context, AttributeSet attrs){
        super(context,attrs);
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    public HgImageView(Context context){
        super(context);
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImage(String url){
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.getInstance().displayImageNoSize(url, this, null);
            this.setVisibility(View.VISIBLE);
        }else {
            this.setVisibility(View.GONE);
        }
    }

}
