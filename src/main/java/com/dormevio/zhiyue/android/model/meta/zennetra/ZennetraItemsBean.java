package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ZennetraItemsBean implements Serializable {

    // AM-GEN-BEGIN
    public static P_m_generateEmptyBean generateEmptyBean() { return null; }
    public P_m_getAge getAge() { return null; }
    public P_m_getArea getArea() { return null; }
    public P_m_getBirthday getBirthday() { return null; }
    public P_m_getDescription getDescription() { return null; }
    public P_m_getDirection getDirection() { return null; }
    public P_m_getExtInfo getExtInfo() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getImgRes getImgRes() { return null; }
    public P_m_getJoinAppTime getJoinAppTime() { return null; }
    public P_m_getLikeTime getLikeTime() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getRelations getRelations() { return null; }
    public P_m_getSex getSex() { return null; }
    public P_m_getTags getTags() { return null; }
    public P_m_isEmpty isEmpty() { return null; }
    public P_m_isGuide isGuide() { return null; }
    public void setDescription(String arg0) {}
    public void setDirection(int arg0) {}
    public void setGuide(boolean arg0) {}
    public void setImageId(String arg0) {}
    public void setName(String arg0) {}
    public static final class P_m_generateEmptyBean { private P_m_generateEmptyBean() {} }
    public static final class P_m_getAge { private P_m_getAge() {} }
    public static final class P_m_getArea { private P_m_getArea() {} }
    public static final class P_m_getBirthday { private P_m_getBirthday() {} }
    public static final class P_m_getDescription { private P_m_getDescription() {} }
    public static final class P_m_getDirection { private P_m_getDirection() {} }
    public static final class P_m_getExtInfo { private P_m_getExtInfo() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getImgRes { private P_m_getImgRes() {} }
    public static final class P_m_getJoinAppTime { private P_m_getJoinAppTime() {} }
    public static final class P_m_getLikeTime { private P_m_getLikeTime() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getRelations { private P_m_getRelations() {} }
    public static final class P_m_getSex { private P_m_getSex() {} }
    public static final class P_m_getTags { private P_m_getTags() {} }
    public static final class P_m_isEmpty { private P_m_isEmpty() {} }
    public static final class P_m_isGuide { private P_m_isGuide() {} }
    // AM-GEN-END
}
