// Stand-in for the Qiniu RTC SDK (not served): sessions that start and stop, views that show nothing, no remote media.
package com.qiniu.droid.rtc;

/** A local media track; it carries no media here. */
public class QNTrackInfo {
    private static int lastId;

    private final String trackId = "track-" + (++lastId);
    private final String userId;
    private final QNSourceType sourceType;
    private boolean muted;

    QNTrackInfo(String userId, QNSourceType sourceType) {
        this.userId = userId;
        this.sourceType = sourceType;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAudio() {
        return sourceType == QNSourceType.AUDIO;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public static class Builder {
        private final String userId;
        private QNSourceType sourceType = QNSourceType.VIDEO_CAMERA;

        Builder(String userId) {
            this.userId = userId;
        }

        public Builder setSourceType(QNSourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setMaster(boolean master) {
            return this;
        }

        public Builder setTag(String tag) {
            return this;
        }

        public QNTrackInfo create() {
            return new QNTrackInfo(userId, sourceType);
        }
    }
}
