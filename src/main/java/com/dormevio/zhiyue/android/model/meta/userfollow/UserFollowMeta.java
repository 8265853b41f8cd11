/*
 * One user entry listed in UserFollowMetaList's items: name, area name, address, title, content,
 * avatar and user id, all strings. Each is read through a getter; with no setters, they change
 * only through the public fields.
 */
package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;

public class UserFollowMeta implements Serializable {
    public String name;
    public String bigcityAreaName;
    public String addr;
    public String title;
    public String content;
    public String avatar;
    public String userId;

    public String getName() {
        return name;
    }

    public String getBigcityAreaName() {
        return bigcityAreaName;
    }

    public String getAddr() {
        return addr;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

}
