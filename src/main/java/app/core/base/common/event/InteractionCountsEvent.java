package app.core.base.common.event;

import com.dormevio.zhiyue.android.api.model.meta.GetInteractionCounts;

/** The interaction counts (likes, comments, follows ...) were loaded again. */
public class InteractionCountsEvent {
    public final GetInteractionCounts counts;

    public InteractionCountsEvent(GetInteractionCounts counts) {
        this.counts = counts;
    }

    public GetInteractionCounts getCounts() {
        return counts;
    }
}
