package com.dormevio.zhiyue.android.model.meta.contrib;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommunityCardMetaAtom implements Serializable {

    // AM-GEN-BEGIN
    public P_m_build build(com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom arg0) { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getStat getStat() { return null; }
    public void setComments(List<com.dormevio.zhiyue.android.model.meta.article.ArticleComment> arg0) {}
    public static final class P_m_build { private P_m_build() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getStat { private P_m_getStat() {} }
    // AM-GEN-END
}
