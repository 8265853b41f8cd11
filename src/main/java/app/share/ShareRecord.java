package app.share;

/**
 * A share sent to WeChat under the share's id (the request transaction): the shared item, the
 * scene type ("3" chat, "4" moments), summary, content type, state and the page it came from.
 */
public class ShareRecord extends ShareTarget {

    private final String contentType;
    private final String state;

    public ShareRecord(String id, String itemId, String type, String summary, String contentType,
                       String state, String source) {
        super(id, itemId, type, summary, summary, "", "");
        this.contentType = contentType;
        this.state = state;
        setShareFrom(source);
    }

    public String getContentType() {
        return contentType;
    }

    public String getState() {
        return state;
    }
}
