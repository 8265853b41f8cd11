package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class VideoBvo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getImage getImage() { return null; }
    public P_m_getMp4 getMp4() { return null; }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getMp4 { private P_m_getMp4() {} }
    // AM-GEN-END
}
