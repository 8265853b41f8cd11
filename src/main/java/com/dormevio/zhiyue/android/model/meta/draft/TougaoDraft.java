/*
 * Holds a clip post draft with everything the editor can attach: title, mentioned users and their
 * id string, images, tags, contact details, a linked item, vote and template settings, and where
 * it was started from. The two value constructors set only time, text, location, target, entry,
 * issue id and images. Every other field is filled afterwards through setters or the public
 * fields. hasContact() inspects the contact to decide whether it has usable details, and type()
 * and name() identify the draft kind to the Draft base.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import java.util.List;

/**
 * A post for a clip (a "tougao"), with its images, contact and the page it was started from.
 */
public class TougaoDraft extends Draft {
    public String title;
    /**
     * This class does not keep atUsers and atUserIds in step; each is set on its own.
     */
    public List<AtUser> atUsers;
    public List<ImageDraftImpl> images;
    public String entry;
    public String issueId;
    public String showType;
    public Contact contact;
    public ItemLink itemLink;
    /**
     * A plain flag with a getter and a setter; nothing in this class reads it.
     */
    public boolean savedDB;
    /**
     * Has a getter but no setter, so it can only be written through the public field;
     * fromArticleDetailEdit is handled the same way.
     */
    public String itemId;
    public String identify;
    public String atUserIds;
    public List<ClipMeta.Tag> tagInfoId;
    public String tagId;
    /**
     * Held as a string, not a boolean; this class gives its values no meaning.
     */
    public String isAnonymity;
    public String target;
    public String subjectId;
    public String voteUrl;
    public String templateId;
    public String effectId;
    public String fromClipId;
    public boolean fromArticleDetailEdit;
    public String urlType;
    public String url;
    public int loc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<AtUser> atUsers) {
        this.atUsers = atUsers;
    }

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    public void setImages(List<ImageDraftImpl> images) {
        this.images = images;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public ItemLink getItemLink() {
        return itemLink;
    }

    public void setItemLink(ItemLink itemLink) {
        this.itemLink = itemLink;
    }

    public boolean isSavedDB() {
        return savedDB;
    }

    public void setSavedDB(boolean savedDB) {
        this.savedDB = savedDB;
    }

    public String getItemId() {
        return itemId;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    public List<ClipMeta.Tag> getTagInfoId() {
        return tagInfoId;
    }

    public void setTagInfoId(List<ClipMeta.Tag> tagInfoId) {
        this.tagInfoId = tagInfoId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getIsAnonymity() {
        return isAnonymity;
    }

    public void setIsAnonymity(String isAnonymity) {
        this.isAnonymity = isAnonymity;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getVoteUrl() {
        return voteUrl;
    }

    public void setVoteUrl(String voteUrl) {
        this.voteUrl = voteUrl;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getEffectId() {
        return effectId;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public String getFromClipId() {
        return fromClipId;
    }

    public void setFromClipId(String fromClipId) {
        this.fromClipId = fromClipId;
    }

    public boolean isFromArticleDetailEdit() {
        return fromArticleDetailEdit;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TougaoDraft() {
    }

    /**
     * loc is where the post is placed (0 for no location), target the clip or labels it goes to,
     * entry the page code it was started from, issueId what the page passed along.
     */
    public TougaoDraft(long postTime, String postText, int loc, String target, String entry, List<ImageDraftImpl> images) {
        // Delegates with a null issueId.
        this(postTime, postText, loc, target, entry, null, images);
    }

    public TougaoDraft(long postTime, String postText, int loc, String target, String entry, String issueId, List<ImageDraftImpl> images) {
        super(postTime, postText);
        this.loc = loc;
        this.target = target;
        this.entry = entry;
        this.issueId = issueId;
        // The images list is stored as given, not copied. SecondHandTougaoDraft passes null here,
        // so getImages() may return null.
        this.images = images;
    }

    public int getLoc() {
        return loc;
    }

    public boolean hasContact() {
        // True only when a contact exists and its phone or its address is non-empty; other contact
        // fields do not count. For example, an empty phone with a null address gives false, while
        // a one-character phone gives true.
        return contact != null && (isNotEmpty(contact.getPhone()) || isNotEmpty(contact.getAddress()));
    }

    /**
     * Both null and the zero-length string count as empty; a string made only of spaces counts as
     * not empty.
     */
    private static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    @Override
    public DraftType type() {
        return DraftType.tougao;
    }

    @Override
    public String name() {
        return "帖子";
    }

}
