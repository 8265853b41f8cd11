package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MatchAppResult implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getMessage getMessage() { return null; }
    public P_m_getResult getResult() { return null; }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    public static final class P_m_getResult { private P_m_getResult() {} }
    // AM-GEN-END
}
