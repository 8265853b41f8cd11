package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AtUserBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public P_m_getNext getNext() { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    // AM-GEN-END
}
