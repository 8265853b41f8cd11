/*
 * Builds the rounded banner image views for a row of topic feed items: each view gets a click
 * handler, is added to the parent at a fixed width and height, and loads its image by id.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.image.ImageLoader;
import com.dormevio.zhiyue.android.view.widget.BaseImageAdapter;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;

import java.util.List;

class TopicImageAdapter extends BaseImageAdapter<MixFeedItemBvo> {
    final TopicMainActivityController controller;
    final int height;
    final int width;

    TopicImageAdapter(TopicMainActivityController controller, LinearLayout linearLayout, Context context, List list, LinearLayout.LayoutParams params, int width, int height) {
        super(linearLayout, context, list, params);
        this.controller = controller;
        this.width = width;
        this.height = height;
    }

    @Override
    public ImageView createItemView(Context context, ViewGroup parentView, int position, List<MixFeedItemBvo> list) {
        RoundImageView imageView = new RoundImageView(context);
        MixFeedItemBvo bean = (MixFeedItemBvo) list.get(position);
        // A null item yields a bare image view that is neither added to the parent nor clickable.
        if (bean != null) {
            imageView.setOnClickListener(new ImageItemClickListener(this, bean, position, list));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBorderRadius(4);
            imageView.setType(1);
            // The stored width and height size each image in the parent, and the loader is asked
            // for the same size.
            parentView.addView(imageView, this.width, this.height);
            // Items without show data or with an empty image id get a view with no image loaded.
            if (!(bean.getShow() == null || TextUtils.isEmpty(bean.getShow().getImageId()))) {
                ImageLoader.getInstance().displayImage(imageView, bean.getShow().getImageId(), this.width, this.height);
            }
        }
        return imageView;
    }
}
