package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MyArticleReverseManager implements Serializable {

    // AM-GEN-BEGIN
    public P_f_myArticleReverse myArticleReverse;
    public P_m_grabMyArticleReverse grabMyArticleReverse() { return null; }
    public static final class P_f_myArticleReverse { private P_f_myArticleReverse() {} }
    public static final class P_m_grabMyArticleReverse { private P_m_grabMyArticleReverse() {} }
    // AM-GEN-END
}
