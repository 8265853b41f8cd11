package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VoVendor implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getKey getKey() { return null; }
    public static final class P_m_getKey { private P_m_getKey() {} }
    // AM-GEN-END
}
