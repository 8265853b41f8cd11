package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ReferMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getContent getContent() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getUser getUser() { return null; }
    public P_m_isInspection isInspection() { return null; }
    public static final class P_m_getContent { private P_m_getContent() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getUser { private P_m_getUser() {} }
    public static final class P_m_isInspection { private P_m_isInspection() {} }
    // AM-GEN-END
}
