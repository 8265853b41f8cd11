/*
 * Holds a list of MixFeedItemBvo articles, a next string, a WaitMeReplyUrlBvo and a UserInfo as a
 * Serializable bean of public fields with plain accessors.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class WaitMeReplyBvo implements Serializable{

    /**
     * Serializing an instance also walks this list, url and warmUser, so those types must be
     * Serializable whenever they are non-null.
     */
    public List<MixFeedItemBvo> articles;
    public String next;
    public WaitMeReplyUrlBvo url;
    public UserInfo warmUser;

    public List<MixFeedItemBvo> getArticles() {
        return articles;
    }

    public void setArticles(List<MixFeedItemBvo> articles) {
        this.articles = articles;
    }

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public WaitMeReplyUrlBvo getUrl() {
        return url;
    }

    public void setUrl(WaitMeReplyUrlBvo url) {
        this.url = url;
    }

    public UserInfo getWarmUser() {
        return warmUser;
    }

    public void setWarmUser(UserInfo warmUser) {
        this.warmUser = warmUser;
    }
}
