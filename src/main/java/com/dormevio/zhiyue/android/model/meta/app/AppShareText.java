package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppShareText implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getWeibo getWeibo() { return null; }
    public static final class P_m_getWeibo { private P_m_getWeibo() {} }
    // AM-GEN-END
}
