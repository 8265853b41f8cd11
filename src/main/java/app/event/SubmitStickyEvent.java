package app.event;

/** Sticky event: a submit started from the page with this id, reported once when it finishes. */
public class SubmitStickyEvent {
    public String fromId;

    public SubmitStickyEvent(String fromId) {
        this.fromId = fromId;
    }

    public String getFromId() {
        return fromId;
    }
}
