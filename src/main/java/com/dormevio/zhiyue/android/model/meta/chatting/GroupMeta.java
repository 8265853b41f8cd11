package com.dormevio.zhiyue.android.model.meta.chatting;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GroupMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getDesc getDesc() { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getType getType() { return null; }
    public void setApply(int arg0) {}
    public void setVisible(int arg0) {}
    public static final class P_m_getDesc { private P_m_getDesc() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
