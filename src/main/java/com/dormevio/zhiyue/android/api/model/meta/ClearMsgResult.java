package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ClearMsgResult implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCode getCode() { return null; }
    public P_m_getMessage getMessage() { return null; }
    public static final class P_m_getCode { private P_m_getCode() {} }
    public static final class P_m_getMessage { private P_m_getMessage() {} }
    // AM-GEN-END
}
