package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserStat implements Serializable {

    // AM-GEN-BEGIN
    public P_m_isAgreed isAgreed() { return null; }
    public UserStat(int arg0, boolean arg1, boolean arg2) {}
    public UserStat() {}
    public static final class P_m_isAgreed { private P_m_isAgreed() {} }
    // AM-GEN-END
}
