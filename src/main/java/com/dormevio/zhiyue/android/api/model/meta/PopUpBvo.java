package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PopUpBvo implements Serializable {

    // AM-GEN-BEGIN
    public static P_m_getPopupId getPopupId() { return null; }
    public static P_m_getPositionValue getPositionValue() { return null; }
    public static final class P_m_getPopupId { private P_m_getPopupId() {} }
    public static final class P_m_getPositionValue { private P_m_getPositionValue() {} }
    // AM-GEN-END
}
