package com.dormevio.zhiyue.android.model.meta.region;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CityMetaGetBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCode getCode() { return null; }
    public P_m_getData getData() { return null; }
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getData { private P_m_getData() {} }
    // AM-GEN-END
}
