package app.event;

/** Sticky flag: true while a picked attachment waits to be sent with the comment. */
public class SendStateEvent {
    public boolean active;

    public SendStateEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
