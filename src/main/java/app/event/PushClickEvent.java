package app.event;

/** Sticky event: a push notification was opened (its article id, type and task). */
public class PushClickEvent {
    public String aid;
    public String type;
    public String task;

    public PushClickEvent(String aid, String type, String task) {
        this.aid = aid;
        this.type = type;
        this.task = task;
    }

    public String getAid() {
        return aid;
    }

    public String getType() {
        return type;
    }

    public String getTask() {
        return task;
    }
}
