package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class HostQueryResult implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getBackup getBackup() { return null; }
    public P_m_getImage getImage() { return null; }
    public P_m_getMain getMain() { return null; }
    public P_m_getPlugins getPlugins() { return null; }
    public void setBackup(com.dormevio.zhiyue.android.api.model.meta.HostItem arg0) {}
    public void setImage(com.dormevio.zhiyue.android.api.model.meta.HostItem arg0) {}
    public void setMain(com.dormevio.zhiyue.android.api.model.meta.HostItem arg0) {}
    public void setPlugins(com.dormevio.zhiyue.android.api.model.meta.HostItem arg0) {}
    public static final class P_m_getBackup { private P_m_getBackup() {} }
    public static final class P_m_getImage { private P_m_getImage() {} }
    public static final class P_m_getMain { private P_m_getMain() {} }
    public static final class P_m_getPlugins { private P_m_getPlugins() {} }
    // AM-GEN-END
}
