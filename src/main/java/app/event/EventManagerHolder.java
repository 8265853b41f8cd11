package app.event;

import org.greenrobot.eventbus.EventBus;

/** The bus that {@link BaseEvent}s go through: the process-wide default EventBus. */
public final class EventManagerHolder {

    private EventManagerHolder() {
    }

    public static EventBus getManager() {
        return EventBus.getDefault();
    }
}
