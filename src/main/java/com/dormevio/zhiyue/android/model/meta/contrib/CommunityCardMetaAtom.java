/*
 * Turns a card item into a community card. build copies the atom's id and article and makes sure
 * the card has a stat. Comments start as null and are attached afterwards through setComments, so
 * a freshly built card has no comment list until that call.
 */
package com.dormevio.zhiyue.android.model.meta.contrib;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import java.io.Serializable;
import java.util.List;

/**
 * A community card built from a card item, with its comments.
 */
public class CommunityCardMetaAtom implements Serializable {
    public String id;
    public Article article;
    public ArticleStat stat;
    public List<ArticleComment> comments;

    /**
     * atom must be non-null, because its getters are called directly. The new card's comments
     * field is left unset.
     */
    public static CommunityCardMetaAtom build(CardMetaAtom atom) {
        CommunityCardMetaAtom card = new CommunityCardMetaAtom();
        card.id = atom.getAtomId();
        card.article = atom.getArticle();
        // Falls back to a new empty ArticleStat when the article is null or has no stat, so a card
        // made here always holds a stat object for the screens to read.
        card.stat = card.article != null && card.article.getStat() != null ? card.article.getStat() : new ArticleStat();
        return card;
    }

    public String getId() {
        return id;
    }

    public Article getArticle() {
        return article;
    }

    public ArticleStat getStat() {
        return stat;
    }

    public List<ArticleComment> getComments() {
        return comments;
    }

    public void setComments(List<ArticleComment> comments) {
        this.comments = comments;
    }

}
