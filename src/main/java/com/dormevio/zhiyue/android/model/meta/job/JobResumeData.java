package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class JobResumeData implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCategory getCategory() { return null; }
    public P_m_getResume getResume() { return null; }
    public static final class P_m_getCategory { private P_m_getCategory() {} }
    public static final class P_m_getResume { private P_m_getResume() {} }
    // AM-GEN-END
}
