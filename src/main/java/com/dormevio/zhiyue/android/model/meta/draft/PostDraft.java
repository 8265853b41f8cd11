package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PostDraft implements Serializable {

    // AM-GEN-BEGIN
    public P_m_addImages addImages(com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl arg0) { return null; }
    public P_m_getId getId() { return null; }
    public P_m_getImages getImages() { return null; }
    public P_m_getPostText getPostText() { return null; }
    public P_m_getPost_time getPost_time() { return null; }
    public P_m_getTargets getTargets() { return null; }
    public void setPostText(String arg0) {}
    public static final class P_m_addImages { private P_m_addImages() {} }
    public static final class P_m_getId { private P_m_getId() {} }
    public static final class P_m_getImages { private P_m_getImages() {} }
    public static final class P_m_getPostText { private P_m_getPostText() {} }
    public static final class P_m_getPost_time { private P_m_getPost_time() {} }
    public static final class P_m_getTargets { private P_m_getTargets() {} }
    // AM-GEN-END
}
