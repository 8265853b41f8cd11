package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ContribBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getId getId() { return null; }
    public P_m_getImageIds getImageIds() { return null; }
    public P_m_getUser getUser() { return null; }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImageIds { private P_m_getImageIds() {} }
    public static final class P_m_getUser { private P_m_getUser() {} }
    // AM-GEN-END
}
