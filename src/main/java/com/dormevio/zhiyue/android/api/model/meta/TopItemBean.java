package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class TopItemBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHtml getHtml() { return null; }
    public static final class P_m_getHtml { private P_m_getHtml() {} }
    // AM-GEN-END
}
