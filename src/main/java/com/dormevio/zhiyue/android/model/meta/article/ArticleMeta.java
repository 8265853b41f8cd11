package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getClientEndTime getClientEndTime() { return null; }
    public P_m_getClientStartTime getClientStartTime() { return null; }
    public P_m_getClipId getClipId() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getItemId getItemId() { return null; }
    public P_m_getPin getPin() { return null; }
    public P_m_getStatus getStatus() { return null; }
    public static final class P_m_getClientEndTime { private P_m_getClientEndTime() {} }
    public static final class P_m_getClientStartTime { private P_m_getClientStartTime() {} }
    public static final class P_m_getClipId { private P_m_getClipId() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getItemId { private P_m_getItemId() {} }
    public static final class P_m_getPin { private P_m_getPin() {} }
    public static final class P_m_getStatus { private P_m_getStatus() {} }
    // AM-GEN-END
}
