package app.event;

/**
 * Sticky event naming where a comment was started: from is the entry (33 a feed item, 44 a
 * detail page, 55 a list, 66 a reply), with the clip, subject, tab and item type for the record.
 */
public class CommentEvent {
    public int from;
    public String clipId;
    public String sbId;
    public String tab;
    public String itemType;

    public CommentEvent(int from, String clipId, String sbId, String tab, String itemType) {
        this.from = from;
        this.clipId = clipId;
        this.sbId = sbId;
        this.tab = tab;
        this.itemType = itemType;
    }

    public int getFrom() {
        return from;
    }

    public int getFromType() {
        return from;
    }

    public String getClipId() {
        return clipId;
    }

    public String getSbId() {
        return sbId;
    }

    public String getTab() {
        return tab;
    }

    public String getItemType() {
        return itemType;
    }
}
