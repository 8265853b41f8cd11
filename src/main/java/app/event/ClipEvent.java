package app.event;

/**
 * Sticky event that tells the publish and topic screens which clip (and subject) the user came
 * from. type is the page kind that posted it, source the entry on that page, position the list
 * position or -1.
 */
public class ClipEvent {
    public int type;
    public int source;
    public int position;
    public String clipId;
    public String subjectId;
    public String clipName = "";

    public ClipEvent(int type, int source, int position, String clipId, String subjectId) {
        this.type = type;
        this.source = source;
        this.position = position;
        this.clipId = clipId;
        this.subjectId = subjectId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getClipName() {
        return clipName;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    /** The entry on the posting page, as text for the tracking records. */
    public String getSource() {
        return String.valueOf(source);
    }

    /** Page kind and entry together, e.g. "2_7". */
    public String getRef() {
        return type + "_" + source;
    }
}
