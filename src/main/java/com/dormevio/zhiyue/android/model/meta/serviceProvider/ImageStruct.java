package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ImageStruct implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getImage getImage() { return null; }
    public ImageStruct(String arg0, int arg1) {}
    public ImageStruct() {}
    public static final class P_m_getImage { private P_m_getImage() {} }
    // AM-GEN-END
}
