// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

/** Size, rotation, bitrate and duration of a local video, read through MediaMetadataRetriever (0 when unreadable). */
public class PLMediaFile {
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private int videoBitrate;
    private long durationMs;

    public PLMediaFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoHeight = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoRotation = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoBitrate = number(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE);
            durationMs = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            videoWidth = videoHeight = videoRotation = videoBitrate = 0;
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoRotation() {
        return videoRotation;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void release() {
    }
}
