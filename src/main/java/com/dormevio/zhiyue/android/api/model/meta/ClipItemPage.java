package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ClipItemPage implements Serializable {
    public enum ClipType { CORPORATE, GRID, NORMAL, SPTOPIC }
    // AM-GEN-BEGIN
    public P_m_getArticles getArticles() { return null; }
    public P_m_getNext getNext() { return null; }
    public static final class P_m_getArticles { private P_m_getArticles() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    // AM-GEN-END
}
