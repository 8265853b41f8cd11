package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderWithdrawMetas implements Serializable {

    // AM-GEN-BEGIN
    public P_m_size size() { return null; }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
