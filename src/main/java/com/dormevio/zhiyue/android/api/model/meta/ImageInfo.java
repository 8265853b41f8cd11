package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ImageInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHeight getHeight() { return null; }
    public P_m_getImageId getImageId() { return null; }
    public P_m_getWidth getWidth() { return null; }
    public void setHeight(int arg0) {}
    public void setImageId(String arg0) {}
    public void setWidth(int arg0) {}
    public static final class P_m_getHeight { private P_m_getHeight() {} }
    public static final class P_m_getImageId { private P_m_getImageId() {} }
    public static final class P_m_getWidth { private P_m_getWidth() {} }
    // AM-GEN-END
}
