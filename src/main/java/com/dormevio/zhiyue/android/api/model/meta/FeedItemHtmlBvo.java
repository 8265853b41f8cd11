package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class FeedItemHtmlBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getContent getContent() { return null; }
    public P_m_getHeight getHeight() { return null; }
    public P_m_getType getType() { return null; }
    public static final class P_m_getContent { private P_m_getContent() {} }
    public static final class P_m_getHeight { private P_m_getHeight() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
