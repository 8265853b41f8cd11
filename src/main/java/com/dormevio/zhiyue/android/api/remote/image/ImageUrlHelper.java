package com.dormevio.zhiyue.android.api.remote.image;

import app.api.request.ApiUrls;

/**
 * Web addresses of the server's images (by image id or key) and of a clip's page. Full http(s)
 * addresses are used as they are.
 */
public class ImageUrlHelper {

    public static String resolveUrl(String image) {
        return ApiUrls.resolveImageUrl(image);
    }

    public static String getImageUrl(String imageId) {
        return ApiUrls.resolveImageUrl(imageId);
    }

    /** The image scaled to fit width x height; 0 leaves that side free. */
    public static String getImageUrlWithSize(String imageId, int width, int height) {
        return ApiUrls.resolveResizedImageUrl(imageId, width, height);
    }

    public static String buildImageUrl(String imageId, int width, int height) {
        return ApiUrls.resolveResizedImageUrl(imageId, width, height);
    }

    public static String getSizedUrl(String imageId, int width, int height) {
        return ApiUrls.resolveResizedImageUrl(imageId, width, height);
    }

    public static String getThumbUrl(String imageId, int width, int height) {
        return ApiUrls.resolveResizedImageUrl(imageId, width, height);
    }

    /** The web page of a clip. */
    public static String buildClipUrl(String clipId) {
        if (clipId == null || clipId.length() == 0) {
            return null;
        }
        return ApiUrls.siteBase() + "clip/" + clipId;
    }
}
