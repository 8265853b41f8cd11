package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ImageDraftImpl implements Serializable {
    public enum TYPE { IMAGE, VIDEO }
    public enum VIDEO_TYPE { TAKE, PEEK }
    // AM-GEN-BEGIN
    public P_m_getDuration getDuration() { return null; }
    public P_m_getHeight getHeight() { return null; }
    public P_m_getPath getPath() { return null; }
    public P_m_getRotate getRotate() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_getVideoPath getVideoPath() { return null; }
    public P_m_getVideoType getVideoType() { return null; }
    public P_m_getWidth getWidth() { return null; }
    public P_m_isLocal isLocal() { return null; }
    public void setDuration(long arg0) {}
    public void setHeight(int arg0) {}
    public void setLocal(boolean arg0) {}
    public void setPath(String arg0) {}
    public void setRotate(int arg0) {}
    public void setType(com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl.TYPE arg0) {}
    public void setVideoPath(String arg0) {}
    public void setWidth(int arg0) {}
    public ImageDraftImpl(String arg0, boolean arg1) {}
    public ImageDraftImpl(String arg0, int arg1, boolean arg2, int arg3, int arg4) {}
    public ImageDraftImpl(String arg0, int arg1, int arg2, int arg3, String arg4, int arg5, int arg6, com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl.TYPE arg7, boolean arg8, com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl.VIDEO_TYPE arg9) {}
    public ImageDraftImpl(com.dormevio.zhiyue.android.api.model.meta.ImageInfo arg0) {}
    public ImageDraftImpl() {}
    public static final class P_m_getDuration { private P_m_getDuration() {} }
    public static final class P_m_getHeight { private P_m_getHeight() {} }
    public static final class P_m_getPath { private P_m_getPath() {} }
    public static final class P_m_getRotate { private P_m_getRotate() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_getVideoPath { private P_m_getVideoPath() {} }
    public static final class P_m_getVideoType { private P_m_getVideoType() {} }
    public static final class P_m_getWidth { private P_m_getWidth() {} }
    public static final class P_m_isLocal { private P_m_isLocal() {} }
    // AM-GEN-END
}
