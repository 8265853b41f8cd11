package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ExpertSearchSuggestionDataBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getKeys getKeys() { return null; }
    public static final class P_m_getKeys { private P_m_getKeys() {} }
    // AM-GEN-END
}
