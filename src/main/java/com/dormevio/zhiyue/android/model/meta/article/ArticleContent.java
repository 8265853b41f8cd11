/*
 * Holds an article body's images in two forms, a map keyed by id and a separate list, plus an
 * optional video hint. containsVideo is the only logic: it decides from the hint's src whether a
 * video is present.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * An article's body: its images by id and, when it has one, its video.
 */
public class ArticleContent implements Serializable {
    /**
     * The map and imageInfos are independent fields; nothing here keeps them in step.
     */
    public HashMap<String,ImageInfo> images;
    public List<ImageInfo> imageInfos;
    public VideoHint videoHint;

    public HashMap<String,ImageInfo> getImages() {
        return images;
    }

    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public VideoHint getVideoHint() {
        return videoHint;
    }

    public boolean containsVideo() {
        // True only when a hint exists and its src is non-null and non-empty; a hint with src ""
        // counts as no video.
        return videoHint != null && videoHint.getSrc() != null && videoHint.getSrc().length() > 0;
    }

    /**
     * The video an article plays.
     */
    public static class VideoHint implements Serializable {
        public String src;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

    }
}
