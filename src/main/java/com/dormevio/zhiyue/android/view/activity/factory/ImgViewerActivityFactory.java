package com.dormevio.zhiyue.android.view.activity.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;
import com.dormevio.zhiyue.android.view.activity.ImageBrowerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the picture viewer (ImageBrowerActivity) on a list of pictures at an index. A picture is
 * an image URL, a local path, an image id or an ImageInfo; ids are turned into image URLs. The
 * article id, title, share link, stamp and width the callers pass only describe where the
 * pictures come from; the viewer shows the pictures alone.
 */
public class ImgViewerActivityFactory {

    /** The viewer's intent for the pictures, starting at index. */
    public static Intent createIntent(Context context, List<?> images, int index) {
        ArrayList<String> urls = new ArrayList<>();
        if (images != null) {
            for (Object image : images) {
                String url = toUrl(image);
                if (url != null) {
                    urls.add(url);
                }
            }
        }
        Intent intent = new Intent(context, ImageBrowerActivity.class);
        intent.putStringArrayListExtra(ImageBrowerActivity.EXTRA_IMAGES, urls);
        intent.putExtra(ImageBrowerActivity.EXTRA_POSITION, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    static String toUrl(Object image) {
        String id = image instanceof ImageInfo ? ((ImageInfo) image).getImageId() : image == null ? null : image.toString();
        if (id == null || id.isEmpty()) {
            return null;
        }
        if (id.contains("://") || id.startsWith("/")) {
            return id;
        }
        return ImageUrlHelper.getImageUrl(id);
    }

    public static void start(Context context, List<?> images, int index, String articleId, String title,
                             String shareUrl, boolean flag) {
        context.startActivity(createIntent(context, images, index));
    }

    public static void start(Context context, List<?> images, int index, String articleId, String title,
                             String shareUrl, boolean flag, int width) {
        start(context, images, index, articleId, title, shareUrl, flag);
    }

    public static void start(Context context, List<?> images, int index, int width) {
        context.startActivity(createIntent(context, images, index));
    }

    /** One picture (an image id), e.g. the app's QR code, with its title and description. */
    public static void start(Context context, String imageId, String articleId, String title, String desc,
                             boolean flag) {
        List<String> images = new ArrayList<>();
        images.add(imageId);
        context.startActivity(createIntent(context, images, 0));
    }

    public static void startForResult(Activity activity, List<?> images, int index, int width, int requestCode) {
        activity.startActivityForResult(createIntent(activity, images, index), requestCode);
    }

    public static void startWithStamp(Context context, List<?> images, int index, Object stamp, boolean flag) {
        context.startActivity(createIntent(context, images, index));
    }
}
