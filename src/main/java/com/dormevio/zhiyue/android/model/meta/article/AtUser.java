package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AtUser implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getId getId() { return null; }
    public P_m_getName getName() { return null; }
    public void setId(String arg0) {}
    public void setName(String arg0) {}
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getName { private P_m_getName() {} }
    // AM-GEN-END
}
