package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GrabWinDetailDataMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getDoers getDoers() { return null; }
    public P_m_getWinners getWinners() { return null; }
    public static final class P_m_getDoers { private P_m_getDoers() {} }
    public static final class P_m_getWinners { private P_m_getWinners() {} }
    // AM-GEN-END
}
