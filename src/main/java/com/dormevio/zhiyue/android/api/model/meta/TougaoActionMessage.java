package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class TougaoActionMessage implements Serializable {
    public static class Data implements Serializable {
        // AM-GEN-BEGIN
            public P_m_getArticleId getArticleId() { return null; }
            public P_m_getItemId getItemId() { return null; }
            public P_m_getReward getReward() { return null; }
            public static final class P_m_getArticleId { private P_m_getArticleId() {} }
            public static final class P_m_getItemId { private P_m_getItemId() {} }
            public static final class P_m_getReward { private P_m_getReward() {} }
        // AM-GEN-END
    }
    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    // AM-GEN-END
}
