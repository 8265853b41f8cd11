package app.event;

/** A named event with any body, posted through {@link EventManagerHolder#getManager()}. */
public class BaseEvent {
    public String name;
    public Object body;

    public BaseEvent(String name, Object body) {
        this.name = name;
        this.body = body;
    }

    public String getName() {
        return name;
    }

    public Object getBody() {
        return body;
    }

    public Object getData() {
        return body;
    }
}
