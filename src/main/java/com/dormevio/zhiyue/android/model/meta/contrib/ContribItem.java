package com.dormevio.zhiyue.android.model.meta.contrib;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ContribBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.meta.article.Article;

/**
 * A community contribution with its author, as the message list shows it.
 */
public class ContribItem extends CommunityItem {
    public String source;
    public UserInfo creator;

    /**
     * The contribution of a message: the author's name, level, role, role title and avatar come from
     * the message, blocked says whether the author is blocked.
     */
    public static ContribItem build(ContribBvo contrib, String source, String userName, int level, int role,
                                    String roleTitle, String avatar, int blocked, int action) {
        ContribItem item = new ContribItem();
        item.id = contrib.getId();
        item.itemId = contrib.getId();
        item.source = source;
        item.blocked = blocked;
        UserInfo user = new UserInfo();
        user.name = userName;
        user.level = level;
        user.role = role;
        user.roleTitle = roleTitle;
        user.avatar = avatar;
        item.creator = user;
        return item;
    }

    @Override
    public Article toArticle() {
        Article article = super.toArticle();
        article.creator = creator;
        article.sourceName = source;
        return article;
    }

}
