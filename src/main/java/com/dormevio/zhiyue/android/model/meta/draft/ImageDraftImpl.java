/*
 * One picked image or video. The constructors chain from the simplest, which sets path and local
 * and starts the type as IMAGE, to the fullest, which adds the video fields and replaces the type.
 * The ImageInfo constructor makes a non-local entry whose path holds a server image id instead of
 * a file path.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import java.io.Serializable;

/**
 * An image or video picked for a post: where the file is, how it is turned, its size and,
 * once uploaded, that it is no longer local.
 */
public class ImageDraftImpl implements Serializable {
    public boolean local;
    public String path;
    public TYPE type;
    public String videoPath;
    public int height;
    public int width;
    public int rotate;
    public VIDEO_TYPE videoType;
    public long duration;
    public String originalPath;

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public VIDEO_TYPE getVideoType() {
        return videoType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public ImageDraftImpl() {
    }

    /** local: the path is a file on the device (not yet uploaded). */
    public ImageDraftImpl(String path, boolean local) {
        this.path = path;
        this.local = local;
        // Every construction path starts as IMAGE. Only the ten-argument constructor replaces this
        // with its own type argument.
        this.type = TYPE.IMAGE;
    }

    public ImageDraftImpl(String path, int rotate, boolean local, int width, int height) {
        // Delegates so that path, local and the IMAGE default are set in one place before the
        // rotation and size are added.
        this(path, local);
        this.rotate = rotate;
        this.width = width;
        this.height = height;
    }

    public ImageDraftImpl(String path, int rotate, int width, int height, String videoPath, int duration, int size, TYPE type, boolean local, VIDEO_TYPE videoType) {
        // path, rotate, local, width and height are set first. type then overrides the IMAGE
        // default, so a null type argument leaves type null. The int duration widens into the long
        // field.
        this(path, rotate, local, width, height);
        this.videoPath = videoPath;
        this.duration = duration;
        this.type = type;
        this.videoType = videoType;
    }

    /** An image already on the server. */
    public ImageDraftImpl(ImageInfo image) {
        // image must be non-null. Its image id becomes path and local is false, while rotate stays
        // 0 and the video fields stay null.
        this(image.getImageId(), false);
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public static enum TYPE {
        IMAGE, VIDEO;
    }

    /**
     * TAKE: shot with the camera; PEEK: picked from the gallery.
     */
    public static enum VIDEO_TYPE {
        /**
         * The kind of a video, kept only through the ten-argument constructor. Image entries leave
         * it null.
         */
        TAKE, PEEK;
    }
}
