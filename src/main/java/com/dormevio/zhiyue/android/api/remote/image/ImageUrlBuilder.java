package com.dormevio.zhiyue.android.api.remote.image;

import app.api.request.ApiUrls;

/**
 * Web address of a server image scaled to a thumbnail size.
 */
public class ImageUrlBuilder {

    public static String build(String imageId, int width, int height) {
        return ApiUrls.resolveResizedImageUrl(imageId, width, height);
    }

    public static String buildThumbUrl(String imageId, int width, int height) {
        return build(imageId, width, height);
    }
}
