package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.api.model.meta.VoVendor;

/**
 * One sign-in vendor and whether the user bound it.
 */
public class Vender extends VoVendor {
    public boolean binded;
    public String id;
    public String name;
    public String url;
    public boolean snsSpaceForbade;
    public boolean originalBinded;
    public static final String SINA_WEIBO_TAG = "sina";
    public static final String TENGXUN_WEIBO_TAG = "qqweibo";
    public static final String QQ_TAG = "qq";
    public static final String RENREN_TAG = "renren";
    public static final String WEIXIN_TAG = "weixin";
    public long expires;

    public boolean isBinded() {
        return binded;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSnsSpaceForbade() {
        return snsSpaceForbade;
    }

    public boolean isOriginalBinded() {
        return originalBinded;
    }

    /** When the binding expires, in milliseconds since 1970; 0 when it does not. */

    /** Signing in through the vendor's web page needs its cookies (all but QQ and WeChat). */
    public static boolean needCookie(String id) {
        return !QQ_TAG.equals(id) && !WEIXIN_TAG.equals(id);
    }

    public boolean needCookie() {
        return needCookie(getId());
    }

    public long getExpires() {
        return expires;
    }

    public boolean expired() {
        return expires > 0 && expires < System.currentTimeMillis();
    }

}
