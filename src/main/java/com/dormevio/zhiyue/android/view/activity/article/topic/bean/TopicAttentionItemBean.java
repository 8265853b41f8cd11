/*
 * Serializable holder pairing an ArticleBvo with its action and dynamic counts and a followed
 * value, all through plain accessors.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;

import java.io.Serializable;

public class TopicAttentionItemBean implements Serializable {
    public int actionCount;
    public ArticleBvo articleBvo;
    public int dynamicCount;
    /**
     * followed is an int, not a boolean; like the counts it reads 0 when unset, while articleBvo
     * reads null.
     */
    public int followed;

    public int getActionCount() {
        return actionCount;
    }

    public ArticleBvo getArticleBvo() {
        return articleBvo;
    }

    public int getDynamicCount() {
        return dynamicCount;
    }

    public int getFollowed() {
        return followed;
    }

    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }

    public void setArticleBvo(ArticleBvo articleBvo) {
        this.articleBvo = articleBvo;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }
}
