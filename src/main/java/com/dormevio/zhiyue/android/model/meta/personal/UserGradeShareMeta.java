package com.dormevio.zhiyue.android.model.meta.personal;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserGradeShareMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getImage getImage() { return null; }
    public P_m_getLevelName getLevelName() { return null; }
    public P_m_getText getText() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public P_m_getUrl getUrl() { return null; }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getLevelName { private P_m_getLevelName() {} }
    public static final class P_m_getText { private P_m_getText() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    public static final class P_m_getUrl { private P_m_getUrl() {} }
    // AM-GEN-END
}
