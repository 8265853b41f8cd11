package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class FixLink implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getId getId() { return null; }
    public P_m_getType getType() { return null; }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    // AM-GEN-END
}
