package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ClipManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getArticleComment getArticleComment(String arg0, String arg1, int arg2, String arg3, int arg4, int arg5, boolean arg6, long arg7) { return null; }
    public P_m_getClip getClip(String arg0, int arg1) { return null; }
    public P_m_getData getData(String arg0, String arg1, String arg2, com.dormevio.zhiyue.android.model.manager.AbstractClipItemManager.IClipItemFiler arg3) { return null; }
    public P_m_getMore getMore(String arg0, int arg1, com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.FetchInfo arg2, String arg3, String arg4, com.dormevio.zhiyue.android.model.manager.AbstractClipItemManager.IClipItemFiler arg5) { return null; }
    public P_m_getNew getNew(String arg0, String arg1, int arg2, com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.FetchInfo arg3, String arg4, String arg5, com.dormevio.zhiyue.android.model.manager.AbstractClipItemManager.IClipItemFiler arg6) { return null; }
    public P_m_getNewRemote getNewRemote(String arg0, String arg1, int arg2, com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.FetchInfo arg3, String arg4, String arg5, com.dormevio.zhiyue.android.model.manager.AbstractClipItemManager.IClipItemFiler arg6) { return null; }
    public P_m_handleCardLink handleCardLink(String arg0, String arg1, String arg2, com.dormevio.zhiyue.android.model.manager.AbstractClipItemManager.IClipItemFiler arg3, com.dormevio.zhiyue.android.model.meta.card.CardLink arg4, boolean arg5) { return null; }
    public P_m_removeStoredClip removeStoredClip(Object arg0, String arg1, Object arg2, Object arg3, Object arg4) { return null; }
    public static final class P_m_getArticleComment { private P_m_getArticleComment() {} }
    public static final class P_m_getClip { private P_m_getClip() {} }
    public static final class P_m_getData { private P_m_getData() {} }
    public static final class P_m_getMore { private P_m_getMore() {} }
    public static final class P_m_getNew { private P_m_getNew() {} }
    public static final class P_m_getNewRemote { private P_m_getNewRemote() {} }
    public static final class P_m_handleCardLink { private P_m_handleCardLink() {} }
    public static final class P_m_removeStoredClip { private P_m_removeStoredClip() {} }
    // AM-GEN-END
}
