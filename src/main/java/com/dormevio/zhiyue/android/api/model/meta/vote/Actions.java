package com.dormevio.zhiyue.android.api.model.meta.vote;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class Actions implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getActions getActions() { return null; }
    public static final class P_m_getActions { private P_m_getActions() {} }
    // AM-GEN-END
}
