package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserShareMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getText getText() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public static final class P_m_getText { private P_m_getText() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    // AM-GEN-END
}
