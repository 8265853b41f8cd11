package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VoCss implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getArticle getArticle() { return null; }
    public static final class P_m_getArticle { private P_m_getArticle() {} }
    // AM-GEN-END
}
