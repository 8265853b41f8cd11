package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleStat implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getCommentCount getCommentCount() { return null; }
    public P_m_getLikeCount getLikeCount() { return null; }
    public static final class P_m_getCommentCount { private P_m_getCommentCount() {} }
    public static final class P_m_getLikeCount { private P_m_getLikeCount() {} }
    // AM-GEN-END
}
