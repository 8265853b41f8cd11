/*
 * Carries a community post's fields as public serializable fields, each with a getter. toArticle
 * copies the fields an Article shares into a new Article. ContribItem overrides it to add the
 * creator and source on top of this copy.
 */
package com.dormevio.zhiyue.android.model.meta.contrib;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import java.io.Serializable;
import java.util.List;

/**
 * A community post as its lists show it.
 */
public class CommunityItem implements Serializable {
    public String id;
    public int blocked;
    public List<ArticleComment> comments;
    public UserStat userStat;
    public String itemId;
    public ArticleStat stat;
    public ArticleContent content;
    public String title;
    public String shareUrl;
    public String creater;

    public String getId() {
        return id;
    }

    public int getBlocked() {
        return blocked;
    }

    public List<ArticleComment> getComments() {
        return comments;
    }

    public void setComments(List<ArticleComment> comments) {
        this.comments = comments;
    }

    public UserStat getUserStat() {
        return userStat;
    }

    public String getItemId() {
        return itemId;
    }

    public ArticleStat getStat() {
        return stat;
    }

    public ArticleContent getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getCreater() {
        return creater;
    }

    /** The post as an article, for the article screens. */
    public Article toArticle() {
        // Plain reference assignment: content, stat and userStat are the same objects in the item
        // and the article, so changing one through either side shows in both. blocked, comments
        // and creater are not carried over.
        Article article = new Article();
        article.id = id;
        article.itemId = itemId;
        article.title = title;
        article.shareUrl = shareUrl;
        article.content = content;
        article.stat = stat;
        article.userStat = userStat;
        return article;
    }

}
