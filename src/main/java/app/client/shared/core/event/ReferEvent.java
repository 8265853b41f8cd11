package app.client.shared.core.event;

/**
 * Where the user came from, kept as a sticky event so that the events sent afterwards carry it.
 */
public class ReferEvent {
    private final String refer;

    public ReferEvent(String refer) {
        this.refer = refer;
    }

    public String getRefer() {
        return refer;
    }
}
