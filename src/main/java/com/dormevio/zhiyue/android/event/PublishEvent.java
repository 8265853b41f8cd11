package com.dormevio.zhiyue.android.event;

/**
 * Sticky: a post is started from a topic (its clip and subject), for the post screen to read. type and from name the kind of action and the screen it came from; position is -1 when the
 * action did not come from a list row.
 */
public class PublishEvent {
    public final int type;
    public final int from;
    public final int position;
    public final String clipId;
    public final String subjectId;

    public PublishEvent(int type, int from, int position, String clipId, String subjectId) {
        this.type = type;
        this.from = from;
        this.position = position;
        this.clipId = clipId;
        this.subjectId = subjectId;
    }
}
