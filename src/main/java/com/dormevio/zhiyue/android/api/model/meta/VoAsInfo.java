package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VoAsInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAccId getAccId() { return null; }
    public P_m_getToken getToken() { return null; }
    public static final class P_m_getAccId { private P_m_getAccId() {} }
    public static final class P_m_getToken { private P_m_getToken() {} }
    // AM-GEN-END
}
