/*
 * Holds the ids of one paid ad's article as mutable public fields. The constructor sets the ad,
 * item, article and clip ids and the code, while the user id and name are filled in later through
 * their setters.
 */
package app.event;

/** Sticky event kept while a paid (CPC) ad's article is open, so the author's page can report it. */
public class CpcStickyEvent {
    public String adId;
    public String itemId;
    public String articleId;
    public String clipId;
    /**
     * getCpcCode, getCpcData and getCpcParam all return this same field.
     */
    public String cpcCode;
    /**
     * userId and name stay null until setUserId and setName are called.
     */
    public String userId;
    public String name;

    public CpcStickyEvent(String adId, String itemId, String articleId, String clipId, String cpcCode) {
        this.adId = adId;
        this.itemId = itemId;
        this.articleId = articleId;
        this.clipId = clipId;
        this.cpcCode = cpcCode;
    }

    public String getAdId() {
        return adId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getClipId() {
        return clipId;
    }

    public String getCpcCode() {
        return cpcCode;
    }

    public String getCpcData() {
        return cpcCode;
    }

    public String getCpcParam() {
        return cpcCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
