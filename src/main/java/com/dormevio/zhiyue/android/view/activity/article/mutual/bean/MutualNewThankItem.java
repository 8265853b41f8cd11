/*
 * One thank record: the article it refers to, the user, a description text and a long creation
 * time.
 */
package com.dormevio.zhiyue.android.view.activity.article.mutual.bean;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;

import java.io.Serializable;

public class MutualNewThankItem implements Serializable {
    /**
     * This is the object the list screen hands to ArticleJumper when a row is tapped. A null
     * article is passed to it unchanged.
     */
    public ArticleBvo article;
    public long createTime;
    public String desc;
    public VoUserMe user;

    public ArticleBvo getArticle() {
        return article;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    public VoUserMe getUser() {
        return user;
    }

    public void setArticle(ArticleBvo article) {
        this.article = article;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUser(VoUserMe user) {
        this.user = user;
    }
}
