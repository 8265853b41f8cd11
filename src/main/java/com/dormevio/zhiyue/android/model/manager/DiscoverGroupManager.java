package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class DiscoverGroupManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_queryMore queryMore() { return null; }
    public static final class P_m_queryMore { private P_m_queryMore() {} }
    // AM-GEN-END
}
