package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class BankInfoMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getId getId() { return null; }
    public static final class P_m_getId { private P_m_getId() {} }
    // AM-GEN-END
}
