package com.dormevio.zhiyue.android.model.meta.personal;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserOtherCount implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getContribs getContribs() { return null; }
    public static final class P_m_getContribs { private P_m_getContribs() {} }
    // AM-GEN-END
}
