package app.event;

/** Sticky event: a job item was opened from a feed (type 1) or from a corporate home (type 2). */
public class FeedClickEvent {
    public int type;
    public String clipId;
    public String itemId;

    public FeedClickEvent(int type, String clipId, String itemId) {
        this.type = type;
        this.clipId = clipId;
        this.itemId = itemId;
    }

    public int getType() {
        return type;
    }

    public String getClipId() {
        return clipId;
    }

    public String getItemId() {
        return itemId;
    }
}
