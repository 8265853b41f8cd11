package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class BookmarkApps implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getItems getItems() { return null; }
    public static final class P_m_getItems { private P_m_getItems() {} }
    // AM-GEN-END
}
