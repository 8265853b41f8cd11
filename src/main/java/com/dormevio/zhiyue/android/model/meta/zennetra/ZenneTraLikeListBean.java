package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ZenneTraLikeListBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getData getData() { return null; }
    public static final class P_m_getData { private P_m_getData() {} }
    // AM-GEN-END
}
