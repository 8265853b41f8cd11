package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ZenneTraNoticeConfigDataBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHasNewNotice getHasNewNotice() { return null; }
    public P_m_getLikeMeNotice getLikeMeNotice() { return null; }
    public P_m_getShowArea getShowArea() { return null; }
    public P_m_getVeryLikeMeNotice getVeryLikeMeNotice() { return null; }
    public static final class P_m_getHasNewNotice { private P_m_getHasNewNotice() {} }
    public static final class P_m_getLikeMeNotice { private P_m_getLikeMeNotice() {} }
    public static final class P_m_getShowArea { private P_m_getShowArea() {} }
    public static final class P_m_getVeryLikeMeNotice { private P_m_getVeryLikeMeNotice() {} }
    // AM-GEN-END
}
