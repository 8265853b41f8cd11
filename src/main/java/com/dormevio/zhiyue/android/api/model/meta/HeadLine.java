package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class HeadLine implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAtom getAtom() { return null; }
    public P_m_getFeedInfo getFeedInfo() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getImageInfo getImageInfo() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getLink getLink() { return null; }
    public P_m_getLinkId getLinkId() { return null; }
    public P_m_getShow getShow() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getType getType() { return null; }
    public static final class P_m_getAtom { private P_m_getAtom() {} }
    public static final class P_m_getFeedInfo { private P_m_getFeedInfo() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getImageInfo { private P_m_getImageInfo() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getLink { private P_m_getLink() {} }
    public static final class P_m_getLinkId { private P_m_getLinkId() {} }
    public static final class P_m_getShow { private P_m_getShow() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
