package app.share;

/**
 * One share waiting for its outcome, kept in a ShareItemList under its key (e.g. the WeChat
 * request transaction). It names what is shared (article id, title, content, url, image), the
 * platform or type it goes to, and the outcome code the list writes into value ("1" once done).
 */
public class ShareTarget {

    private final String key;
    private final String articleId;
    private final String type;
    private final String title;
    private final String content;
    private final String url;
    private final String imageUrl;
    private String value;
    private String shareFrom;
    private String channel;

    public ShareTarget(String key, String articleId, String type, String title, String content,
                       String url, String imageUrl) {
        this.key = key;
        this.articleId = articleId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getKey() {
        return key;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getId() {
        return articleId;
    }

    public String getTargetId() {
        return articleId;
    }

    /** The platform (or share type) the share goes to, e.g. "wx". */
    public String getType() {
        return type;
    }

    public String getPlatform() {
        return type;
    }

    public String getTargetType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetName() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getShareUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The outcome written by the list; "1" once the share is done. */
    public String getStatus() {
        return value;
    }

    public String getShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
