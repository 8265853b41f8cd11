package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ImagePostResult implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getActionMessage getActionMessage() { return null; }
    public ImagePostResult(com.dormevio.zhiyue.android.api.model.meta.ActionMessage arg0, long arg1) {}
    public ImagePostResult() {}
    public static final class P_m_getActionMessage { private P_m_getActionMessage() {} }
    // AM-GEN-END
}
