package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderStatusManager implements Serializable {
    public static class Status implements Serializable {
        // AM-GEN-BEGIN
            public P_m_isLiked isLiked() { return null; }
            public static final class P_m_isLiked { private P_m_isLiked() {} }
        // AM-GEN-END
    }
}
