package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class KeyTypeObj implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAreaCount getAreaCount() { return null; }
    public P_m_getAreaId getAreaId() { return null; }
    public P_m_getAreaName getAreaName() { return null; }
    public P_m_getDiversTagsBean getDiversTagsBean() { return null; }
    public void setDiversTagsBean(com.dormevio.zhiyue.android.api.model.meta.DiversTagsBean.DataBean arg0) {}
    public static final class P_m_getAreaCount { private P_m_getAreaCount() {} }
    public static final class P_m_getAreaId { private P_m_getAreaId() {} }
    public static final class P_m_getAreaName { private P_m_getAreaName() {} }
    public static final class P_m_getDiversTagsBean { private P_m_getDiversTagsBean() {} }
    // AM-GEN-END
}
