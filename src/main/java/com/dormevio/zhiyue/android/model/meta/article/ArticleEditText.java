package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleEditText implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getImageIds getImageIds() { return null; }
    public P_m_getText getText() { return null; }
    public P_m_getTitle getTitle() { return null; }
    public static final class P_m_getImageIds { private P_m_getImageIds() {} }
    public static final class P_m_getText { private P_m_getText() {} }
    public static final class P_m_getTitle { private P_m_getTitle() {} }
    // AM-GEN-END
}
