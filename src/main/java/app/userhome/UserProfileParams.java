/*
 * A mutable holder of strings that a caller fills through one of three constructors and the
 * setters, then reads back through the matching getters. Nothing is checked or converted on the
 * way, so a setter given null stores null and its getter returns null, even for the fields that
 * start non-null.
 */
package app.userhome;

/**
 * What a profile link carries to the user's home page: the user, where the link was clicked
 * (clip, article, item, forum, job, channel, a search result's title and image) and the profile
 * flags sent with the user-ext query ("0" for each flag and an empty type and level unless set).
 */
public class UserProfileParams {

    /**
     * Only userId and clipId can be set by a constructor; every other field keeps its initial
     * value until its setter runs.
     */
    private String userId;
    private String clipId;
    private String articleId;
    private String articleTitle;
    private String itemId;
    private String id;
    private String forumId;
    private String authorId;
    private String channelId;
    private String jobId;
    private String source;
    private String title;
    private String image;
    /**
     * type and agentLevel start empty rather than null, so a reader can call string methods on
     * them before any setter runs; passing null to their setters removes that guarantee.
     */
    private String type = "";
    /**
     * The three flags are strings, not booleans, and start at "0"; any other string, such as "1",
     * is stored unchanged, with no check that it is "0" or "1".
     */
    private String isGroup = "0";
    private String isBizUser = "0";
    private String isAgent = "0";
    private String agentLevel = "";

    /**
     * Leaves userId null until setUserId runs.
     */
    public UserProfileParams() {
    }

    public UserProfileParams(String userId) {
        this.userId = userId;
    }

    /**
     * Like the one-argument form, plus the clip; the other fields keep their initial values.
     */
    public UserProfileParams(String userId, String clipId) {
        this.userId = userId;
        this.clipId = clipId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(String isGroup) {
        this.isGroup = isGroup;
    }

    public String getIsBizUser() {
        return isBizUser;
    }

    public void setIsBizUser(String isBizUser) {
        this.isBizUser = isBizUser;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public String getAgentLevel() {
        return agentLevel;
    }

    /**
     * agentLevel is independent of isAgent: setting one never changes the other, so a level can be
     * stored while isAgent is still "0".
     */
    public void setAgentLevel(String agentLevel) {
        this.agentLevel = agentLevel;
    }
}
