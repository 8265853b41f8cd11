package app.event;

import com.dormevio.zhiyue.android.api.model.meta.GetInteractionCounts;

/** Sticky event with the latest interaction counts from the interaction list. */
public class InteractionInfoEvent {
    public GetInteractionCounts info;

    public InteractionInfoEvent(GetInteractionCounts info) {
        this.info = info;
    }

    public GetInteractionCounts getInfo() {
        return info;
    }
}
