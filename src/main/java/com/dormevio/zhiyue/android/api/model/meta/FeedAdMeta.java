package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class FeedAdMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAdId getAdId() { return null; }
    public P_m_getAdvertPic getAdvertPic() { return null; }
    public P_m_getArticle getArticle() { return null; }
    public P_m_getBrand getBrand() { return null; }
    public P_m_getClipId getClipId() { return null; }
    public P_m_getCpcTag getCpcTag() { return null; }
    public P_m_getGroup getGroup() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getLaunchTime getLaunchTime() { return null; }
    public P_m_getLink getLink() { return null; }
    public P_m_getLogo getLogo() { return null; }
    public P_m_getPic getPic() { return null; }
    public P_m_getTemplate getTemplate() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getType getType() { return null; }
    public static final class P_m_getAdId { private P_m_getAdId() {} }
    public static final class P_m_getAdvertPic { private P_m_getAdvertPic() {} }
    public static final class P_m_getArticle { private P_m_getArticle() {} }
    public static final class P_m_getBrand { private P_m_getBrand() {} }
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getCpcTag { private P_m_getCpcTag() {} }
    public static final class P_m_getGroup { private P_m_getGroup() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getLaunchTime { private P_m_getLaunchTime() {} }
    public static final class P_m_getLink { private P_m_getLink() {} }
    public static final class P_m_getLogo { private P_m_getLogo() {} }
    public static final class P_m_getPic { private P_m_getPic() {} }
    public static final class P_m_getTemplate { private P_m_getTemplate() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
