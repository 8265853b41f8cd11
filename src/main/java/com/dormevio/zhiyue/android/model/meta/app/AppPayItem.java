package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppPayItem implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getId getId() { return null; }
    public P_m_getName getName() { return null; }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    // AM-GEN-END
}
