/*
 * Holds one user's profile as strings (nickname, head image URL, unionid, openid and sex), each
 * read through a getter with no setters; Java-serializable.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class WxUserInfo implements Serializable {
    public String nickname;
    public String headimgurl;
    public String unionid;
    public String openid;
    /**
     * Kept as a string; nothing here parses or checks it.
     */
    public String sex;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getSex() {
        return sex;
    }

}
