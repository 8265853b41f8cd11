package com.dormevio.zhiyue.android.view.activity.community;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.remote.image.ImageUrlHelper;

import app.image.cache.ImageFetcher;
import app.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is shared to a social network: title, summary, link, images, and the kind of thing shared
 * (shareType, which picks the server's share record: -1/98 app, 1 article, 2 forum post, 3 text,
 * 5 grab, 7 service, 8 grab board, 9 subject, 10/11 master, 13 ticket, 99 user).
 */
public abstract class ShareInfo implements Serializable {
    /** The kind code of an app share. */
    public static final int TYPE_APP = -1;

    private final String customTitle;
    private final String title;
    private final String articleId;
    private final String itemId;
    private final String summary;
    private final int imageIndex;
    private final String url;
    private final List<ImageInfo> images;
    private final transient Bitmap bitmap;
    private final int shareType;
    private final String tag;
    private final String shareText;
    private final String extra;
    private final String detail;
    private String imageUrl;
    private String areaId;
    private String shareEntry;
    private String source;
    private String taskCallback;

    /** An image chosen for the share, by image id; localPath is set once a copy is on disk. */
    public static class ShareImage {
        public String imageId;
        public String localPath;

        public ShareImage(String imageId, String localPath) {
            this.imageId = imageId;
            this.localPath = localPath;
        }
    }

    /** A network image of the share. */
    public static class ImageRef {
        public final String url;

        public ImageRef(String url) {
            this.url = url;
        }
    }

    public ShareInfo(String customTitle, String title, String articleId, String itemId, String summary,
                     int imageIndex, String url, List<ImageInfo> images, Bitmap bitmap, int shareType,
                     String tag, String shareText, String extra) {
        this(customTitle, title, articleId, itemId, summary, imageIndex, url, images, bitmap, shareType,
                tag, shareText, extra, null);
    }

    public ShareInfo(String customTitle, String title, String articleId, String itemId, String summary,
                     int imageIndex, String url, List<ImageInfo> images, Bitmap bitmap, int shareType,
                     String tag, String shareText, String extra, String detail) {
        this.customTitle = customTitle;
        this.title = title;
        this.articleId = articleId;
        this.itemId = itemId;
        this.summary = summary;
        this.imageIndex = imageIndex;
        this.url = url;
        this.images = images;
        this.bitmap = bitmap;
        this.shareType = shareType;
        this.tag = tag;
        this.shareText = shareText;
        this.extra = extra;
        this.detail = detail;
    }

    /** The title as it is posted. */
    public abstract String getShareTitle();

    /** The text as it is posted. */
    public String getShareContent() {
        return getSummary() != null ? getSummary() : "";
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public String getAppName() {
        return ZhiyueApplication.getInstance().getAppName();
    }

    public String getTitle() {
        return title;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSummary() {
        return summary;
    }

    /** The text posted with the share: its own share text when given, else the summary. */
    public String getShareText() {
        return StringUtils.hasText(shareText) ? shareText : summary;
    }

    public String getSubtitle() {
        return shareText;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getShareType() {
        return shareType;
    }

    public boolean isAppShare() {
        return shareType == TYPE_APP;
    }

    /** A share of pictures alone: images but no link. */
    public boolean isImageOnly() {
        return images != null && !images.isEmpty() && !StringUtils.hasText(url);
    }

    public String getTag() {
        return tag;
    }

    public String getExtra() {
        return extra;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getEntry() {
        return shareEntry;
    }

    public void setShareEntry(String shareEntry) {
        this.shareEntry = shareEntry;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTaskCallback() {
        return taskCallback;
    }

    public void setTaskCallback(String taskCallback) {
        this.taskCallback = taskCallback;
    }

    /**
     * The image to send with the share: the one at the chosen index (the first when the index
     * is out of range), or null without images. width is the screen width the image is shown at.
     */
    public ShareImage getShareImage(int width) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        ImageInfo image = imageIndex >= 0 && imageIndex < images.size() ? images.get(imageIndex) : images.get(0);
        if (image == null || !StringUtils.hasText(image.getImageId())) {
            return null;
        }
        return new ShareImage(image.getImageId(), null);
    }

    /** The network address of the share image: the chosen image's, else the image URL, else null. */
    public ImageRef getImageRef(ImageFetcher fetcher) {
        ShareImage image = getShareImage(0);
        if (image != null) {
            return new ImageRef(ImageUrlHelper.getImageUrl(image.imageId));
        }
        return StringUtils.hasText(imageUrl) ? new ImageRef(imageUrl) : null;
    }

    /** The extra sent with a share that names no other. */
    public static String getDefaultExtra() {
        return "";
    }

    /** The option of an image share that names no other. */
    public static String getDefaultOption() {
        return "";
    }

    /** Image ids separated by commas, as the share metas carry them, to image infos; null if none. */
    public static List<ImageInfo> toImageInfos(String imageIds) {
        if (!StringUtils.hasText(imageIds)) {
            return null;
        }
        List<ImageInfo> list = new ArrayList<>();
        for (String id : imageIds.split(",")) {
            if (StringUtils.hasText(id.trim())) {
                ImageInfo info = new ImageInfo();
                info.setImageId(id.trim());
                list.add(info);
            }
        }
        return list.isEmpty() ? null : list;
    }
}
