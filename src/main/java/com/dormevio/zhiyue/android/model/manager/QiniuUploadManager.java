package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class QiniuUploadManager implements Serializable {
    public static class OnVideoUploadListener implements Serializable {
    }
    // AM-GEN-BEGIN
    public P_m_updateQiniuInfo updateQiniuInfo(String arg0) { return null; }
    public P_m_upload upload(String arg0, int arg1) { return null; }
    public static final class P_m_updateQiniuInfo { private P_m_updateQiniuInfo() {} }
    public static final class P_m_upload { private P_m_upload() {} }
    // AM-GEN-END
}
