/*
 * Represents one item of a card list, backed by either an Article or a feed item. Its id, title
 * and pin accessors read the Article when one is set and otherwise fall back to the feed item's
 * article detail, through feedArticle. CardLink finds and removes items by getAtomId and
 * getArticleItemId. LinkParam travels with an item to describe where an opened article came from.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import java.io.Serializable;

/**
 * One item of a card list: an article, or a mixed-feed item, with the clip it belongs to and
 * how an opened article was reached (linkParam).
 */
public class CardMetaAtom implements Serializable {
    public LinkParam linkParam;
    public MixFeedItemBvo mixFeedItemBvo;
    public Article article;
    public Clip clip;
    /**
     * Position value read and written through getPostion and setPostion; the constructors never
     * set it, so it stays 0 until the setter runs.
     */
    public int postion;
    public String atomId;
    /**
     * Set only by the four-argument constructor; it stays 0 otherwise.
     */
    public int type;
    public String subjectId;

    public MixFeedItemBvo getMixFeedItemBvo() {
        return mixFeedItemBvo;
    }

    public void setMixFeedItemBvo(MixFeedItemBvo mixFeedItemBvo) {
        this.mixFeedItemBvo = mixFeedItemBvo;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public Clip getClip() {
        return clip;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    /** 3 for a community contribution, 0 for anything else. */

    public CardMetaAtom() {
    }

    public CardMetaAtom(String atomId, Article article, Clip clip, int type) {
        this.atomId = atomId;
        this.article = article;
        this.clip = clip;
        this.type = type;
    }

    public CardMetaAtom(MixFeedItemBvo mixFeedItemBvo, Clip clip) {
        this.mixFeedItemBvo = mixFeedItemBvo;
        this.clip = clip;
        // The item's id is the feed item's link id, or null when no feed item is given.
        this.atomId = mixFeedItemBvo == null ? null : mixFeedItemBvo.getLinkId();
    }

    public String getAtomId() {
        return atomId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    /**
     * Looks at the Article first and the feed article second, and returns null when neither
     * exists; the two other getters below follow the same order.
     */
    public String getArticleId() {
        if (article != null) {
            return article.getId();
        }
        VoArticleDetail detail = feedArticle();
        return detail == null ? null : detail.getId();
    }

    public String getArticleItemId() {
        if (article != null) {
            return article.getItemId();
        }
        VoArticleDetail detail = feedArticle();
        return detail == null ? null : detail.getItemId();
    }

    public String getArticleTitle() {
        if (article != null) {
            return article.getTitle();
        }
        VoArticleDetail detail = feedArticle();
        return detail == null ? null : detail.getTitle();
    }

    /** How the item is pinned: its article's pin value, 0 when it is not pinned. */
    public int getPinType() {
        // A directly set Article takes precedence; with neither an Article nor a feed article, the
        // pin value is 0.
        if (article != null) {
            return article.getPin();
        }
        VoArticleDetail detail = feedArticle();
        return detail == null ? 0 : detail.getPin();
    }

    public boolean isPin() {
        // Only a positive pin value counts as pinned, so 0 and any negative value give false.
        return getPinType() > 0;
    }

    /** How often the item was read, the measure of a hot item. */
    public int getHotCount() {
        // Reads only the feed article; an item built from an Article alone always reports 0 here.
        VoArticleDetail detail = feedArticle();
        return detail == null ? 0 : detail.getRead();
    }

    private VoArticleDetail feedArticle() {
        // Gives the article detail inside the feed item, or null when there is no feed item.
        return mixFeedItemBvo == null ? null : mixFeedItemBvo.getArticle();
    }

    /**
     * Where an article was opened from, sent along for the statistics.
     */
    public static class LinkParam implements Serializable {
        /**
         * A plain bag of public fields with no methods; every string starts as null and every flag
         * and id as false or 0 until a caller fills them in.
         */
        public String commentEntry;
        public String entry;
        public String shareEntry;
        public String entryId;
        public String subEntry;
        public boolean toComment;
        public String extLink;
        public boolean isLinkMoChuang;
        public long atCommentId;
        public long replyId;
    }
}
