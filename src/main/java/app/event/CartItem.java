package app.event;

/** Sticky event with the shop's page for good comments, read by the ticket manager. */
public class CartItem {
    public String url;

    public CartItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
