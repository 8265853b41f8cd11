package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MetaWithContent<T> implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getContent getContent() { return null; }
    public MetaWithContent(Object arg0, String arg1) {}
    public MetaWithContent(com.dormevio.zhiyue.android.api.model.meta.VoCss arg0, String arg1) {}
    public MetaWithContent() {}
    public static final class P_m_getContent { private P_m_getContent() {} }
    // AM-GEN-END
}
