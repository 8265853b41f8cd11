package com.dormevio.zhiyue.android.model.meta.clip;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Clip implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getNext getNext() { return null; }
    public static final class P_m_getNext { private P_m_getNext() {} }
    // AM-GEN-END
}
