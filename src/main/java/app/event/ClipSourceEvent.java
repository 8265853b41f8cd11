package app.event;

/** Sticky event: the entry ("kingkong", ...) a clip was opened from. */
public class ClipSourceEvent {
    public String source;
    public String clipId;

    public ClipSourceEvent(String source, String clipId) {
        this.source = source;
        this.clipId = clipId;
    }

    public String getSource() {
        return source;
    }

    public String getClipId() {
        return clipId;
    }
}
