package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ZenneTraTagsBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getName getName() { return null; }
    public P_m_getTagId getTagId() { return null; }
    public static final class P_m_getName { private P_m_getName() {} }
    public static final class P_m_getTagId { private P_m_getTagId() {} }
    // AM-GEN-END
}
