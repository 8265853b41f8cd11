package com.dormevio.zhiyue.android.api.remote.image;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ImageUrlHelper implements Serializable {

    // AM-GEN-BEGIN
    public static P_m_buildClipUrl buildClipUrl(String arg0) { return null; }
    public static P_m_buildImageUrl buildImageUrl(String arg0, int arg1, int arg2) { return null; }
    public static P_m_getImageUrl getImageUrl(String arg0) { return null; }
    public static P_m_getImageUrlWithSize getImageUrlWithSize(String arg0, int arg1, int arg2) { return null; }
    public static P_m_getSizedUrl getSizedUrl(String arg0, int arg1, int arg2) { return null; }
    public static P_m_getThumbUrl getThumbUrl(String arg0, int arg1, int arg2) { return null; }
    public static P_m_resolveUrl resolveUrl(String arg0) { return null; }
    public static final class P_m_buildClipUrl { private P_m_buildClipUrl() {} }
    public static final class P_m_buildImageUrl { private P_m_buildImageUrl() {} }
    public static final class P_m_getImageUrl { private P_m_getImageUrl() {} }
    public static final class P_m_getImageUrlWithSize { private P_m_getImageUrlWithSize() {} }
    public static final class P_m_getSizedUrl { private P_m_getSizedUrl() {} }
    public static final class P_m_getThumbUrl { private P_m_getThumbUrl() {} }
    public static final class P_m_resolveUrl { private P_m_resolveUrl() {} }
    // AM-GEN-END
}
