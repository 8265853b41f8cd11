package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MyFeedback implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getContribCount getContribCount() { return null; }
    public P_m_noMessage noMessage() { return null; }
    public static final class P_m_getContribCount { private P_m_getContribCount() {} }
    public static final class P_m_noMessage { private P_m_noMessage() {} }
    // AM-GEN-END
}
