package app.event;

/** Sticky event from a feed video item: which holder opened the video and whether to hide "collect". */
public class FeedVideoEvent {
    public String source;
    public boolean hideCollect;

    public FeedVideoEvent(String source, boolean hideCollect) {
        this.source = source;
        this.hideCollect = hideCollect;
    }

    public String getSource() {
        return source;
    }

    public boolean isHideCollect() {
        return hideCollect;
    }
}
