package app.event;

/** New interaction messages: how many, and the avatar of the latest sender. */
public class InteractiveMessageEvent {
    public int count;
    public String avatar;

    public InteractiveMessageEvent(int count, String avatar) {
        this.count = count;
        this.avatar = avatar;
    }

    public int getCount() {
        return count;
    }

    public String getAvatar() {
        return avatar;
    }
}
