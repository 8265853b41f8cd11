package com.dormevio.zhiyue.android.model.transform;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleContentTransform implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getImageUrl getImageUrl(String arg0, Object arg1) { return null; }
    public static final class P_m_getImageUrl { private P_m_getImageUrl() {} }
    // AM-GEN-END
}
