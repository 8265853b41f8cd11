package com.dormevio.zhiyue.android.model.transform;

import android.content.Context;
import android.text.Html;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import app.api.request.ApiUrls;

/**
 * The app's article content transform: images are asked for no wider than the screen, and
 * abstracts are cut to getSize() characters.
 */
public class HtmlParserImpl implements ArticleContentTransform {

    /** Characters an article abstract keeps. */
    public static final int ABSTRACT_SIZE = 100;

    public final int maxImageWidth;

    public HtmlParserImpl() {
        this(0);
    }

    /** Images no wider than the screen of context. */
    public HtmlParserImpl(Context context) {
        this(context.getResources().getDisplayMetrics().widthPixels);
    }

    /** maxImageWidth 0 asks for images at their own size. */
    public HtmlParserImpl(int maxImageWidth) {
        this.maxImageWidth = maxImageWidth;
    }

    public int getSize() {
        return ABSTRACT_SIZE;
    }

    @Override
    public String getImageUrl(String imageId, ImageInfo info) {
        if (imageId == null || imageId.length() == 0) {
            return null;
        }
        int width = maxImageWidth;
        if (info != null && info.getWidth() > 0 && (width == 0 || info.getWidth() < width)) {
            width = info.getWidth();
        }
        return width > 0 ? ApiUrls.resolveResizedImageUrl(imageId, width, 0) : ApiUrls.resolveImageUrl(imageId);
    }

    @Override
    public String toText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }
}
