package com.dormevio.zhiyue.android.model;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class DataStatistic implements Serializable {

    // AM-GEN-BEGIN
    public P_f_actionId actionId;
    public P_f_entranceId entranceId;
    public P_f_goodId goodId;
    public P_f_serialNum serialNum;
    public P_m_flush flush() { return null; }
    public P_m_getActionTrackingUtil getActionTrackingUtil() { return null; }
    public void setCurrentArticle(String arg0) {}
    public P_m_setCurrentCenter setCurrentCenter(String arg0, Object arg1) { return null; }
    public P_m_setCurrentSq setCurrentSq(String arg0, String arg1) { return null; }
    public P_m_setCurruntSt setCurruntSt(String arg0, Object arg1) { return null; }
    public P_m_setCurruntSt setCurruntSt(String arg0, String arg1) { return null; }
    public static final class P_f_actionId { private P_f_actionId() {} }
    public static final class P_f_entranceId { private P_f_entranceId() {} }
    public static final class P_f_goodId { private P_f_goodId() {} }
    public static final class P_f_serialNum { private P_f_serialNum() {} }
    public static final class P_m_flush { private P_m_flush() {} }
    public static final class P_m_getActionTrackingUtil { private P_m_getActionTrackingUtil() {} }
    public static final class P_m_setCurrentCenter { private P_m_setCurrentCenter() {} }
    public static final class P_m_setCurrentSq { private P_m_setCurrentSq() {} }
    public static final class P_m_setCurruntSt { private P_m_setCurruntSt() {} }
    // AM-GEN-END
}
