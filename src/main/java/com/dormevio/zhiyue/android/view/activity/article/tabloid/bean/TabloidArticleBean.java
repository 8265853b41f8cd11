/*
 * Holds one tabloid article entry as a Serializable data object: three ids, a title and head
 * image, the full ArticleBvo, two int counters and an optional vote. Every field is public and
 * also has a plain getter and setter, so code may read or write either way. No method checks or
 * changes a value on the way in.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;

import java.io.Serializable;

public class TabloidArticleBean implements Serializable {

    /**
     * The three ids are primitive longs, so an id that was never set reads as 0, not null.
     */
    public long           articleId;
    public long           tabloidId;
    public long           tabloidItemId;
    public String         title;
    public String         headImage;
    /**
     * Serializing this bean also serializes the nested ArticleBvo and TabloidItemVote. Both types
     * must stay Serializable, or writing an instance fails with NotSerializableException.
     */
    public ArticleBvo     article;
    public int            count;
    public int            result;
    public TabloidItemVote vote;

    public long getArticleId() {
        return articleId;
    }

    public long getTabloidId() {
        return tabloidId;
    }

    public long getTabloidItemId() {
        return tabloidItemId;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImage() {
        return headImage;
    }

    public ArticleBvo getArticle() {
        return article;
    }

    public int getCount() {
        return count;
    }

    public int getResult() {
        return result;
    }

    public TabloidItemVote getVote() {
        return vote;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setTabloidId(long tabloidId) {
        this.tabloidId = tabloidId;
    }

    public void setTabloidItemId(long tabloidItemId) {
        this.tabloidItemId = tabloidItemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setArticle(ArticleBvo article) {
        this.article = article;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setVote(TabloidItemVote vote) {
        this.vote = vote;
    }
}
