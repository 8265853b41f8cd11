/*
 * Holds an access token together with the openid and unionid it belongs to, as public string
 * fields read through getters; Java-serializable.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class WxAccessToken implements Serializable {
    public String access_token;
    public String openid;
    public String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

}
