/*
 * Plain data holder for one item with a type, title, url, count and enabled flag, exposed through
 * public fields and read-only getters.
 */
package app.article.comment;

public class ItemInfo {
    public int type;
    public int count;
    public String title;
    public String url;
    public boolean enabled;

    /**
     * Takes count after url, unlike the field order, so positional arguments must follow this
     * signature.
     */
    public ItemInfo(int type, String title, String url, int count, boolean enabled) {
        this.type = type;
        this.title = title;
        this.url = url;
        this.count = count;
        this.enabled = enabled;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
