package com.dormevio.zhiyue.android.model.meta.second_hand;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SecondHandPortalData implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getArticles getArticles() { return null; }
    public static final class P_m_getArticles { private P_m_getArticles() {} }
    // AM-GEN-END
}
