package app.event;

/** Asks the web page whose JS bridge has this tag to close. */
public class PageRemoveEvent {
    public String jsApiTag;

    public PageRemoveEvent(String jsApiTag) {
        this.jsApiTag = jsApiTag;
    }

    public String getJsApiTag() {
        return jsApiTag;
    }
}
