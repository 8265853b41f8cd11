package com.dormevio.zhiyue.android.model.live;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class RTCUserMergeOptions implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getUserId getUserId() { return null; }
    public static final class P_m_getUserId { private P_m_getUserId() {} }
    // AM-GEN-END
}
