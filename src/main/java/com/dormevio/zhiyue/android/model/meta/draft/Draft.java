package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Draft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAreaId getAreaId() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public P_m_getPost_time getPost_time() { return null; }
    public P_m_getReason getReason() { return null; }
    public P_m_getUploadStat getUploadStat() { return null; }
    public P_m_isChanged isChanged() { return null; }
    public P_m_name name() { return null; }
    public void setAreaId(String arg0) {}
    public void setReason(String arg0) {}
    public void setUploadStat(int arg0) {}
    public P_m_type type() { return null; }
    public P_m_viewPostText viewPostText() { return null; }
    public static final class P_m_getAreaId { private P_m_getAreaId() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    public static final class P_m_getPost_time { private P_m_getPost_time() {} }
    public static final class P_m_getReason { private P_m_getReason() {} }
    public static final class P_m_getUploadStat { private P_m_getUploadStat() {} }
    public static final class P_m_isChanged { private P_m_isChanged() {} }
    public static final class P_m_name { private P_m_name() {} }
    public static final class P_m_type { private P_m_type() {} }
    public static final class P_m_viewPostText { private P_m_viewPostText() {} }
    // AM-GEN-END
}
