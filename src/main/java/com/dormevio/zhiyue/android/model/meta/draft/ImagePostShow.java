package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ImagePostShow implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getImageDraft getImageDraft() { return null; }
    public P_m_getImageView getImageView() { return null; }
    public P_m_getRootView getRootView() { return null; }
    public void setImageDraft(com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl arg0) {}
    public void setImageView(android.widget.ImageView arg0) {}
    public void setRootView(android.view.View arg0) {}
    public static final class P_m_getImageDraft { private P_m_getImageDraft() {} }
    public static final class P_m_getImageView { private P_m_getImageView() {} }
    public static final class P_m_getRootView { private P_m_getRootView() {} }
    // AM-GEN-END
}
