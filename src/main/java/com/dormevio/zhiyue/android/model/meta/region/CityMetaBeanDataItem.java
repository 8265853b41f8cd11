package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CityMetaBeanDataItem implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAreaId getAreaId() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getItemCnt getItemCnt() { return null; }
    public P_m_getName getName() { return null; }
    public P_m_getUserCnt getUserCnt() { return null; }
    public void setAreaId(Integer arg0) {}
    public void setAreaId(int arg0) {}
    public void setName(String arg0) {}
    public static final class P_m_getAreaId { private P_m_getAreaId() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getItemCnt { private P_m_getItemCnt() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getUserCnt { private P_m_getUserCnt() {} }
    // AM-GEN-END
}
