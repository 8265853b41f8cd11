package com.dormevio.zhiyue.android.model;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ZhiyueBundle implements Serializable {

    // AM-GEN-BEGIN
    public static P_m_getInstance getInstance() { return null; }
    public static final class P_m_getInstance { private P_m_getInstance() {} }
    // AM-GEN-END
}
