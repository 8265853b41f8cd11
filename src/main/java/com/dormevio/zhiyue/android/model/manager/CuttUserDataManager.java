package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CuttUserDataManager implements Serializable {
    public enum DataType { COMMENT, LIKE, POST, UNKOWN }
    // AM-GEN-BEGIN
    public P_m_clear clear() { return null; }
    public P_m_getMore getMore(com.dormevio.zhiyue.android.model.manager.CuttUserDataManager.DataType arg0, String arg1) { return null; }
    public P_m_getNew getNew(com.dormevio.zhiyue.android.model.manager.CuttUserDataManager.DataType arg0, String arg1, String arg2) { return null; }
    public P_m_handleCardLink handleCardLink(boolean arg0, com.dormevio.zhiyue.android.model.meta.card.CardLink arg1, com.dormevio.zhiyue.android.model.manager.CuttUserDataManager.DataType arg2) { return null; }
    public static final class P_m_clear { private P_m_clear() {} }
    public static final class P_m_getMore { private P_m_getMore() {} }
    public static final class P_m_getNew { private P_m_getNew() {} }
    public static final class P_m_handleCardLink { private P_m_handleCardLink() {} }
    // AM-GEN-END
}
