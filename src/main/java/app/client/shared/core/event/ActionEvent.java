package app.client.shared.core.event;

/**
 * A user action kept as a sticky event until it can be carried out (e.g. "collect" "clicked",
 * waiting across a login).
 */
public class ActionEvent {
    private final String type;
    private final String state;

    public ActionEvent(String type, String state) {
        this.type = type;
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }
}
