package app.event;

/** Sticky event with what the next post or comment may attach: video allowed, video only, how many. */
public class ArticleRefreshEvent {
    public boolean videoForbidden;
    public boolean videoOnly;
    public int videoMaxNum;

    public ArticleRefreshEvent(boolean videoForbidden, boolean videoOnly, int videoMaxNum) {
        this.videoForbidden = videoForbidden;
        this.videoOnly = videoOnly;
        this.videoMaxNum = videoMaxNum;
    }

    public boolean isVideoForbidden() {
        return videoForbidden;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    public int getVideoMaxNum() {
        return videoMaxNum;
    }
}
