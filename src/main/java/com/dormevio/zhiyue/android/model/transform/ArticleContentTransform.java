package com.dormevio.zhiyue.android.model.transform;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

/**
 * Turns an article's stored content into what the screens show: the web address of an image
 * (by its id, sized to the screen) and the plain text of a fragment of HTML.
 */
public interface ArticleContentTransform {

    /** The address of the image with that id; info, when known, gives its size. */
    String getImageUrl(String imageId, ImageInfo info);

    /** The text of an HTML fragment, without its markup. */
    String toText(String html);
}
