package app.image;

import app.api.request.ApiUrls;

/** The full address of an image given by id or address. */
public final class ImageUrlResolver {

    private ImageUrlResolver() {
    }

    public static String resolveImageUrl(String image) {
        return ApiUrls.resolveImageUrl(image);
    }
}
