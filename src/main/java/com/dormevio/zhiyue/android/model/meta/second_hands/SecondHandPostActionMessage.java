package com.dormevio.zhiyue.android.model.meta.second_hands;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SecondHandPostActionMessage implements Serializable {
    public static class Share implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getCuttURL getCuttURL() { return null; }
            public P_m_getId getId() { return null; }
            public P_m_getImageId getImageId() { return null; }
            public P_m_getShareText getShareText() { return null; }
            public P_m_getTitle getTitle() { return null; }
            public static final class P_m_getCuttURL { private P_m_getCuttURL() {} }
            public static final class P_m_getId { private P_m_getId() {} }
            public static final class P_m_getImageId { private P_m_getImageId() {} }
            public static final class P_m_getShareText { private P_m_getShareText() {} }
            public static final class P_m_getTitle { private P_m_getTitle() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    // AM-GEN-END
}
