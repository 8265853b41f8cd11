/*
 * Holds, for one image in a picker grid, the draft that describes it and the views that display
 * it, so one object gives access to all three.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import android.view.View;
import android.widget.ImageView;

/**
 * An image draft together with the views that show it in a picker grid.
 */
public class ImagePostShow {
    /**
     * All three fields start null; there is no constructor that takes them, so they are filled
     * through the setters or the public fields.
     */
    public ImageView imageView;
    public ImageDraftImpl imageDraft;
    public View rootView;

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageDraftImpl getImageDraft() {
        return imageDraft;
    }

    public void setImageDraft(ImageDraftImpl imageDraft) {
        this.imageDraft = imageDraft;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

}
