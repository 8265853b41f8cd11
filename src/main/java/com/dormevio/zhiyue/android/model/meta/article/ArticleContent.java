package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleContent implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getImageInfos getImageInfos() { return null; }
    public P_m_getImages getImages() { return null; }
    public static final class P_m_getImageInfos { private P_m_getImageInfos() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    // AM-GEN-END
}
