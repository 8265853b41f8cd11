package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleImageBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getId getId() { return null; }
    public P_m_getRead getRead() { return null; }
    public void setRead(int arg0) {}
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getRead { private P_m_getRead() {} }
    // AM-GEN-END
}
