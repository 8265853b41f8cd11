package com.dormevio.zhiyue.android.api.remote.image;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ImageUrlBuilder implements Serializable {

    // AM-GEN-BEGIN
    public static P_m_build build(String arg0, int arg1, int arg2) { return null; }
    public static final class P_m_build { private P_m_build() {} }
    // AM-GEN-END
}
