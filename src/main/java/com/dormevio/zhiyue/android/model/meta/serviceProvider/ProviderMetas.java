package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProviderMetas implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public P_m_getPage getPage() { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getPage { private P_m_getPage() {} }
    // AM-GEN-END
}
